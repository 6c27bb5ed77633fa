/*
 * Builds gadgets with RBLevel1.createDynamicBlock inside the full game's first level and checks
 * how they move in the Box2D world. playFirstLevel starts the game, waits for the level to accept
 * input, keeps the level scene in the level field for the builder calls and pushes hitTimer far
 * ahead so gadgets don't hurt the ball. Sprites are found by their Store.mBlockTextureRegion
 * entry, and bodies and joints are read from the ball body's world. Gadget code runs through
 * inStep so it doesn't race the update thread.
 */
package fi.ralsania.h91.exko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.utils.Array;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

/** Gadgets of the full game, built in its first level the way the level data builds them. */
public class GadgetTest extends GameTest {
	/**
	 * Scene the gadgets are attached to, set by playFirstLevel.
	 */
	private Scene level;

	/** The first level, at rest after go, with the ball kept from being hit. */
	private void playFirstLevel() throws Exception {
		start("RollingSmiley");
		toLevelMenu();
		tapLevel(0);
		// Waits up to 5 seconds until the ball can move and the scene is ready.
		waitUntil("go", 5, () -> RBLevel1.canMove() && RollingBall.sceneReady);
		run("wait 1");
		level = RollingBall.mLevelScene;
		// A timer this far ahead keeps the ball from being hit; LevelRulesTest lets a hit count
		// again by setting it back to 0.
		RBLevel1.hitTimer = Long.MAX_VALUE / 2;
	}

	/**
	 * getJoints fills a libGDX Array; it is copied into a java List for the caller's loop.
	 */
	private static List<Joint> joints() {
		Array<Joint> joints = new Array<Joint>();
		RBLevel1.faceBody.getWorld().getJoints(joints);
		List<Joint> list = new ArrayList<Joint>();
		for (Joint joint : joints) {
			list.add(joint);
		}
		return list;
	}

	@Test
	public void fireballsReaimFromTheirOwnStartAndAnAndroidCountsItsOwnHits() throws Exception {
		playFirstLevel();
		// 21 px is added to aim from about the middle of the ball sprite; the fireballs start 100
		// px up-left and up-right of that point.
		final float x = RBLevel1.face.getX() + 21;
		final float y = RBLevel1.face.getY() + 21;
		inStep(() -> {
			RBLevel1.createDynamicBlock(x - 100, y - 100, 0.1f, 1, 1, "fire_ball", level);
			RBLevel1.createDynamicBlock(x + 100, y - 100, 0.1f, 1, 1, "fire_ball", level);
		});
		// Region 25 marks fireball sprites; the first one is the up-left fireball.
		Sprite first = sprites(level, Store.mBlockTextureRegion[25]).get(0);
		// From up-left the ball lies down right, at 225 degrees, with 1 degree allowed.
		assertEquals("aims down right at the ball", 225, first.getRotation(), 1);
		run("wait 0.6");
		// After 0.6 seconds the fireball aims again from its starting point, so the angle stays
		// 225.
		assertEquals("aims again from its own start", 225, first.getRotation(), 1);

		// two rocks knock the first android's head, then a second android is built
		inStep(() -> {
			RBLevel1.createDynamicBlock(x + 400, 100, 0.05f, x + 500, -100, "android", level);
			// The newest sprite of region 0 is taken as the android's head.
			List<Sprite> blocks = sprites(level, Store.mBlockTextureRegion[0]);
			Sprite head = blocks.get(blocks.size() - 1);
			// Pixels are divided by 32 to get Box2D metres.
			Vector2 centre = new Vector2(head.getX() + head.getWidth() / 2, head.getY() + head.getHeight() / 2).scl(1 / 32f);
			Array<Body> bodies = new Array<Body>();
			RBLevel1.faceBody.getWorld().getBodies(bodies);
			// The first two rocks, region 26, are matched to their bodies by a sprite centre
			// within 0.1 m of the body position, then moved onto the head.
			for (Sprite rock : sprites(level, Store.mBlockTextureRegion[26]).subList(0, 2)) {
				for (Body body : bodies) {
					if (body.getPosition().dst((rock.getX() + rock.getWidth() / 2) / 32, (rock.getY() + rock.getHeight() / 2) / 32) < 0.1f) {
						body.setTransform(centre, 0);
					}
				}
			}
		});
		run("wait 0.3");
		// A second android is built after the first one's head was hit.
		inStep(() -> RBLevel1.createDynamicBlock(x + 400, 100, 0.05f, x + 500, -100, "android", level));
		List<Sprite> fireballs = sprites(level, Store.mBlockTextureRegion[25]);
		// The last fireball sprite belongs to the new android.
		Sprite fireball = fireballs.get(fireballs.size() - 1);
		run("wait 1");
		assertTrue("the new android's fireball keeps chasing the ball", fireball.isVisible());
	}

	@Test
	public void theReverseTriggerSlowsTheCarAtTopSpeed() throws Exception {
		playFirstLevel();
		final float x = RBLevel1.face.getX() + 300;
		final float y = 200;
		final List<RevoluteJoint> motors = new ArrayList<RevoluteJoint>();
		inStep(() -> {
			// A car 300 px right of the ball; its motor joints are found by isMotorEnabled and run
			// at speed 5.
			RBLevel1.createDynamicBlock(x, y, 5, 1, 100000, "engine_car", level);
			for (Joint joint : joints()) {
				if (joint instanceof RevoluteJoint && ((RevoluteJoint) joint).isMotorEnabled()) {
					motors.add((RevoluteJoint) joint);
					((RevoluteJoint) joint).setMotorSpeed(5);
				}
			}
			// the face on the reverse trigger, the block left of the car
			RBLevel1.faceBody.setLinearVelocity(0, 0);
			// The ball is stopped and placed 58 px left of the car, on the block that triggers
			// reverse.
			RBLevel1.faceBody.setTransform(new Vector2(x - 58, y).scl(1 / 32f), 0);
		});
		run("wait 0.1");
		assertEquals(2, motors.size());
		// Two motors were found, and the first one now runs below the speed of 5 it was given.
		assertTrue(motors.get(0).getMotorSpeed() < 5);
	}
}
