/*
 * Builds a motor-driven lever: a dynamic arm block, with a small tier block welded to it, swings
 * on a revolute joint around a static circle body. The tier block's per-update hook sets the motor
 * every frame. It spins at the rotation argument while the tier touches the level's face, and at
 * 0.5 otherwise.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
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

public class CatapultGadget extends Gadget {
	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX,
			float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {
		// wheelsY is y + 19. The arm sits 6 px below it, and the pivot wheel3 sits level with it
		// at x + 96.
		float wheelsY = y + 16 + 3;
		// This sprite gets no physics body; it is only added to the scene through BodyPool.
		AnimatedSprite rightBlock = new AnimatedSprite(64+x, y+32+16, Store.mBlockTextureRegion[0]);
		rightBlock.setScale(1,2);
		AnimatedSprite rightEdgeBlock = new AnimatedSprite(x, wheelsY+6, Store.mBlockTextureRegion[0]);
		rightEdgeBlock.setScale(2,1);
		Body rightEdgeBody = PhysicsFactory.createBoxBody(mPhysicsWorld, rightEdgeBlock, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(rightEdgeBlock, rightEdgeBody, true, true));
		// x + 55 - 56 - 64 works out to x - 65. After rotating by -90 and halving, the block is
		// welded to the arm at the arm's centre, so both move as one.
		AnimatedSprite tierBlock = new AnimatedSprite(x  +55 -56 -64, 22 + y, Store.mBlockTextureRegion[0]);
		tierBlock.setRotation(-90);
		tierBlock.setScale(0.5f);
		Body tierBody = PhysicsFactory.createBoxBody(mPhysicsWorld, tierBlock, BodyType.DynamicBody, LIGHT_HARD_HALFMOVEABLE);
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(tierBody,rightEdgeBody , rightEdgeBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		AnimatedSprite wheel2 = new AnimatedSprite(x - 32, 17 + wheelsY, Store.mBlockTextureRegion[1]);
		// Both circle bodies are static and never move. wheel3 serves as the arm's hinge, while
		// wheel2 has no joint.
		Body wheel2body = PhysicsFactory.createCircleBody(mPhysicsWorld, wheel2, BodyType.StaticBody, LIGHT_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheel2, wheel2body, true, true));
		AnimatedSprite wheel3 = new AnimatedSprite(64 + x + 32, wheelsY, Store.mBlockTextureRegion[1]);
		Body wheel3body = PhysicsFactory.createCircleBody(mPhysicsWorld, wheel3, BodyType.StaticBody, LIGHT_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheel3, wheel3body, true, true));
		BodyPool.add(scene, rightEdgeBlock);
		BodyPool.add(scene, rightBlock);
		BodyPool.add(scene, tierBlock);
		BodyPool.add(scene, wheel3);
		BodyPool.add(scene, wheel2);
		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		// Anchored at wheel3's centre; because the static wheel cannot turn, the motor rotates the
		// arm around that point.
		revoluteJointDef.initialize(rightEdgeBody, wheel3body, wheel3body.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = 0;
		revoluteJointDef.maxMotorTorque = 2000.0f;
		final RevoluteJoint revJoint = (RevoluteJoint) mPhysicsWorld.createJoint(revoluteJointDef);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(tierBlock, tierBody, true, true) {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// Checked on every update, so the speed falls back to 0.5 as soon as contact ends.
				// Torque is reset to 2000 on both paths.
				if(tierBlock.collidesWith(RBLevel1.face)) {
					revJoint.setMotorSpeed(rotation);
					revJoint.setMaxMotorTorque(2000);
				} else {
					revJoint.setMotorSpeed(0.5f);
					revJoint.setMaxMotorTorque(2000);
				}
			}
		});
	}

}
