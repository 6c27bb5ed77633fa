/*
 * Adds one dynamic box at (x, y) with the given rotation and scale and tags its body
 * "DynamicBlock". The sprite goes to BodyPool.add, and a PhysicsConnector makes it follow the
 * simulation.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BasicDynamicBlockGadget extends Gadget{

	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type,
			Scene scene, PhysicsWorld mPhysicsWorld) {
		
		AnimatedSprite block = new AnimatedSprite(x, y, Store.mBlockTextureRegion[0]);
		// Rotation and scale go on the sprite before createBoxBody, which builds the box from the
		// sprite's current angle and scaled size. Setting them afterwards would change only the
		// drawing.
		block.setRotation(rotation);
		block.setScale(scaleX, scaleY);
		Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, block, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		body.setUserData("DynamicBlock");
		BodyPool.add(scene, block);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block, body, true, true));	
	}

}
