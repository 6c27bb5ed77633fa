/*
 * Checks the rules of play in the lite game, started as RollingBall: jumping only from the ground,
 * the speed limit, hits and the energy row, falling out, items and the exit, unlocking, keeping
 * the high score and the ends of worlds. playFirstLevel brings level 1 to rest before each of
 * these, and the tests read and change RBLevel1's static fields, inside inStep where the update
 * thread could interfere. The last test checks LevelTime, LevelFactor and BreakableSprite
 * directly.
 */
package fi.ralsania.h91.exko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.badlogic.gdx.math.Vector2;

import fi.ralsania.h91.exko.db.DBAdapter;
import fi.ralsania.h91.exko.db.DBHandler;
import fi.ralsania.h91.exko.level.LevelFactor;
import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.sprite.BreakableSprite;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.ItemFactory;
import fi.ralsania.h91.exko.utils.LevelTime;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;

/** The rules that playing and finishing a level rest on. */
public class LevelRulesTest extends GameTest {

	private void playFirstLevel() throws Exception {
		start("RollingBall");
		toLevelMenu();
		tapLevel(0);
		// A vertical speed of 0 means the ball has landed; two more seconds let it settle.
		waitUntil("go", 5, () -> RBLevel1.canMove() && RollingBall.sceneReady && RBLevel1.faceBody.getLinearVelocity().y == 0);
		run("wait 2");
	}

	private boolean hudSpriteVisible(Object region) {
		// The first HUD sprite showing the region.
		return sprites(play.engine().getCamera().getHUD(), region).get(0).isVisible();
	}

	@Test
	public void jumpsOnlyOnTheGroundAndRollsAtMost7() throws Exception {
		playFirstLevel();
		float y = RBLevel1.face.getY();
		run("tap 400 240", "wait 0.3");
		// Screen y grows downward, so a jump lowers y by more than 30 px.
		assertTrue("a jump from the ground", RBLevel1.face.getY() < y - 30);
		// A second press while in the air must not give the upward speed of a new jump.
		run("down 400 240");
		assertTrue("no jump in the air", RBLevel1.faceBody.getLinearVelocity().y > -9);
		run("up 400 240", "wait 1.5");

		// A tilt of 30 is far past what the limit allows; for one second the x speed must stay at
		// or under 7 (0.001 slack for float rounding) and still get above 6.
		run("tilt 30 0");
		for (int i = 0; i < 10; i++) {
			run("wait 0.1");
			assertTrue(RBLevel1.faceBody.getLinearVelocity().x <= 7.001f);
		}
		assertTrue(RBLevel1.faceBody.getLinearVelocity().x > 6);
		run("tilt -30 0", "wait 0.5");
		assertTrue(RBLevel1.faceBody.getLinearVelocity().x >= -7.001f);
	}

	@Test
	public void threeHitsEmptyTheEnergyRowAndKillTheBallAndTheLevelRestarts() throws Exception {
		playFirstLevel();
		Scene level = RollingBall.mLevelScene;
		final AnimatedSprite bugaboo = new AnimatedSprite(0, 0, Store.mEvils[0].clone());
		final boolean[] hits = new boolean[2];
		// Both isHit calls run in one step: the first counts, the second falls in the blinking
		// time, so heal goes from 3 to 2.
		inStep(() -> {
			bugaboo.setPosition(RBLevel1.face.getX(), RBLevel1.face.getY());
			hits[0] = RBLevel1.isHit(bugaboo);
			hits[1] = RBLevel1.isHit(bugaboo);
		});
		assertTrue(hits[0]);
		assertFalse("no second hit while blinking", hits[1]);
		assertEquals(2, RBLevel1.heal);
		assertFalse(hudSpriteVisible(Store.mEnergyStuff[3]));
		assertTrue(hudSpriteVisible(Store.mEnergyStuff[2]));
		inStep(() -> {
			for (int i = 0; i < 2; i++) {
				// Setting hitTimer to 0 ends the blinking, so both further hits count and heal
				// goes from 2 to 0.
				RBLevel1.hitTimer = 0;
				bugaboo.setPosition(RBLevel1.face.getX(), RBLevel1.face.getY());
				RBLevel1.isHit(bugaboo);
			}
		});
		assertEquals(0, RBLevel1.heal);
		assertFalse(hudSpriteVisible(Store.mEnergyStuff[1]));
		assertFalse(RBLevel1.face.isVisible());
		assertTrue("the death animation", RBLevel1.face2.isVisible());
		// The restart waits: after 2 seconds the same scene is still on, and a new one must come
		// within 3 more.
		run("wait 2");
		assertSame(level, RollingBall.mLevelScene);
		waitUntil("the restart", 3, () -> RollingBall.mLevelScene != level);
		assertEquals(3, RBLevel1.heal);
		assertEquals(0, RollingBall.level);
	}

	@Test
	public void fallingBelowTheLevelRestartsIt() throws Exception {
		playFirstLevel();
		Scene level = RollingBall.mLevelScene;
		int deaths = Store.mSoundDeath.getPlayCount();
		// setTransform takes metres, so y 40 puts the ball 1280 px down, below the level.
		inStep(() -> RBLevel1.faceBody.setTransform(new Vector2(RBLevel1.faceBody.getPosition().x, 40), 0));
		waitUntil("the restart", 2, () -> RollingBall.mLevelScene != level);
		assertEquals(deaths + 1, Store.mSoundDeath.getPlayCount());
		assertTrue(RollingBall.playing);
	}

	@Test
	public void aDiamondRaisesTheBonusAndOnlyBerriesOpenTheExit() throws Exception {
		playFirstLevel();
		// itemIndex counts the berries still to collect.
		int berries = RBLevel1.itemIndex;
		// The item is made at the ball so it is picked up at once; the asserts show it doubles the
		// bonus and adds 200 to the score without changing the berry count.
		inStep(() -> RollingBall.mLevelScene.attachChild(ItemFactory.createScoreItem(RollingBall.mLevelScene,
				RBLevel1.face.getX(), RBLevel1.face.getY(), 1, 200)));
		run("wait 0.2");
		assertEquals(2, RBLevel1.bonus);
		assertEquals(200, Store.score);
		assertEquals(berries, RBLevel1.itemIndex);
		// Tile 0 of the exit is closed, tile 1 open.
		assertEquals("the exit stays closed", 0, RBLevel1.computer.getCurrentTileIndex());
		rollToTheExit(30);
		assertEquals(1, RBLevel1.computer.getCurrentTileIndex());
		// The header's "Total *2" shows the doubled bonus.
		assertTrue(texts(top()).contains("High Score   \n\nScore       \nTime Bonus  \nEnergy Bonus\nTotal *2"));
		// Each berry is worth at least 50 on top of the 200.
		assertTrue(Store.score >= 200 + 50 * berries);
	}

	@Test
	public void finishingALevelBelowTheUnlockedOneUnlocksNothing() throws Exception {
		start("RollingBall");
		// Indexes 0 to 4 stored with 999999 give a cap of 5 after the restart.
		storeScores(0, 5, 999999, 3);
		run("restart", "wait 0.2");
		assertEquals(5, RollingBall.levelStartCap);
		toLevelMenu();
		tapLevel(0);
		rollToTheExit(30);
		assertEquals(5, RollingBall.levelStartCap);
		// Finishing level 1 with a lower total leaves the stored score in the panel's first sum.
		assertEquals("the stored high score stays", "999999", resultSums()[0]);
	}

	@Test
	public void theHighScoreKeepsTheBetterScoreWithItsLives() throws Exception {
		start("RollingBall");
		DBAdapter db = new DBAdapter(play.activity());
		// updateHighScore returns the score it keeps: 100 first, still 100 after 50, then 150.
		assertEquals(100, DBHandler.updateHighScore(db, 7, 100, 3));
		assertEquals(100, DBHandler.updateHighScore(db, 7, 50, 1));
		assertEquals(150, DBHandler.updateHighScore(db, 7, 150, 2));
		db.open();
		Cursor c = db.getScore(7);
		// A single row for level 7 holds the better score, 150, with its lives, 2, in columns 2
		// and 3.
		assertEquals(1, c.getCount());
		assertEquals(150, c.getInt(2));
		assertEquals(2, c.getInt(3));
		c.close();
		db.close();
	}

	@Test
	public void theLastLevelOfAWorldShowsItsStoryAndTheCapTheClosingPicture() throws Exception {
		playFirstLevel();
		inStep(() -> {
			// 14 is the last index of world 1, so story 1 follows and world 2's ball.
			RollingBall.level = 14;
			RollingBall.nextLevel();
		});
		assertSame(RollingBall.mStory1Scene, top());
		assertFalse(sprites(top(), Store.story[1]).isEmpty());
		run("tap 740 430", "wait 0.3");
		assertEquals(15, RollingBall.level);
		assertSame(RollingBall.mLevelScene, top());
		assertEquals("world 2's ball", "gfx/lol4.png", RBLevel1.face.getTextureRegion().getAssetPath());

		inStep(() -> {
			// In the lite game the cap is 20, so after index 19 the closing scene shows and level
			// becomes 20.
			RollingBall.level = 19;
			RollingBall.nextLevel();
		});
		assertEquals(20, RollingBall.level);
		assertSame(RollingBall.mStoryEndScene, top());
		assertFalse(RollingBall.playing);
		run("tap 740 430", "wait 0.3");
		assertSame(RollingBall.mMenuScene, top());
	}

	@Test
	public void levelTimeLevelDataAndBreakableRock() throws Exception {
		// LevelTime counts down from its creation; a second may pass, so 125 seconds reads 2:05 or
		// 2:04.
		assertTrue(new LevelTime(125).toStringTimeLeft().matches("2:0[45]"));
		assertTrue(new LevelTime(60).toStringTimeLeft().matches("1:00|0:59"));
		assertEquals("0:00", new LevelTime(0).toStringTimeLeft());
		LevelTime time = new LevelTime(120);
		// An end 20 seconds away on a 120 second clock leaves 100 used, or 99 as a second ticks.
		time.setEndTime(System.currentTimeMillis() / 1000 + 20);
		assertTrue(time.getUsedTime() >= 99 && time.getUsedTime() <= 100);

		start("RollingBall");
		assertEquals(0, new LevelFactor(0).getFieldTextureType());
		assertEquals(0, new LevelFactor(0).getFieldTop());
		// Index 15, the first level of world 2, uses texture type 1.
		assertEquals(1, new LevelFactor(15).getFieldTextureType());

		BreakableSprite rock = new BreakableSprite(0, 100, 65, 65, Store.mGroundBreakbleRegion[0].clone());
		// The rock's top is at y 100, so a hit at y 50 comes from above; a speed of 2 is too soft,
		// 4 counts.
		assertFalse("too soft", rock.hit(0, 50, new Vector2(0, 2)));
		assertTrue("from above", rock.hit(0, 50, new Vector2(0, 4)));
		assertEquals(1, rock.getCurrentTileIndex());
		assertTrue(rock.hit(0, 150, new Vector2(0, -4)));
		// The second hit comes within 500 ms, so the tile stays at 1.
		assertEquals("at most one counted hit in 500 ms", 1, rock.getCurrentTileIndex());
		for (int hit = 2; hit <= 4; hit++) {
			// 520 ms puts each hit past the 500 ms limit.
			Thread.sleep(520);
			assertTrue("from the side", rock.hit(-10, 100, new Vector2(4, 0)));
			assertEquals(hit, rock.getCurrentTileIndex());
		}
		assertFalse(rock.isBroken());
		Thread.sleep(520);
		// The fifth counted hit breaks the rock.
		rock.hit(10, 120, new Vector2(-4, 0));
		assertTrue(rock.isBroken());
	}

}
