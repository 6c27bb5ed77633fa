/*
 * Checks the lite game's main menu and the screens it opens: music and sound toggles, the story
 * and the scrolling world row, settings with its sliders and test ball, help, authors, and the
 * like, buy and quit items. Toggles and settings are saved to the setup row in the database and
 * must survive a restart. The world row is driven by down, move and up events, where a single move
 * of 100 px or more is ignored, so the drag helper moves in 90 px steps. Sprites are found by
 * position with spriteAt.
 */
package fi.ralsania.h91.exko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import fi.ralsania.h91.exko.db.DBAdapter;
import fi.ralsania.h91.exko.store.Store;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;

/** The lite game: the main menu's toggles and screens. */
public class MenuTest extends GameTest {

	private void toMainMenu() throws Exception {
		start("RollingBall");
		run("tap 400 240", "wait 0.2");
	}

	/**
	 * Reads one column of the setup row as a flag; 1 means on.
	 */
	private boolean storedFlag(int column) {
		DBAdapter db = new DBAdapter(play.activity());
		db.open();
		Cursor c = db.getSetup();
		boolean on = c.getInt(column) == 1;
		c.close();
		db.close();
		return on;
	}

	@Test
	public void musicAndSoundTogglesAreStoredAndSurviveARestart() throws Exception {
		toMainMenu();
		// 730 290 toggles music, stored in column 2; 730 370 toggles sound, column 1.
		run("tap 730 290", "wait 0.2");
		assertFalse(Store.music[0].isPlaying());
		assertFalse(storedFlag(2));
		assertTrue(menuIds(top()).contains(103));
		run("tap 730 370", "wait 0.2");
		assertFalse(storedFlag(1));
		// With both off, ids 103 and 105 stand where 104 and 106 stand when on.
		assertEquals(Arrays.asList(99, 114, 102, 107, 103, 105, 111, 112, 108, 113), menuIds(top()));
		int jumps = Store.mSoundJump.getPlayCount();
		// Calling playSound directly shows the stored flag, not the menu, silences it.
		fi.ralsania.h91.exko.music.MusicHandler.playSound(Store.mSoundJump);
		assertEquals("sound effects are silenced", jumps, Store.mSoundJump.getPlayCount());

		// The restart reads the flags back from the database.
		run("restart", "wait 0.2");
		assertFalse("music stays off after a restart", Store.music[0].isPlaying());
		run("tap 400 240", "wait 0.2");
		assertTrue(menuIds(top()).containsAll(Arrays.asList(103, 105)));

		run("tap 730 290", "wait 0.2", "tap 730 370", "wait 0.2");
		assertTrue(Store.music[0].isPlaying());
		assertTrue(storedFlag(1) && storedFlag(2));
		assertTrue(menuIds(top()).containsAll(Arrays.asList(104, 106)));
		fi.ralsania.h91.exko.music.MusicHandler.playSound(Store.mSoundJump);
		assertEquals(jumps + 1, Store.mSoundJump.getPlayCount());
	}

	private void drag(float from, float to) throws Exception {
		run("down " + from + " 240");
		// Steps of 90 px stay under the ignored jump; from 100 to 450 the moves are 190, 280 and
		// 370, then 450.
		float step = Math.signum(to - from) * 90;
		for (float x = from + step; Math.abs(to - x) > 0.5 && Math.signum(to - x) == Math.signum(step); x += step) {
			run("move " + x + " 240");
		}
		run("move " + to + " 240", "up " + to + " 240", "wait 0.4");
	}

	private float worldX(int index) {
		return RollingBall.worldMenuItem.get(index).getX();
	}

	@Test
	public void theStoryLeadsToTheWorldRowThatScrollsSnapsAndOpensTheWorlds() throws Exception {
		toMainMenu();
		run("tap 400 135", "wait 0.2");
		assertSame(RollingBall.mStory1Scene, top());
		run("tap 400 240", "wait 0.2");
		assertSame(RollingBall.mWorldMenuScene, top());
		assertEquals(RollingBall.WORLD_MENU_PHASE, RollingBall.currentPhase);
		for (int i = 1; i < 5; i++) {
			// World items stand 500 px apart.
			assertEquals(500, worldX(i) - worldX(i - 1), 0.01);
		}
		assertEquals("world 2 is not passed yet", Store.mWorldMenu[1], ((Sprite) RollingBall.worldMenuItem.get(1)).getTextureRegion());

		// a jump of 100 px or more in one move is ignored; a drag scrolls, the release snaps
		run("down 400 240", "move 290 240");
		// The 110 px move is ignored, so world 0 stays at its opening x of 300.
		assertEquals(300, worldX(0), 0.01);
		run("up 290 240", "wait 0.4");
		// The drag and release snap world 1 to x 250, world 0 to -250.
		nextWorld();
		assertEquals(-250, worldX(0), 0.01);
		assertEquals(250, worldX(1), 0.01);
		// the row stops at its ends: dragged right, it follows until the first world passes x 400
		drag(100, 450);
		// From 250 the first move reaches 340 and the second 430, past 400, so the later moves are
		// ignored.
		run("down 300 240", "move 390 240", "move 480 240", "move 570 240", "move 660 240");
		assertEquals(430, worldX(0), 0.01);
		run("up 660 240", "wait 0.4");
		// The release snaps the row back to world 0 at 250.
		assertEquals(250, worldX(0), 0.01);

		// a move of up to 18 px is still a tap
		run("down 350 240", "move 340 240", "up 340 240", "wait 0.2");
		assertSame(RollingBall.mLevelMenuScene, top());
		assertTrue(texts(top()).contains("1"));
		run("key back");
		assertSame(RollingBall.mMenuScene, top());

		run("tap 400 135", "wait 0.2", "tap 400 240", "wait 0.2");
		assertEquals("the scroll position is kept", 250, worldX(0), 0.01);
		nextWorld();
		run("tap 350 240", "wait 0.2");
		assertTrue("world 2 opens levels 16 to 30", texts(top()).containsAll(Arrays.asList("16", "30")));
		run("tap 40 430", "wait 0.2");
		assertSame(RollingBall.mMenuScene, top());

		// in the lite game worlds 3 and 4 are locked and lead back to the main menu
		for (int world = 2; world <= 3; world++) {
			run("tap 400 135", "wait 0.2", "tap 400 240", "wait 0.2");
			// The kept position plus one drag brings the next world to 250 each time.
			nextWorld();
			assertEquals(250, worldX(world), 0.01);
			run("tap 350 240", "wait 0.2");
			assertSame(RollingBall.mMenuScene, top());
		}
		// so do the not-available card, now at the right edge, and the back button
		run("tap 400 135", "wait 0.2", "tap 400 240", "wait 0.2");
		// With world 4 at 250, the card after it stands 500 px on, at 750.
		assertEquals(750, worldX(4), 0.01);
		run("tap 720 240", "wait 0.2");
		assertSame(RollingBall.mMenuScene, top());
		// 80 430 is the world menu's back button.
		run("tap 400 135", "wait 0.2", "tap 400 240", "wait 0.2", "tap 80 430", "wait 0.2");
		assertSame(RollingBall.mMenuScene, top());

		// once the last level of world 1 is passed, world 2 shows its other picture
		storeScores(0, 15, 100, 3);
		run("restart");
		toWorldMenu();
		assertEquals(Store.mWorldMenu[2], ((Sprite) RollingBall.worldMenuItem.get(1)).getTextureRegion());
	}

	private Sprite spriteAt(Scene scene, float x, float y) {
		List<IEntity> children = children(scene);
		// Searched from last child to first, so the sprite drawn on top wins.
		for (int i = children.size() - 1; i >= 0; i--) {
			if (children.get(i) instanceof Sprite && ((Sprite) children.get(i)).contains(x, y)) {
				return (Sprite) children.get(i);
			}
		}
		throw new AssertionError("Nothing at " + x + "," + y);
	}

	@Test
	public void settingsSlidersResetSaveAndTheTestBall() throws Exception {
		toMainMenu();
		run("tap 60 60", "wait 0.3");
		assertSame(RollingBall.mSettingsScene, top());
		Sprite jump = spriteAt(top(), 160, 340);
		Sprite move = spriteAt(top(), 420, 345);

		// The jump knob stops at y 66 (10.8) and y 316 (-1.7), and its value goes to
		// jumpSensitive.
		run("down 160 340", "move 160 0");
		assertEquals(66, jump.getY(), 0.01);
		assertEquals("10.8", Store.mVertical.getText());
		run("move 160 479", "up 160 479");
		assertEquals(316, jump.getY(), 0.01);
		assertEquals("-1.7", Store.mVertical.getText());
		assertEquals(-1.7f, RollingBall.jumpSensitive, 0.001);

		// The move knob stops at x 200 (16) and x 500 (1): the value falls as the knob goes right.
		run("down 420 345", "move 0 345");
		assertEquals(200, move.getX(), 0.01);
		assertEquals("16", Store.mHorizontal.getText());
		run("move 799 345", "up 799 345");
		assertEquals(500, move.getX(), 0.01);
		assertEquals("1", Store.mHorizontal.getText());

		// 730 70 resets to 3 and 6.5 with the knobs at y 222 and x 390.
		run("tap 730 70");
		assertEquals(3, RollingBall.jumpSensitive, 0);
		assertEquals(6.5f, RollingBall.moveSensitive, 0);
		assertEquals("3", Store.mVertical.getText());
		assertEquals("6.5", Store.mHorizontal.getText());
		assertEquals(222, jump.getY(), 0.01);
		assertEquals(390, move.getX(), 0.01);

		// 730 160 saves; after 0.5 s the Saved text is partly faded.
		run("tap 730 160", "wait 0.5");
		Text saved = text(top(), "Saved");
		assertTrue(saved.isVisible());
		assertTrue("Saved fades out", saved.getAlpha() < 1 && saved.getAlpha() > 0);

		// the test ball rolls with the tilt, jumps past the threshold near the floor and brakes
		run("wait 1");
		float x = RollingBall.getFace().getX();
		run("tilt 4 5", "wait 1");
		assertTrue(RollingBall.getFace().getX() > x + 20);
		assertTrue(Store.mOrjentationVertical.getText().equals("5"));
		// With tilt y at 5 the ball rests low on the screen, below y 400; moving it to 2 makes it
		// jump.
		run("tilt 0 5", "wait 1.5");
		float y = RollingBall.getFace().getY();
		assertTrue(y > 400);
		run("tilt 0 2", "wait 0.3");
		assertTrue("jumped", RollingBall.getFace().getY() < y - 20);
		// After 3 seconds at tilt 0 5 the ball moves under 1 px in half a second.
		run("tilt 0 5", "wait 3");
		x = RollingBall.getFace().getX();
		run("wait 0.5");
		assertEquals("braked to a standstill", x, RollingBall.getFace().getX(), 1);

		run("tap 80 430", "wait 0.2");
		assertSame(RollingBall.mMenuScene, top());

		// The saved 3 and 6.5 come back after the restart.
		run("restart", "wait 0.2");
		assertEquals(3, RollingBall.jumpSensitive, 0);
		assertEquals(6.5f, RollingBall.moveSensitive, 0);
		run("tap 400 240", "wait 0.2", "tap 60 60", "wait 0.3");
		assertEquals("3", Store.mVertical.getText());
		run("key back");
		assertSame(RollingBall.mMenuScene, top());
	}

	@Test
	public void helpAnimatesAndGoesBackByButtonAndKey() throws Exception {
		toMainMenu();
		run("tap 80 390", "wait 0.2");
		assertSame(RollingBall.mHelpScene, top());
		Text help = text(top(), "* Collect");
		// The help text has three lines.
		assertEquals(3, help.getText().trim().split("\n").length);
		float rotation = RollingBall.phone.getRotation();
		run("wait 0.5");
		// The phone picture turns while help is open.
		assertNotEquals(rotation, RollingBall.phone.getRotation(), 0.01);
		run("tap 80 430", "wait 0.2");
		assertSame(RollingBall.mMenuScene, top());
		run("tap 80 390", "wait 0.2", "key back");
		assertSame(RollingBall.mMenuScene, top());
	}

	@Test
	public void authorsScrollUpAndGoBackByButtonAndKey() throws Exception {
		toMainMenu();
		run("tap 400 275", "wait 0.2");
		assertSame(RollingBall.mAuthorsScene, top());
		Text credits = text(top(), "-= The Chief =-");
		float y = credits.getY();
		run("wait 1");
		// The credits move up more than 10 px in one second.
		assertTrue(credits.getY() < y - 10);
		run("tap 40 430", "wait 0.2");
		assertSame(RollingBall.mMenuScene, top());
		run("tap 400 275", "wait 0.2", "key back");
		assertSame(RollingBall.mMenuScene, top());
	}

	@Test
	public void likeBuyAndQuit() throws Exception {
		toMainMenu();
		run("tap 230 430", "wait 0.2");
		// Play records the activities and intents the game starts as event lines.
		List<String> events = play.events();
		assertTrue(events.contains("STARTED FacebookLike, web view loads http://www.social.example/pages/Sample-Game/100000000000001"));
		run("tap 80 180", "wait 0.2");
		// The buy item sends a view intent without finishing the game.
		assertTrue(events.contains("INTENT android.intent.action.VIEW market://details?id=com.example.fullgame null"));
		assertFalse(play.activity().isFinishing());
		// 400 345 is quit, which finishes the activity.
		run("tap 400 345", "wait 0.2");
		assertTrue(play.activity().isFinishing());
	}
}
