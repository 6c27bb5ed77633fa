/*
 * Builds a motor-driven cross with four dynamic box arms placed above, right of, below and left of
 * a static circle hub. Each arm is joined to the hub by a revolute joint whose motor runs at the
 * rotation argument with a torque of 2000. Three weld joints tie the right, bottom and left arms
 * to the top arm, so the four turn as one rigid piece. Only the arms get physics connectors,
 * because the hub is static and its sprite stays put.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * 
 * Spinning cross that pushes face aways.
 */

public class RollingCrossGadget extends Gadget {

	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type,
			Scene scene, PhysicsWorld mPhysicsWorld) {
		
		AnimatedSprite wheelSprite = new AnimatedSprite(x, y, Store.mBlockTextureRegion[1]);	
		Body wheelBody = PhysicsFactory.createCircleBody(mPhysicsWorld, wheelSprite, BodyDef.BodyType.StaticBody, LIGHT_HARD_HALFMOVEABLE);		

		// The top and bottom arms are rotated 90 degrees to stand vertically, while the right and
		// left arms stay horizontal. Measured from the hub's (x, y), the arm offsets are (-16,
		// -50), (42, 8), (-16, 66) and (-74, 8).
		AnimatedSprite wingSprite1 = new AnimatedSprite(x - 16, y - 50, Store.mBlockTextureRegion[0]);
		wingSprite1.setRotation(90);
		Body wingBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite1, BodyDef.BodyType.DynamicBody, LIGHT_HARD_HALFMOVEABLE);		
		
		AnimatedSprite wingSprite2 = new AnimatedSprite(x + 42, y + 8, Store.mBlockTextureRegion[0]);
		// Only the top arm uses LIGHT_HARD_HALFMOVEABLE; the other three use
		// HEAVY_HARD_NOTMOVEABLE.
		Body wingBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite2, BodyDef.BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);	
		
		AnimatedSprite wingSprite3 = new AnimatedSprite(x - 16, y + 66, Store.mBlockTextureRegion[0]);
		wingSprite3.setRotation(90);
		Body wingBody3 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite3, BodyDef.BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);	
		
		AnimatedSprite wingSprite4 = new AnimatedSprite(x - 74, y + 8, Store.mBlockTextureRegion[0]);
		Body wingBody4 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite4, BodyDef.BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);	

		BodyPool.add(scene,wingSprite1);
		BodyPool.add(scene,wingSprite2);
		BodyPool.add(scene,wingSprite3);
		BodyPool.add(scene,wingSprite4);
		BodyPool.add(scene,wheelSprite);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite1, wingBody1, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite2, wingBody2, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite3, wingBody3, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite4, wingBody4, true, true));

		// All four motors share one torque value, so every arm has the same limit.
		float torque =  2000;
		
		RevoluteJointDef revoluteJointDef =  new RevoluteJointDef(); 
		// Here the hub is bodyA and the arm is bodyB, so Box2D drives each arm's spin relative to
		// the hub at rotation rad/s. For example, rotation 2 turns the cross at 2 rad/s unless the
		// load needs more than 2000 torque. Each anchor is the hub's centre.
		revoluteJointDef.initialize(wheelBody, wingBody1, wheelBody.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = rotation;
		revoluteJointDef.maxMotorTorque = torque;
		mPhysicsWorld.createJoint(revoluteJointDef);

		// The definition is read when createJoint runs, so it is rebound to each next arm, and the
		// motor fields are set again each time.
		revoluteJointDef.initialize(wheelBody, wingBody2, wheelBody.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = rotation;
		revoluteJointDef.maxMotorTorque = torque;
		mPhysicsWorld.createJoint(revoluteJointDef);
		
		revoluteJointDef.initialize(wheelBody, wingBody3, wheelBody.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = rotation;
		revoluteJointDef.maxMotorTorque = torque;
		mPhysicsWorld.createJoint(revoluteJointDef);
		
		revoluteJointDef.initialize(wheelBody, wingBody4, wheelBody.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = rotation;
		revoluteJointDef.maxMotorTorque = torque;
		mPhysicsWorld.createJoint(revoluteJointDef);
		
		// Each weld is anchored at the centre of the arm it joins to the top arm. The definition
		// is rebound for each of the three welds, just as the revolute definition was.
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(wingBody2, wingBody1, wingBody1.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		
		weld.initialize(wingBody1, wingBody3, wingBody3.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		
		weld.initialize(wingBody1, wingBody4, wingBody4.getWorldCenter());
		mPhysicsWorld.createJoint(weld);



	}


}
