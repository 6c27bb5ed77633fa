/*
 * Builds a motor-driven paddle and a switch that reverses it. A dynamic wing box is pinned to a
 * static circle by a motorised revolute joint, and a static switch box is placed at (x + scaleX, y
 * + scaleY). On each update, the switch's PhysicsConnector checks whether RBLevel1.face touches it
 * from an accepted direction. If so, it flips the switch tile between 0 and 1 and reverses the
 * motor, with accepted hits spaced at least 500 ms apart by the time held in a Flame.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BasicSwitchGadget extends Gadget{

	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type,
			Scene scene, PhysicsWorld mPhysicsWorld) {
		
		AnimatedSprite wheelSprite = new AnimatedSprite(x, y, Store.mBlockTextureRegion[1]);
		Body wheelBody = PhysicsFactory.createCircleBody(mPhysicsWorld, wheelSprite, BodyDef.BodyType.StaticBody, HEAVY_HARD_NOTMOVEABLE);
		
		AnimatedSprite wingSprite1 = new AnimatedSprite(x + 38 + 32, y + 8, Store.mBlockTextureRegion[0]);
		// The wing is doubled along x before its body is created, so the box fixture is twice as
		// long.
		wingSprite1.setScaleX(2);
		Body wingBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite1, BodyDef.BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);
		
		// Here scaleX and scaleY act as pixel offsets of the switch from (x, y), not as scale
		// factors. The region is cloned so that changing this sprite's tile leaves the shared one
		// alone.
		final AnimatedSprite switcherSprite = new AnimatedSprite(x + scaleX, y + scaleY, Store.mBlockTextureRegion[7].clone());
		switcherSprite.setCurrentTileIndex(0);
		Body switcherBody = PhysicsFactory.createBoxBody(mPhysicsWorld, switcherSprite, BodyDef.BodyType.StaticBody, HEAVY_HARD_NOTMOVEABLE);
		
		BodyPool.add(scene, wingSprite1);
		BodyPool.add(scene, switcherSprite);
		BodyPool.add(scene, wheelSprite);
		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite1, wingBody1, true, true));
		
		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
	    revoluteJointDef.enableMotor = true;
	    // Motor speed starts at -rotation and changes sign on each accepted hit, so rotation = 2
	    // gives -2, then 2, then -2.
	    revoluteJointDef.motorSpeed = -1 * rotation;
	    revoluteJointDef.maxMotorTorque = 80000;
	    revoluteJointDef.initialize(wheelBody, wingBody1, wheelBody.getWorldCenter());
	    final RevoluteJoint motorl = (RevoluteJoint) mPhysicsWorld.createJoint(revoluteJointDef);
	    
		// The face's body is looked up only once, here, so RBLevel1.face must already have a
		// registered connector when this gadget is added.
		final Body faceBody = mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(RBLevel1.face);
		
		final Flame flame = new Flame();
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(switcherSprite, switcherBody, true, true){
			@Override
			public void onUpdate(final float pSecondsElapsed)
			{
				super.onUpdate(pSecondsElapsed);
				
				// toggle the motor direction when the face hits the switch, at most once per 500 ms
				long time = System.currentTimeMillis();
				if (switcherSprite.collidesWith(RBLevel1.face) && (flame.getLastFlamed() + 500) < time) {
					boolean rightHit = false;
					
					// These tests accept a touch unless the face is moving away vertically: face
					// below the switch (larger y) with y-velocity under 2, or above it with
					// y-velocity over -2. For example, face y 300, switch y 250 and velocity 0
					// passes, while velocity 3 fails here.
					if (faceBody.getLinearVelocity().y < 2 && RBLevel1.face.getY() > switcherSprite.getY()) {
						rightHit = true;
					} else if (faceBody.getLinearVelocity().y > -2 && RBLevel1.face.getY() < switcherSprite.getY()) {
						rightHit = true;
					}
					
					// A sideways approach also counts: moving right faster than 2 from the left,
					// or left faster than -2 from the right, with the face at or below the
					// switch's y. These tests only ever set rightHit to true, so any one of the
					// four suffices.
					if (faceBody.getLinearVelocity().x > 2 && RBLevel1.face.getX() < switcherSprite.getX() && RBLevel1.face.getY() >= switcherSprite.getY()) {
						rightHit = true;
					} else if (faceBody.getLinearVelocity().x < -2 && RBLevel1.face.getX() > switcherSprite.getX() && RBLevel1.face.getY() >= switcherSprite.getY()) {
						rightHit = true;
					}
					
					if (rightHit) {
						
						// The cooldown restarts only on an accepted hit; rejected touches leave
						// the stored time unchanged.
						flame.setLastFlamed(time);
						if (switcherSprite.getCurrentTileIndex() == 0) {
							switcherSprite.setCurrentTileIndex(1);
							motorl.setMotorSpeed(1 * rotation);
						}
						else {
							switcherSprite.setCurrentTileIndex(0);
							motorl.setMotorSpeed(-1 * rotation);
						}
					}
				}
			}
		});
	}
}
