/*
 * Assembles a van: three half-height blocks welded together, a body sprite welded to them, and two
 * wheel circles held to the blocks by distance joints. The van grabs RBLevel1's face: a connector
 * on the middle block creates a distance joint when that block touches the face, no grab exists,
 * the body is tilted under 70 degrees either way and the flame state is 0. A tap on the body
 * sprite destroys that joint and sets faceBody's velocity. The JointStore js1 is the state both
 * paths share, with null meaning no grab.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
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

public class HillVanGadget extends Gadget {
	
	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, final PhysicsWorld mPhysicsWorld) {
		float rodistDistance = 16;
		// Once the 16 px is taken back off, the tyre sprites sit at y + 3, e.g. y 100 gives y
		// 103.
		float wheelsHeight = rodistDistance + y + 3;
		// Bodyyn ensimmäiset box
		AnimatedSprite body1 = new AnimatedSprite(x-64, y, Store.mBlockTextureRegion[0]);
		// Scaling before createBoxBody matters: the box is sized from the scaled sprite, so it is
		// half as tall as a full block.
		body1.setScaleY(0.5f);
		Body body1bod = PhysicsFactory.createBoxBody(mPhysicsWorld, body1, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(body1, body1bod, true, true));
		// Bodyn keskimmainen
		final AnimatedSprite body2 = new AnimatedSprite(x, y, Store.mBlockTextureRegion[0]);
		body2.setScaleY(0.5f);
		final Body body2bod = PhysicsFactory.createBoxBody(mPhysicsWorld, body2, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(body2, body2bod, true, true));
		// Bodyn Kolmas
		AnimatedSprite body3 = new AnimatedSprite(64+x, y, Store.mBlockTextureRegion[0]);
		body3.setScaleY(0.5f);
		Body body3bod = PhysicsFactory.createBoxBody(mPhysicsWorld, body3, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(body3, body3bod, true, true));
		// Taka rengas
		AnimatedSprite tyre1 = new AnimatedSprite(x-62, wheelsHeight - 16, Store.mBlockTextureRegion[13]);
		Body tyre1bod = PhysicsFactory.createCircleBody(mPhysicsWorld, tyre1, BodyDef.BodyType.DynamicBody, WHEEL);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(tyre1, tyre1bod, true, true));
		// Etu rengas
		AnimatedSprite tyre2 = new AnimatedSprite(64+x+16, wheelsHeight - 16, Store.mBlockTextureRegion[13]);
		Body tyre2bod = PhysicsFactory.createCircleBody(mPhysicsWorld, tyre2, BodyDef.BodyType.DynamicBody, WHEEL);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(tyre2, tyre2bod, true, true));

		final JointStore js1 = new JointStore();
		final DistanceJointDef distanceJointDef2 = new DistanceJointDef();

		AnimatedSprite bodyBlock = new AnimatedSprite(x-83, y-16, Store.mBlockTextureRegion[27]) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Without a joint, or while RBLevel1.canMove() is false, the method returns false
				// and the touch is left for other areas.
				if(js1.getDistanceJoint() != null && RBLevel1.canMove()) {
					switch(pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							mPhysicsWorld.destroyJoint(js1.getDistanceJoint());
							// Clearing the store is what lets the update callback grab again on a
							// later contact.
							js1.setDistanceJoint(null);
							RBLevel1.faceBody.setLinearVelocity(0, -10);
							return true;
						// While a joint exists, the other actions are consumed too, so a drag does
						// not reach other touch areas.
						case TouchEvent.ACTION_OUTSIDE:
						case TouchEvent.ACTION_MOVE:
						case TouchEvent.ACTION_UP:
							return true;
						default:
							break;
					}
				}
				return false;
			}

		};

		// A touch area only receives onAreaTouched once registered; the sprite itself is attached
		// to the scene further down.
		scene.registerTouchArea(bodyBlock);
		// CAR_BODY's filter keeps this body from colliding with the default-filtered blocks it is
		// welded to, so it can overlap them.
		final Body carBody = PhysicsFactory.createBoxBody(mPhysicsWorld, bodyBlock, BodyDef.BodyType.DynamicBody, CAR_BODY);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bodyBlock, carBody, true, true));
		
		// Welds tie all three blocks to each other and the body sprite to the two outer blocks, so
		// the chassis acts as one rigid piece.
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(body1bod, body3bod, body3bod.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(body2bod, body3bod, body3bod.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(body2bod, body1bod, body1bod.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(carBody, body3bod, body3bod.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(carBody, body1bod, body1bod.getWorldCenter());
		mPhysicsWorld.createJoint(weld);

		final Flame gass = new Flame();
		// This connector's onUpdate runs each physics step and is where the grab is created.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(body2, body2bod, true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// Box2D angles are radians; e.g. a body rotated 1.4 rad is about 80 degrees and so
				// blocks a grab.
				double angle = Math.toDegrees(carBody.getAngle());
				if((body2.collidesWith(RBLevel1.face) && js1.getDistanceJoint() == null && angle < 70 && angle > -70 && gass.getState() == 0)) {
			  		// Anchoring at both centers makes the joint length the current distance
			  		// between the middle block and the face, holding the face where it touched.
			  		distanceJointDef2.initialize(body2bod, (Body)RBLevel1.face.getUserData(), body2bod.getWorldCenter(), ((Body)RBLevel1.face.getUserData()).getWorldCenter());
					DistanceJoint dj1 = (DistanceJoint) mPhysicsWorld.createJoint(distanceJointDef2);
					// Storing the joint stops the next step from creating a second one while
					// contact lasts.
					js1.setDistanceJoint(dj1);
				}
			}
		});
		
		
		BodyPool.add(scene, body1);
		BodyPool.add(scene, body2);
		BodyPool.add(scene, body3);
		BodyPool.add(scene, tyre1);
		BodyPool.add(scene, tyre2);
		scene.attachChild(bodyBlock);
		
		DistanceJointDef distanceJointDef = new DistanceJointDef();
		// Lengths come from the centers at creation, e.g. tyre sprites at x-62 and x+80 stay
		// 142 px apart. The triangles of joints keep the wheel base rigid.
		distanceJointDef.initialize(tyre1bod, tyre2bod, tyre1bod.getWorldCenter(), tyre2bod.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(tyre1bod, body1bod, tyre1bod.getWorldCenter(), body1bod.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(body1bod, tyre2bod, body1bod.getWorldCenter(), tyre2bod.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(tyre1bod, body3bod, tyre1bod.getWorldCenter(), body3bod.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(body3bod, tyre2bod, body3bod.getWorldCenter(), tyre2bod.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		// Each of the three blocks is tied to both wheels; with anchors at the wheel centers the
		// wheels can still spin.
		distanceJointDef.initialize(tyre1bod, body2bod, tyre1bod.getWorldCenter(), body2bod.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(body2bod, tyre2bod, body2bod.getWorldCenter(), tyre2bod.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);

	}

}
