/*
 * Builds a catapult: a dynamic arm pivots on a static wheel through a motorised revolute joint,
 * and a small block is welded to the arm. A subclassed physics connector on that block checks on
 * each update whether it overlaps the face. On contact, the motor spins the arm at the rotation
 * argument; otherwise it drives the arm back at -0.5 rad/s. A second static wheel at x + 64 and a
 * tall block without a body complete the shape.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * 
 * Level type catapult.
 */

public class RHCatapultGadget extends Gadget {

	@Override
	public void addNewGadget(float x, float y, final float rotation, float scaleX, float scaleY, String type,
			Scene scene, PhysicsWorld mPhysicsWorld) {
		// wheelsY is y + 19. The pivot wheel sits there, the arm 6 pixels lower and the second
		// wheel 17 pixels lower.
		final float wheelsY = (y + 16) + 3;
		// This block gets a sprite only, with no body or connector, and is stretched to twice its
		// height.
		AnimatedSprite rightBlock = new AnimatedSprite(x - 64, y + 32 + 16, Store.mBlockTextureRegion[0]);	
		rightBlock.setScale(1,2f);

		AnimatedSprite rightEdegeBlock = new AnimatedSprite(x, wheelsY + 6, Store.mBlockTextureRegion[0]);	
		rightEdegeBlock.setScale(2,1f);
		Body rightEdgeBody = PhysicsFactory.createBoxBody(mPhysicsWorld, rightEdegeBlock, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(rightEdegeBlock, rightEdgeBody, true, true));

		final AnimatedSprite tierBlock = new AnimatedSprite(x - 55 + 56 + 64, y + 22, Store.mBlockTextureRegion[0]);	
		tierBlock.setRotation(-90);
		tierBlock.setScale(0.5f);

		// Because it is welded at the arm's centre, this block moves with the arm, so its contact
		// test follows the arm's swing.
		Body tierBody = PhysicsFactory.createBoxBody(mPhysicsWorld, tierBlock, BodyDef.BodyType.DynamicBody, LIGHT_HARD_HALFMOVEABLE);
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(tierBody, rightEdgeBody, rightEdgeBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);


		AnimatedSprite wheel2 = new AnimatedSprite(x + 64, wheelsY + 17, Store.mBlockTextureRegion[1]);	
		// Static circle bodies do not move, so these connectors keep the wheel sprites where they
		// were placed.
		Body wheel2body = PhysicsFactory.createCircleBody(mPhysicsWorld, wheel2, BodyDef.BodyType.StaticBody, LIGHT_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheel2, wheel2body, true, true));

		AnimatedSprite wheel3 = new AnimatedSprite(x - 64, wheelsY, Store.mBlockTextureRegion[1]);	
		Body wheel3body = PhysicsFactory.createCircleBody(mPhysicsWorld, wheel3, BodyDef.BodyType.StaticBody, LIGHT_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheel3, wheel3body, true, true));

		BodyPool.add(scene, rightEdegeBlock);
		BodyPool.add(scene, rightBlock);
		BodyPool.add(scene, tierBlock);
		BodyPool.add(scene, wheel3);
		BodyPool.add(scene, wheel2);

		RevoluteJointDef revoluteJointDef =  new RevoluteJointDef(); 
		// The arm is bodyA and the pivot wheel bodyB. A speed of 0 with torque 2000 holds the arm
		// still until the first connector update replaces the speed.
		revoluteJointDef.initialize(rightEdgeBody, wheel3body, wheel3body.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = 0;
		revoluteJointDef.maxMotorTorque = 2000;
		final RevoluteJoint revJoint = (RevoluteJoint) mPhysicsWorld.createJoint(revoluteJointDef);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(tierBlock, tierBody, true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {

				// super.onUpdate first copies the block body's position and angle to its sprite,
				// so the overlap test below uses this step's position.
				super.onUpdate(pSecondsElapsed);
				// Example: with rotation 4, the motor targets 4 rad/s while the face touches the
				// block and -0.5 rad/s once it leaves. Both speeds are measured on the wheel as
				// bodyB relative to the arm, and torque is reset to 2000 on both paths.
				if(tierBlock.collidesWith(RBLevel1.face)){
					revJoint.setMotorSpeed(rotation);
					revJoint.setMaxMotorTorque(2000);
				}else{
					revJoint.setMotorSpeed(-0.5f);
					revJoint.setMaxMotorTorque(2000);
				}
			}

		});


	}
}
