/*
 * Tests the first screens of RollingBall through the GameTest helpers: the start scene with one
 * full-screen item, the music and the ad banner, then the main menu's items and the layout of its
 * first four. The last test writes a version 7 database with a lives column before the game
 * starts, then checks that its settings and scores survive the game's opening of it.
 */
package fi.ralsania.h91.exko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import fi.ralsania.h91.exko.db.DBAdapter;
import fi.ralsania.h91.exko.store.Store;

import java.io.File;
import java.util.Arrays;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start screen and the main menu. */
public class StartTest extends GameTest {

	@Test
	public void startShowsTheStartScreenWithMusicAndTheBanner() throws Exception {
		start("RollingBall");
		run("wait 0.5");
		assertSame(RollingBall.mStartScene, top());
		IMenuItem start = menuItem(top(), 1000);
		assertEquals(Arrays.asList(1000), menuIds(top()));
		// The single item covers the whole 800x480 screen, so a tap anywhere hits it.
		assertEquals(800, ((Shape) start).getWidth(), 0);
		assertEquals(480, ((Shape) start).getHeight(), 0);
		assertTrue(play.engine().isRunning());
		assertTrue("the stored music flag is on, so the menu music plays", Store.music[0].isPlaying());

		View banner = find((ViewGroup) play.activity().getWindow().getDecorView());
		// The banner is centred horizontally and sits on the bottom edge of the 480-pixel-high
		// window.
		assertEquals(400, banner.getLeft() + banner.getWidth() / 2);
		assertEquals(480, banner.getBottom());
	}

	@Test
	public void aTapAnywhereOpensTheMainMenu() throws Exception {
		start("RollingBall");
		run("tap 730 60", "wait 0.3");
		assertSame(RollingBall.mMenuScene, top());
		// Menu ids in the scene's child order.
		assertEquals(Arrays.asList(99, 114, 102, 107, 104, 106, 111, 112, 108, 113), menuIds(top()));
		// new game, level of the month, authors and quit are stacked, centred on the screen
		float y = -1;
		for (int id : new int[] { 99, 114, 102, 107 }) {
			Shape item = (Shape) menuItem(top(), id);
			// Centred on x = 400 within half a pixel, and each item lower than the one before.
			assertEquals(400, item.getX() + item.getWidth() / 2, 0.5);
			assertTrue(item.getY() > y);
			y = item.getY();
		}
	}

	@Test
	public void anOlderDatabaseThatHasLivesIsUpgradedAndKeepsItsData() throws Exception {
		// The file is written before start, so the game opens this database instead of creating
		// one.
		File file = RuntimeEnvironment.getApplication().getDatabasePath("RollingBall");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table scores (_id integer primary key autoincrement, level integer not null, score integer not null, lives integer default 1)");
		old.execSQL("create table setup (_id integer primary key autoincrement, sound integer not null, music integer not null)");
		old.execSQL("create table settings (_id integer primary key autoincrement, jump real not null, move real not null)");
		old.execSQL("insert into setup (sound, music) values (1, 0)");
		old.execSQL("insert into settings (jump, move) values (3, 6.5)");
		old.execSQL("insert into scores (level, score, lives) values (0, 8000, 3)");
		// Version 7 marks the file as an older database for the game to upgrade.
		old.setVersion(7);
		old.close();

		start("RollingBall");
		run("tap 400 240", "wait 0.3");
		assertTrue("the stored music flag is off", menuIds(top()).contains(103));
		DBAdapter db = new DBAdapter(play.activity()).open();
		Cursor score = db.getScore(0);
		// Columns 2 and 3 are score and lives, in the order of the create statement.
		assertEquals(8000, score.getInt(2));
		assertEquals(3, score.getInt(3));
		score.close();
		db.close();
	}

	/**
	 * Depth-first search of the children, skipping the group itself, for the first AdView; null
	 * when there is none.
	 */
	private static View find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AdView) {
				return child;
			}
			View found = child instanceof ViewGroup ? find((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
