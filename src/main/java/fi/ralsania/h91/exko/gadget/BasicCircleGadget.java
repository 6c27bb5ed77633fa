/*
 * Adds one dynamic circle at (x, y), scaled by scaleX and scaleY and tagged with the user-data
 * string "DynamicBlock". A PhysicsConnector keeps the sprite in step with the body.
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

public class BasicCircleGadget extends Gadget{

	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type,
			Scene scene, PhysicsWorld mPhysicsWorld) {
		
		AnimatedSprite block = new AnimatedSprite(x, y, Store.mBlockTextureRegion[1]);
		// Scale is set before createCircleBody because the body's radius is taken from the
		// sprite's scaled size when the body is created.
		block.setScale(scaleX, scaleY);
		Body body = PhysicsFactory.createCircleBody(mPhysicsWorld, block, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		body.setUserData("DynamicBlock");
		BodyPool.add(scene, block);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block, body, true, true));
	}

}
