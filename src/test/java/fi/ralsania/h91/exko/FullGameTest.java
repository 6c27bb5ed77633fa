/*
 * Drives the full game, started as the RollingSmiley activity, through the GameTest helpers: taps,
 * drags and waits go through play, and the asserts read the game's static fields and the scene on
 * top. The tests check the 60-level cap, that worlds 3 and 4 open, that stored scores change world
 * pictures and unlock the next level, and that world ends lead to stories and the last level to
 * the closing scene. Each test starts its own game after freshProcess has reset level and
 * levelStartCap.
 */
package fi.ralsania.h91.exko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.heyzap.sdk.HeyzapLib;

import fi.ralsania.h91.exko.scene.RBLevel;
import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;

import java.util.Arrays;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

/** The full game, RollingSmiley: all four worlds and 60 levels. */
public class FullGameTest extends GameTest {

	/**
	 * The world row's item at this index, cast to Sprite so its picture can be compared with
	 * entries of Store.mWorldMenu.
	 */
	private Object worldPicture(int world) {
		return ((Sprite) RollingBall.worldMenuItem.get(world)).getTextureRegion();
	}

	@Test
	public void theFullGameOpensAllFourWorlds() throws Exception {
		start("RollingSmiley");
		// RBLevel.maxLevel copies Store.levelCap when RBLevel loads, so both being 60 shows the
		// cap was set before that class was loaded.
		assertEquals(60, Store.levelCap);
		assertEquals(60, RBLevel.maxLevel);
		assertTrue(HeyzapLib.isLoaded());
		run("tap 400 240", "wait 0.2");
		assertEquals("no buy now", Arrays.asList(99, 114, 102, 107, 104, 106, 111, 112, 108), menuIds(top()));
		// New game, then past the story, to the world menu; two drags bring world 3 under the tap
		// at x 350.
		run("tap 400 135", "wait 0.2", "tap 400 240", "wait 0.2");
		nextWorld();
		nextWorld();
		run("tap 350 240", "wait 0.2");
		assertSame(RollingBall.mLevelMenuScene, top());
		// Worlds hold 15 levels, so world 3 is labelled 31 to 45.
		assertTrue(texts(top()).containsAll(Arrays.asList("31", "45")));
		// Back leaves the level menu; the world row keeps its scroll position, so one more drag
		// reaches world 4.
		run("key back", "tap 400 135", "wait 0.2", "tap 400 240", "wait 0.2");
		nextWorld();
		run("tap 350 240", "wait 0.2");
		assertTrue(texts(top()).containsAll(Arrays.asList("46", "60")));
		// No level of world 4 is unlocked in a fresh run, so the back item, id 1000, is the only
		// menu item.
		assertEquals(Arrays.asList(1000), menuIds(top()));
	}

	@Test
	public void theFullGameStartsAfterTheLiteGameInTheSameProcess() throws Exception {
		// The lite game runs first in the same process, so static state it leaves behind must not
		// cap or shape the full game.
		start("RollingBall");
		play.stop();
		start("RollingSmiley");
		run("tap 400 240", "wait 0.2");
		// 113 is in the lite game's main menu ids (see MenuTest) and must be gone here.
		assertFalse("no buy now", menuIds(top()).contains(113));
		run("tap 400 135", "wait 0.2", "tap 400 240", "wait 0.2");
		nextWorld();
		nextWorld();
		run("tap 350 240", "wait 0.2");
		assertTrue(texts(top()).containsAll(Arrays.asList("31", "45")));
	}

	@Test
	public void passedWorldsShowTheirOtherPictureAndWorld3IsPlayed() throws Exception {
		start("RollingSmiley");
		// Scores for level indexes 0 to 29 pass worlds 1 and 2; the restart reads them back and
		// unlocks index 30.
		storeScores(0, 30, 100, 3);
		run("restart", "wait 0.2");
		toWorldMenu();
		assertEquals(Store.mWorldMenu[2], worldPicture(1));
		assertEquals(Store.mWorldMenu[4], worldPicture(2));
		assertEquals(Store.mWorldMenu[5], worldPicture(3));
		nextWorld();
		nextWorld();
		run("tap 350 240", "wait 0.2");
		// Index 30, labelled 31, is the only unlocked level of world 3, next to back.
		assertEquals(Arrays.asList(30, 1000), menuIds(top()));
		// tapLevel uses index % 15, so index 30 taps the first button of world 3's menu.
		tapLevel(30);
		assertEquals(30, RollingBall.level);
		assertEquals("the ice world's ball", "gfx/lol5.png", RBLevel1.face.getTextureRegion().getAssetPath());
		rollToTheExit(60);
		// Finishing index 30 raises the unlocked cap to 31.
		assertEquals(31, RollingBall.levelStartCap);
		// 303 is the result panel's next button.
		tapInLevel(button(303));
		run("wait 0.3");
		assertEquals(31, RollingBall.level);
		assertTrue(RollingBall.playing);
	}

	@Test
	public void worldsEndWithTheirStoriesAndTheGameWithTheClosingPicture() throws Exception {
		start("RollingSmiley");
		toWorldMenu();
		run("tap 400 240", "wait 0.2");
		tapLevel(0);
		// 29 and 44 are the last indexes of worlds 2 and 3; the story shown is (last + 1) / 15, so
		// 30 / 15 = 2 and 45 / 15 = 3, and the ball of the following world is gfx/lol5.png and
		// gfx/lol6.png.
		for (int last : new int[] { 29, 44 }) {
			final int level = last;
			// The engine lock keeps the update thread from running between setting level and
			// nextLevel.
			inStep(() -> {
				RollingBall.level = level;
				RollingBall.nextLevel();
			});
			assertSame(RollingBall.mStory1Scene, top());
			int story = (last + 1) / 15;
			assertFalse(sprites(top(), Store.story[story]).isEmpty());
			run("tap 740 430", "wait 0.3");
			assertEquals(last + 1, RollingBall.level);
			assertSame(RollingBall.mLevelScene, top());
			assertEquals("gfx/lol" + (story + 3) + ".png", RBLevel1.face.getTextureRegion().getAssetPath());
		}
		inStep(() -> {
			// 59 is the last index of the 60, so nextLevel ends the game on the closing scene.
			RollingBall.level = 59;
			RollingBall.nextLevel();
		});
		assertSame(RollingBall.mStoryEndScene, top());
		assertFalse(RollingBall.playing);
		run("tap 740 430", "wait 0.3");
		assertSame(RollingBall.mMenuScene, top());
	}
}
