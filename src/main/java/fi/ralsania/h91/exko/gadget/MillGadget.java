/*
 * Builds a mill from a static wheel body and two dynamic wing bodies, each pinned to the wheel's
 * centre by a motorised revolute joint so the wings turn around it. A separate mill sprite with no
 * body is drawn behind them. Only the wing sprites get physics connectors, because the static
 * wheel never moves and its sprite can stay where it was placed.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * 
 * Mill with two wings driven by motors around a static wheel.
 */

public class MillGadget extends Gadget {

	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type,
			Scene scene, PhysicsWorld mPhysicsWorld) {

		// The wheel and both wings share x + 72; one wing starts at y + 72 and the other at y -
		// 72, on opposite sides of the wheel.
		AnimatedSprite wheelSprite = new AnimatedSprite(x + 72, y + 20, Store.mBlockTextureRegion[3]);	
		AnimatedSprite millSprite = new AnimatedSprite(x, y - 10, Store.mBlockTextureRegion[2]);	
		Body wheelBody = PhysicsFactory.createBoxBody(mPhysicsWorld, wheelSprite, BodyDef.BodyType.StaticBody, LIGHT_HARD_HALFMOVEABLE);		

		AnimatedSprite wingSprite1 = new AnimatedSprite(x + 72, y + 72, Store.mBlockTextureRegion[4]);	
		Body wingBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite1, BodyDef.BodyType.DynamicBody, LIGHT_HARD_HALFMOVEABLE);
		AnimatedSprite wingSprite2 = new AnimatedSprite(x + 72, y - 72, Store.mBlockTextureRegion[4]);	
		Body wingBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite2, BodyDef.BodyType.DynamicBody, LIGHT_HARD_HALFMOVEABLE);

		// Index 0 puts the mill sprite first among the scene's children, so it is drawn beneath
		// the sprites added after it.
		scene.attachChild(millSprite, 0);	
		BodyPool.add(scene, wingSprite1);
		BodyPool.add(scene, wingSprite2);
		BodyPool.add(scene, wheelSprite);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite1, wingBody1, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite2, wingBody2, true, true));


		RevoluteJointDef revoluteJointDef =  new RevoluteJointDef(); 
		// The wing is bodyA and the wheel bodyB, and Box2D's motor drives bodyB's spin relative to
		// bodyA. So at 0.1 rad/s the wing turns at -0.1 rad/s against the static wheel, with at
		// most 400 torque.
		revoluteJointDef.initialize(wingBody1, wheelBody, wheelBody.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = 0.1f;
		revoluteJointDef.maxMotorTorque = 400;
		mPhysicsWorld.createJoint(revoluteJointDef);

		// createJoint reads the definition when it is called, so the same definition can be
		// rebound here to the second wing with the same anchor and motor settings.
		revoluteJointDef.initialize(wingBody2, wheelBody, wheelBody.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = 0.1f;
		revoluteJointDef.maxMotorTorque = 400;
		mPhysicsWorld.createJoint(revoluteJointDef);


	}


}
