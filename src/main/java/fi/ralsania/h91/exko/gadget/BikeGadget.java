/*
 * Builds a motorised bike from Box2D bodies and lets the level's face ride it. Two hidden frame
 * blocks, a tier block and a touchable body sprite are welded together. Two wheels hang on
 * motor-driven revolute joints, and fixed-length distance joints brace the wheels against the
 * frame. A per-update hook on the tier block attaches the face with a distance joint when it lands
 * on the tier, ramps the wheel motors up over time, and drops the rider if the bike tilts past 70
 * degrees. Touching the body sprite also drops the rider.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;
import fi.ralsania.h91.exko.utils.JointStore;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;

public class BikeGadget extends Gadget {
	/**
	 * Apart from x and y, the float parameters set ride behaviour rather than placement. scaleX is
	 * the motor speed added on mounting. rotation is the delay in milliseconds before the first
	 * extra speed step, and scaleX * rotation is the speed cap. scaleY is the milliseconds between
	 * later steps. Example: scaleX 2, rotation 500 and scaleY 100 give speed 2 on mounting, then
	 * +1 every 100 ms starting 500 ms later, until the speed reaches 1000.
	 */
	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX,
			float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {
		// Both wheels use this y (y + 19), so their centres start level.
		float wheelsY = y + 16 + 3;
		final AnimatedSprite leftBlock = new AnimatedSprite(x-64, 5 + y, Store.mBlockTextureRegion[0]);
		leftBlock.setScale(0.5F);
		final Body leftBody = PhysicsFactory.createBoxBody(mPhysicsWorld, leftBlock, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(leftBlock, leftBody, true, true));
		final AnimatedSprite rightBlock = new AnimatedSprite(50 + x, 5 + y, Store.mBlockTextureRegion[0]);
		rightBlock.setScaleY(0.5F);
		final Body rightBody = PhysicsFactory.createBoxBody(mPhysicsWorld, rightBlock, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(rightBlock, rightBody, true, true));
		final AnimatedSprite tierBlock = new AnimatedSprite(x -6, 7 + y, Store.mBlockTextureRegion[19]);
		final Body tierBody = PhysicsFactory.createBoxBody(mPhysicsWorld, tierBlock, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		final AnimatedSprite wheel1 = new AnimatedSprite(x - 62, wheelsY, Store.mBlockTextureRegion[13]);
		final Body wheel1body = PhysicsFactory.createCircleBody(mPhysicsWorld, wheel1, BodyType.DynamicBody, WHEEL);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheel1, wheel1body, true, true));
		final AnimatedSprite wheel2 = new AnimatedSprite(64 + x + 16, wheelsY, Store.mBlockTextureRegion[13]);
		final Body wheel2body = PhysicsFactory.createCircleBody(mPhysicsWorld, wheel2, BodyType.DynamicBody, WHEEL);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheel2, wheel2body, true, true));

		// Captured by both anonymous classes below, so a null set by the touch handler is seen by
		// the next update and the reverse; null means no rider.
		final JointStore js1 = new JointStore();

		// Reused for every mount; each initialize replaces the bodies and anchors and takes the
		// joint length from the current distance between tier and face.
		final DistanceJointDef distanceJointDef2 = new DistanceJointDef();
		final RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		// Both wheels are hinged to rightBody; with motor speed 0 and up to 2000 torque they start
		// braked.
		revoluteJointDef.initialize(rightBody, wheel2body, wheel2body.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = 0;
		revoluteJointDef.maxMotorTorque = 2000.0f;

		final RevoluteJoint revJoint = (RevoluteJoint) mPhysicsWorld.createJoint(revoluteJointDef);
		// initialize replaces only bodies and anchor on the reused def, and the motor fields are
		// set again before the second joint is created.
		revoluteJointDef.initialize(rightBody, wheel1body, wheel1body.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = 0;
		revoluteJointDef.maxMotorTorque = 2000.0f;

		final RevoluteJoint revJoint2 = (RevoluteJoint) mPhysicsWorld.createJoint(revoluteJointDef);
		final AnimatedSprite bodyBlock = new AnimatedSprite(x - 83, y - 32, Store.mBlockTextureRegion[18]) {
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
					// Acts only while a rider is attached and the level allows movement; otherwise
					// it returns false, so the touch is not consumed.
					if(js1.getDistanceJoint()!=null && RBLevel1.canMove()) {
						switch(pSceneTouchEvent.getAction()) {
							// ACTION_DOWN has no break and falls through to the shared return
							// true, so the event is consumed after the rider is released.
							case TouchEvent.ACTION_DOWN:
								// Release the face from the bike and stop the wheels
								mPhysicsWorld.destroyJoint(js1.getDistanceJoint());
								js1.setDistanceJoint(null);
								revJoint.setMotorSpeed(0);
								revJoint2.setMotorSpeed(0);
								// Replaces whatever velocity the face had while riding with (0,
								// -10).
								RBLevel1.faceBody.setLinearVelocity(0, -10);
							case TouchEvent.ACTION_MOVE:
							case TouchEvent.ACTION_UP:
							case TouchEvent.ACTION_OUTSIDE:
								return true;
						}}
					return false;
		    }
		};
		// Without this registration onAreaTouched is never called for the body sprite.
		scene.registerTouchArea(bodyBlock);
		final Body carBody = PhysicsFactory.createBoxBody(mPhysicsWorld, bodyBlock, BodyType.DynamicBody, CAR_BODY);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bodyBlock, carBody, true, true));
		// One weld def is reused for five pairs, each anchored at the centre of the block listed
		// last, locking the frame into one rigid piece.
		final WeldJointDef weld = new WeldJointDef();
		weld.initialize(leftBody,rightBody, rightBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(tierBody,rightBody, rightBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(tierBody, leftBody , leftBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(carBody,rightBody, rightBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(carBody, leftBody , leftBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		// Its lastFlamed time gates the speed steps, and mounting also needs getState() to return
		// 0.
		final Flame gass = new Flame();
		// This is the only overridden connector, so the ride logic runs once per physics update,
		// after the tier sprite has been synced.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(tierBlock, tierBody, true, true) {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// Car-body tilt in degrees. Mounting needs it strictly between -70 and 70, and
				// dropping needs it strictly beyond, so exactly ±70 does neither.
				final double angle=Math.toDegrees(carBody.getAngle());
				if(tierBlock.collidesWith(RBLevel1.face) && js1.getDistanceJoint()==null && angle<70 && angle>-70 && gass.getState()==0) {
					distanceJointDef2.initialize(tierBody, (Body) RBLevel1.face.getUserData(), tierBody.getWorldCenter(), ((Body) RBLevel1.face.getUserData()).getWorldCenter());
					final DistanceJoint dj1 = (DistanceJoint) mPhysicsWorld.createJoint(distanceJointDef2);
					js1.setDistanceJoint(dj1);
					// revJoint2 is always copied from revJoint afterwards, keeping both wheels at
					// the same speed.
					revJoint.setMotorSpeed(revJoint.getMotorSpeed() + scaleX);
					revJoint2.setMotorSpeed(revJoint.getMotorSpeed());
					gass.setLastFlamed(System.currentTimeMillis()+(long)rotation);
				} else if(js1.getDistanceJoint()!= null && gass.lastFlamed < System.currentTimeMillis() && revJoint.getMotorSpeed() < scaleX*rotation) {
					revJoint.setMotorSpeed(revJoint.getMotorSpeed() + 1);
					revJoint2.setMotorSpeed(revJoint.getMotorSpeed());
					gass.setLastFlamed(System.currentTimeMillis()+(long)scaleY);
				}
				// Uses the same release steps as the touch handler, triggered here by tilt.
				if((angle>70 || angle<-70) && js1.getDistanceJoint()!=null) {
					mPhysicsWorld.destroyJoint(js1.getDistanceJoint());
					js1.setDistanceJoint(null);
					revJoint.setMotorSpeed(0);
					revJoint2.setMotorSpeed(0);
					RBLevel1.faceBody.setLinearVelocity(0, -10);
				}
			}
		});
		// The frame blocks only carry physics, so their sprites are hidden; bodyBlock is attached
		// directly to the scene instead of through BodyPool.
		leftBlock.setVisible(false);
		BodyPool.add(scene, leftBlock);
		rightBlock.setVisible(false);
		BodyPool.add(scene, rightBlock);
		BodyPool.add(scene, tierBlock);
		BodyPool.add(scene, wheel1);
		BodyPool.add(scene, wheel2);
		scene.attachChild(bodyBlock);
		// Created after all bodies exist, because initialize fixes each length from the current
		// centre distances; this holds wheels and frame in their spawn layout as a braced truss.
		DistanceJointDef distanceJointDef = new DistanceJointDef();
		distanceJointDef.initialize(wheel1body, wheel2body, wheel1body.getWorldCenter(), wheel2body.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(wheel1body, leftBody, wheel1body.getWorldCenter(), leftBody.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(leftBody, wheel2body, leftBody.getWorldCenter(), wheel2body.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(wheel1body, rightBody, wheel1body.getWorldCenter(), rightBody.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(rightBody, wheel2body, rightBody.getWorldCenter(), wheel2body.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(wheel1body, tierBody, wheel1body.getWorldCenter(), tierBody.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(tierBody, wheel2body, tierBody.getWorldCenter(), wheel2body.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
	}
}
