/*
 * Adds a pair of dynamic wheels side by side, each scaled by scaleX on both axes and tagged
 * "DynamicBlock". One distance joint keeps their centres a fixed distance apart while each wheel
 * spins freely.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BasicWheelGadget extends Gadget{

	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type,
			Scene scene, PhysicsWorld mPhysicsWorld) {
		
		AnimatedSprite block = new AnimatedSprite(x, y, Store.mBlockTextureRegion[1]);
		// scaleX is used for both axes, so scaleY has no effect and the wheel stays round.
		block.setScale(scaleX, scaleX);
		Body wheelBody = PhysicsFactory.createCircleBody(mPhysicsWorld, block, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		wheelBody.setUserData("DynamicBlock");
		BodyPool.add(scene, block);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block, wheelBody, true, true));	
		
		// The second wheel starts 5 + 32 * scaleX pixels right of the first: scaleX 1 gives x +
		// 37, and scaleX 2 gives x + 69.
		AnimatedSprite block2 = new AnimatedSprite(5 + x + 32 * scaleX, y, Store.mBlockTextureRegion[1]);
		block2.setScale(scaleX, scaleX);
		Body wheelBody2 = PhysicsFactory.createCircleBody(mPhysicsWorld, block2, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		wheelBody2.setUserData("DynamicBlock");
		BodyPool.add(scene, block2);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block2, wheelBody2, true, true));	
		

		// initialize sets the joint's rest length to the current distance between the two centres,
		// so the starting gap is what the joint keeps.
		DistanceJointDef distanceJointDef = new DistanceJointDef();
		distanceJointDef.initialize(wheelBody, wheelBody2, wheelBody.getWorldCenter(), wheelBody2.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
	}

}
