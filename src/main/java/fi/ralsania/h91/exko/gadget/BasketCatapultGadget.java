/*
 * Builds a sling from two fixed wheel bodies and a basket sprite, and lets the player launch
 * RBLevel1.face with it. An update handler on the basket catches the face when they touch and ties
 * it to both wheels with springy distance joints. While the face is held, the handler moves it
 * along with the finger's drag and keeps the basket and the two drawn cords on it. A touch area
 * below the basket records the drag in the shared pos and pos2 vectors. Lifting the finger, or
 * dragging near the area's edge, destroys the joints and calls throwPower, which sets the launch
 * velocity; a Flame object timestamps each throw so the handler can time the catch lockout and the
 * basket reset.
 */
package fi.ralsania.h91.exko.gadget;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import fi.ralsania.h91.exko.music.MusicHandler;
import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.JointStore;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * This gadget builds a catapult for exko to throw himself with.
 */
public class BasketCatapultGadget extends Gadget {

	/**
	 * Start point of the current drag in touch-area local pixels; static, so every catapult shares
	 * it, and zero in both pos and pos2 means no drag is under way.
	 */
	static final Vector2 pos = new Vector2();
	/**
	 * Latest point of the current drag; the update handler only pushes the held face while both of
	 * its coordinates are non-zero.
	 */
	static final Vector2 pos2 = new Vector2();

	@Override
	public void addNewGadget(final float x, final float y,
			final float rotation, final float throwPower,
			final float scaleY, final String type, final Scene s,
			final PhysicsWorld mPhysicsWorld) {
		final AnimatedSprite wheelSprite1= new AnimatedSprite(x - 64, y,
				Store.mBlockTextureRegion[1]);

		final Body wheelBody1 = PhysicsFactory.createCircleBody(mPhysicsWorld,
				wheelSprite1, BodyDef.BodyType.StaticBody, NO_COLISION);

	
		final AnimatedSprite wheelSprite2= new AnimatedSprite(x + 64, y,
				Store.mBlockTextureRegion[1]);

		final Body wheelBody2 = PhysicsFactory.createCircleBody(mPhysicsWorld,
				wheelSprite2, BodyDef.BodyType.StaticBody, NO_COLISION);

		// Drop in pixels from wheel level to the basket, with the fraction of scaleY cut off by
		// the int cast, e.g. 120.7 gives 120.
		final float lenght = (int) scaleY;

		final AnimatedSprite wingSprite2 = new AnimatedSprite(x - 16, y
				+ lenght, Store.mBlockTextureRegion[15]);

		// Cords run from each wheel sprite, offset by 16 pixels, to the top middle of the basket.
		final Line connectionLine = new Line(wheelSprite1.getX() + 16,
				wheelSprite1.getY() + 16, wingSprite2.getX()
						+ wingSprite2.getWidth() / 2, wingSprite2.getY());
		final Line connectionLine2 = new Line(wheelSprite2.getX() + 16,
				wheelSprite2.getY() + 16, wingSprite2.getX()
						+ wingSprite2.getWidth() / 2, wingSprite2.getY());
		s.attachChild(connectionLine);
		s.attachChild(connectionLine2);

		s.attachChild(wheelSprite1);
		s.attachChild(wheelSprite2);
		s.attachChild(wingSprite2);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				wheelSprite1, wheelBody1, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				wheelSprite2, wheelBody2, true, true));

		final DistanceJointDef distanceJointDef = new DistanceJointDef();
		final JointStore js1 = new JointStore();
		final JointStore js2 = new JointStore();
		// Throw record: lastFlamed holds the time of the last release in milliseconds and state 1
		// means a throw is in progress; the handler reads both to time the catch lockout, the
		// follow window and the reset.
		final Flame throwed = new Flame();

		wingSprite2.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				// Catch only when nothing is held and over 1000 ms have passed since the last
				// release, so the face flying out of the basket is not grabbed again at once.
				if (wingSprite2.collidesWith(RBLevel1.face)) {
					if (js1.getDistanceJoint() == null
							&& (throwed.lastFlamed + 1000) < System
									.currentTimeMillis()) {
						// The face is first moved to the basket's spot, with pixels multiplied by
						// 0.03125 (divided by 32) into physics units, so the joints created next
						// take their rest lengths from that spot.
						RBLevel1.faceBody.setTransform(
								(new Vector2(x + 10, y + lenght))
										.scl(0.03125f), 0);

						// One joint per wheel, with low damping and a 1.5 Hz frequency, makes a
						// soft spring pair; js1 holding a joint is what the rest of the code reads
						// as the face being held.
						distanceJointDef.initialize(wheelBody1,
								(Body) RBLevel1.face.getUserData(),
								wheelBody1.getWorldCenter(),
								((Body) RBLevel1.face.getUserData())
										.getWorldCenter());
						distanceJointDef.dampingRatio = 0.1f;
						distanceJointDef.frequencyHz = 1.5f;
						DistanceJoint dj1 = (DistanceJoint) mPhysicsWorld
								.createJoint(distanceJointDef);
						js1.setDistanceJoint(dj1);

						distanceJointDef.initialize(wheelBody2,
								(Body) RBLevel1.face.getUserData(),
								wheelBody2.getWorldCenter(),
								((Body) RBLevel1.face.getUserData())
										.getWorldCenter());
						distanceJointDef.dampingRatio = 0.1f;
						distanceJointDef.frequencyHz = 1.5f;
						DistanceJoint dj2 = (DistanceJoint) mPhysicsWorld
								.createJoint(distanceJointDef);
						js2.setDistanceJoint(dj2);

					}
				}

				// While the face is held, and for 400 ms after a throw, the basket and the cord
				// ends follow the face body's centre, converted from meters to pixels, with the
				// cords ending 20 pixels below it.
				if (js1.getDistanceJoint() != null
						|| ((throwed.lastFlamed + 400) > System
								.currentTimeMillis() && throwed.getState() == 1)) {

					final Vector2 movingBodyWorldCenter = ((Body) RBLevel1.face
							.getUserData()).getWorldCenter();

					final Vector2 movingBodyWorldCenter1 = wheelBody1
							.getWorldCenter();
					final Vector2 movingBodyWorldCenter2 = wheelBody2
							.getWorldCenter();

					connectionLine.setPosition(
							movingBodyWorldCenter1.x * PIXEL_TO_METER_RATIO_DEFAULT,
							movingBodyWorldCenter1.y * PIXEL_TO_METER_RATIO_DEFAULT,
							movingBodyWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT + 20);
					connectionLine2.setPosition(
							movingBodyWorldCenter2.x * PIXEL_TO_METER_RATIO_DEFAULT,
							movingBodyWorldCenter2.y * PIXEL_TO_METER_RATIO_DEFAULT,
							movingBodyWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT + 20);
					wingSprite2.setPosition(movingBodyWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT
							- (wingSprite2.getWidth() / 2),
							movingBodyWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT);
				}

				// 900 ms after a throw the basket snaps back to its rest place and the cords are
				// redrawn to it; zeroing lastFlamed also ends the 1000 ms catch lockout, so a new
				// catch is allowed from then on.
				if ((throwed.lastFlamed + 900) < System.currentTimeMillis()
						&& throwed.getState() == 1) {
					throwed.setState(0);
					throwed.setLastFlamed(0);
					wingSprite2.setPosition(x - 16, y + lenght);

					connectionLine.setPosition(wheelSprite1.getX() + 16,
							wheelSprite1.getY() + 16, wingSprite2.getX()
									+ wingSprite2.getWidth() / 2,
							wingSprite2.getY() + 20);
					connectionLine2.setPosition(wheelSprite2.getX() + 16,
							wheelSprite2.getY() + 16, wingSprite2.getX()
									+ wingSprite2.getWidth() / 2,
							wingSprite2.getY() + 20);
				}

				// While held and dragging, the face is pushed by a tenth of the drag offset, with
				// x clamped to -6..6 and y to 0..8; dragging from (100,100) to (150,130) gives
				// velocity (5,3).
				if (js1.getDistanceJoint() != null && pos2.x != 0 && pos2.y != 0) {

					float powerX = (pos2.x - pos.x) / 10;
					float powerY = (pos2.y - pos.y) / 10;

					if (powerX > 6)
						powerX = 6;
					else if (powerX < -6)
						powerX = -6;
					if (powerY > 8)
						powerY = 8;
					else if (powerY < 0)
						powerY = 0;

					final Vector2 vec = new Vector2(powerX, powerY);

					((Body) RBLevel1.face.getUserData()).setLinearVelocity(vec);
				}
			}
		});

		TextureRegion launchArea = Store.story1End;
		// The touch area is centred horizontally on x, with its top edge a quarter of its height
		// above the basket's rest height.
		Sprite moveWheel = new Sprite(x - launchArea.getWidth() / 2, y
				+ lenght - launchArea.getHeight() / 4, launchArea) {

			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Touches count only while the face is held and RBLevel1.canMove() allows it;
				// otherwise false is returned so other areas can take the event.
				if (js1.getDistanceJoint() != null && RBLevel1.canMove()) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						pos.x = pTouchAreaLocalX;
						pos.y = pTouchAreaLocalY;
						pos2.x = pTouchAreaLocalX;
						pos2.y = pTouchAreaLocalY;
						return true;
					case TouchEvent.ACTION_MOVE:
						pos2.x = pTouchAreaLocalX;
						pos2.y = pTouchAreaLocalY;
						// A drag reaching within 64 pixels of any edge of the touch area fires the
						// throw at once, as if the finger were lifted.
						if(pos2.x < 64 || pos2.x > launchArea.getWidth() - 64 || pos2.y < 64 || pos2.y > launchArea.getHeight()-64){
							throwed.setLastFlamed(System.currentTimeMillis());
							throwed.setState(1);
							
							// The joints are destroyed before throwPower so the springs no longer
							// hold the face when its launch velocity is set, and both stores are
							// nulled so the handler stops treating the face as held.
							mPhysicsWorld.destroyJoint(js1.getDistanceJoint());
							mPhysicsWorld.destroyJoint(js2.getDistanceJoint());
							
							js1.setDistanceJoint(null);
							js2.setDistanceJoint(null);

							throwPower(rotation, throwPower);
							pos2.x = 0;
							pos2.y = 0;
							pos.x = 0;
							pos.y = 0;
						}
						return true;
					case TouchEvent.ACTION_UP:
						throwed.setLastFlamed(System.currentTimeMillis());
						throwed.setState(1);
						// Lifting the finger throws with the same steps as the edge case above.
						mPhysicsWorld.destroyJoint(js1.getDistanceJoint());
						js1.setDistanceJoint(null);
						mPhysicsWorld.destroyJoint(js2.getDistanceJoint());
						js2.setDistanceJoint(null);


						throwPower(rotation, throwPower);

						pos2.x = 0;
						pos2.y = 0;
						pos.x = 0;
						pos.y = 0;
						return true;
					case TouchEvent.ACTION_OUTSIDE:
						return true;
					}
				}
				return false;

			}
		};
		s.registerTouchArea(moveWheel);
	}

	/**
	 * Turns the drag offset into a launch: the offset divided by rotation is clamped to -6..6 on x
	 * and 0..8 on y, then negated and multiplied by throwPower so the face flies opposite to the
	 * drag. With rotation 10 and throwPower 2, dragging from (200,200) to (150,260) gives (-5,6)
	 * and a velocity of (10,-12). Afterwards the drag points are cleared and the shot sound is
	 * played.
	 */
	private static void throwPower(final float rotation, float throwPower) {
		float powerX = (pos2.x - pos.x) / rotation;
		float powerY = (pos2.y - pos.y) / rotation;
		if (powerX > 6)
			powerX = 6;
		else if (powerX < -6)
			powerX = -6;
		if (powerY > 8)
			powerY = 8;
		else if (powerY < 0)
			powerY = 0;

		((Body) RBLevel1.face.getUserData()).setLinearVelocity(
				(-throwPower * powerX), (-throwPower * powerY));

		pos2.x = 0;
		pos2.y = 0;
		pos.x = 0;
		pos.y = 0;

		MusicHandler.playSound(Store.mSoundShootOut);
	}
}
