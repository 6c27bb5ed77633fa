/*
 * Plays the lite game, started as RollingBall, through the level menu, a full run of level 1, the
 * result panel and the pause menu. Progress is stored with storeScores or by finishing a level and
 * read back after a restart, which rebuilds the unlocked cap from the database. The HUD is read
 * through the camera's HUD entity with hudTime and hud, and buttons inside the level are tapped
 * through tapInLevel because the level is drawn through the camera.
 */
package fi.ralsania.h91.exko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import fi.ralsania.h91.exko.db.DBAdapter;
import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;

import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;

/** The lite game: the level menu, playing, finishing and pausing a level. */
public class LevelTest extends GameTest {

	private String hudTime() {
		for (IEntity entity : children(play.engine().getCamera().getHUD())) {
			// The clock is the HUD text of one digit, a colon and two digits.
			if (entity instanceof Text && ((Text) entity).getText().matches("\\d:\\d\\d")) {
				return ((Text) entity).getText();
			}
		}
		throw new AssertionError("No time in the HUD");
	}

	private int seconds(String time) {
		// "m:ss" to seconds, for example "1:57" gives 60 + 57 = 117.
		return Integer.parseInt(time.substring(0, 1)) * 60 + Integer.parseInt(time.substring(2));
	}

	private String hud(String prefix) {
		return text(play.engine().getCamera().getHUD(), prefix).getText();
	}

	@Test
	public void theLevelMenuShowsUnlockedLevelsAndTheirLives() throws Exception {
		start("RollingBall");
		toLevelMenu();
		assertSame(RollingBall.mLevelMenuScene, top());
		assertEquals(RollingBall.LEVEL_MENU_PHASE, RollingBall.currentPhase);
		for (int label = 1; label <= 15; label++) {
			assertTrue(texts(top()).contains(String.valueOf(label)));
		}
		// Level ids are 0-based indexes; 1000 is back.
		assertEquals("only level 1 and back are tappable", List.of(0, 1000), menuIds(top()));
		// The other 14 levels of world 1 show region mLevelMenu[1].
		assertEquals(14, sprites(top(), Store.mLevelMenu[1]).size());
		run("key back");
		assertSame(RollingBall.mMenuScene, top());

		// stored scores unlock one past the last and show their lives; the cap stays below maxLevel
		storeScores(0, 1, 500, 2);
		// Index 0 stored with 2 lives and index 1 with 3 unlock index 2, and the menu shows their
		// lives as energy sprites.
		storeScores(1, 2, 400, 3);
		run("restart", "wait 0.2");
		toLevelMenu();
		assertEquals(List.of(0, 1, 2, 1000), menuIds(top()));
		assertEquals(2, sprites(top(), Store.mEnergyStuff[1]).size());
		assertEquals(1, sprites(top(), Store.mEnergyStuff[3]).size());
		// Lives are drawn 15 px wide in the menu.
		assertEquals(15, sprites(top(), Store.mEnergyStuff[1]).get(0).getWidth(), 0);
		run("tap 40 430", "wait 0.2");
		assertSame(RollingBall.mMenuScene, top());

		// Indexes 2 to 24 are stored, yet world 2 of the lite game offers only indexes 15 to 19.
		storeScores(2, 25, 100, 1);
		run("restart", "wait 0.2");
		toWorldMenu();
		nextWorld();
		run("tap 350 240", "wait 0.2");
		assertEquals("world 2 of the lite game: levels 16 to 20",
				List.of(15, 16, 17, 18, 19, 1000), menuIds(top()));
	}

	@Test
	public void aLevelIsPlayedFinishedStoredAndTheNextUnlocked() throws Exception {
		start("RollingBall");
		toLevelMenu();
		tapLevel(0);
		assertEquals(RollingBall.PLAYING_PHASE, RollingBall.currentPhase);
		assertSame(RollingBall.mLevelScene, top());
		assertEquals("LVL:1", hud("LVL:"));
		assertEquals("Score:0", hud("Score:"));
		int berries = RBLevel1.itemIndex;
		assertTrue(berries > 0);
		// The HUD shows one berry sprite for each berry in the level.
		assertEquals(berries, sprites(play.engine().getCamera().getHUD(), Store.mItems[0]).size());
		assertEquals("ready", 1, sprites(top(), Store.mReady).size());

		float x = RBLevel1.face.getX();
		// 1.5 seconds pass before the tilt so the level's start has gone by.
		run("wait 1.5", "tilt 6 0", "wait 1");
		assertTrue("the tilt rolls the ball right", RBLevel1.face.getX() > x + 32);
		assertTrue(RBLevel1.faceBody.getLinearVelocity().x <= 7.001f);
		// About 2.5 seconds in, the clock still reads 1:5x.
		assertTrue("time left", hudTime().matches("1:5\\d"));

		rollToTheExit(30);
		assertEquals(0, RBLevel1.itemIndex);
		int hidden = 0;
		for (Sprite berry : sprites(play.engine().getCamera().getHUD(), Store.mItems[0])) {
			hidden += berry.isVisible() ? 0 : 1;
		}
		assertEquals("the berry row is empty", berries, hidden);
		assertEquals("the exit is open", 1, RBLevel1.computer.getCurrentTileIndex());

		// Without a bonus item the header has no multiplier.
		assertTrue(texts(top()).contains("High Score   \n\nScore       \nTime Bonus  \nEnergy Bonus\nTotal        "));
		String[] sums = resultSums();
		// Sum 0 is the high score, 1 is blank, 2 to 5 are score, time bonus, energy bonus and
		// total; with score 500, time 100, heal 3 and bonus 1 the total is (500 + 100 + 3000) * 1
		// = 3600.
		long score = Long.parseLong(sums[2]);
		long time = Long.parseLong(sums[3]);
		long energy = Long.parseLong(sums[4]);
		long total = Long.parseLong(sums[5]);
		assertEquals(Store.score, score);
		assertEquals(RBLevel1.heal * 1000, energy);
		assertEquals((score + time + energy) * RBLevel1.bonus, total);
		assertEquals(total, Long.parseLong(sums[0]));

		DBAdapter db = new DBAdapter(play.activity());
		db.open();
		// The stored row for index 0 holds the total in column 2 and the lives in column 3.
		Cursor c = db.getScore(0);
		assertEquals(total, c.getLong(2));
		assertEquals(RBLevel1.heal, c.getInt(3));
		c.close();
		db.close();
		assertEquals(1, RollingBall.levelStartCap);

		// next goes on to level 2
		Scene finished = top();
		LevelSelectionButton next = button(303);
		// The button lies in the level, so tapInLevel subtracts the camera's offset.
		tapInLevel(next);
		run("wait 0.3");
		assertEquals(1, RollingBall.level);
		assertNotSame(finished, top());
		assertEquals("LVL:2", hud("LVL:"));

		run("restart", "wait 0.2");
		toLevelMenu();
		// The restart rebuilds the cap from the stored score, so index 1 stays open.
		assertEquals("level 2 stays unlocked", List.of(0, 1, 1000), menuIds(top()));
	}


	@Test
	public void theResultPanelRepeatsTheLevelOrGoesToTheMenu() throws Exception {
		start("RollingBall");
		toLevelMenu();
		tapLevel(0);
		rollToTheExit(30);
		LevelSelectionButton reset = button(301);
		Scene finished = top();
		// Reset replays index 0 in a new scene.
		tapInLevel(reset);
		run("wait 0.3");
		assertNotSame(finished, top());
		assertEquals(0, RollingBall.level);
		assertTrue(RollingBall.playing);
		rollToTheExit(30);
		LevelSelectionButton back = button(300);
		tapInLevel(back);
		run("wait 0.3");
		assertSame(RollingBall.mMenuScene, top());
	}

	@Test
	public void theMenuKeyPausesTheLevelAndTheBackKeyLeavesIt() throws Exception {
		start("RollingBall");
		toLevelMenu();
		tapLevel(0);
		// Menu pauses the level while the ball is rolling.
		run("wait 1.5", "tilt 6 0", "wait 0.5", "key menu");
		Scene level = RollingBall.mLevelScene;
		assertSame(RollingBall.mPauseScene, top());
		// The pause scene is opened as the level scene's child.
		assertSame(RollingBall.mPauseScene, level.getChildScene());
		assertTrue(texts(top()).contains("PAUSED"));
		float x = RBLevel1.face.getX();
		int timeLeft = seconds(hudTime());
		run("wait 0.5");
		assertEquals("the level is frozen", x, RBLevel1.face.getX(), 0.01);

		// After 3 seconds paused, 496 270 continues.
		run("wait 3", "tap 496 270", "wait 0.5");
		assertSame("continue", level, top());
		assertTrue(RBLevel1.face.getX() > x);
		// The clock moves at most 1 second though 3.5 seconds passed in pause.
		assertEquals("the pause is not counted", timeLeft, seconds(hudTime()), 1);

		// 400 270 in the pause menu restarts the level.
		run("key menu", "tap 400 270", "wait 0.3");
		assertNotSame("restart", level, top());
		assertSame(RollingBall.mLevelScene, top());
		assertEquals(RollingBall.PLAYING_PHASE, RollingBall.currentPhase);

		// 304 270 in the pause menu leaves for the main menu.
		run("key menu", "tap 304 270", "wait 0.3");
		assertSame(RollingBall.mMenuScene, top());
		assertFalse(RollingBall.playing);

		toLevelMenuFromMainMenu();
		tapLevel(0);
		// Back in a level goes straight to the main menu.
		run("key back");
		assertSame(RollingBall.mMenuScene, top());
		assertEquals(RollingBall.MAIN_MENU_PHASE, RollingBall.currentPhase);
	}

	private void toLevelMenuFromMainMenu() throws Exception {
		// New game, past the story, then world 1.
		run("tap 400 135", "wait 0.2", "tap 400 240", "wait 0.2", "tap 400 240", "wait 0.2");
	}
}
