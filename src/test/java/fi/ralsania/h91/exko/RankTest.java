/*
 * Tests the level of the month and the best-players list through the GameTest helpers and Play
 * commands, with the game server run as a separate Java process from stubs/server/GameServer.java.
 * The first test runs with no server and then with a small in-process HTTP server on port 80 that
 * answers "1" to every request; the other two start the separate server first. stopServer runs
 * after each test and kills that process when there is one. Game state is checked and set through
 * static fields of RollingBall, RankFactory, RankListScene and Store.
 */
package fi.ralsania.h91.exko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.heyzap.sdk.HeyzapLib;
import com.sun.net.httpserver.HttpServer;

import fi.ralsania.h91.exko.scene.RankListScene;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.RankFactory;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.After;
import org.junit.Test;

/** The level of the month and the best players list, with the game server's stand-in. */
public class RankTest extends GameTest {
	/**
	 * Null when a test starts no server, so stopServer then does nothing.
	 */
	private Process server;

	/** Starts the stand-in server as the README does and waits until it answers. */
	private void startServer() throws Exception {
		// Uses the running JVM's java launcher to run the single source file; its output and
		// errors go to target/server.log.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/GameServer.java")
				.redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
		// Polls the month URL every 100 ms, up to 200 times (about 20 s), until it answers an
		// integer; if it never does, the test goes on and later asserts fail.
		for (int i = 0; i < 200 && !RankFactory.isInteger(RankFactory.getStringFromServer(RankFactory.monthUrl)); i++) {
			Thread.sleep(100);
		}
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			// Waiting for the process to end frees its port before the next test.
			server.waitFor();
		}
	}

	private void openList() throws Exception {
		// Taps the start screen to open the menu, then the item at 400,205, which should bring up
		// the list in RESULT_PHASE.
		run("tap 400 240", "wait 0.2", "tap 400 205", "wait 0.5");
		assertEquals(RollingBall.RESULT_PHASE, RollingBall.currentPhase);
	}

	@Test
	public void withoutAServerOfVersion2TheListShowsTheErrorAndNoPlayButton() throws Exception {
		start("RollingBall");
		openList();
		assertTrue(play.events().contains("TOAST Loading \"The Best players list\" from server. Please Wait!!!"));
		assertTrue(texts(top()).contains("Network error.\nPlease try again later"));
		// No sprite of mPauseNextRegion means no button to play the month's level.
		assertTrue(sprites(top(), Store.mPauseNextRegion).isEmpty());
		run("tap 80 430", "wait 0.2");
		assertSame(RollingBall.mMenuScene, top());

		// Answers "1" to any path, which the test name treats as a server older than version 2.
		HttpServer older = HttpServer.create(new InetSocketAddress(80), 0);
		older.createContext("/", exchange -> {
			byte[] body = "1".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		older.start();
		try {
			run("tap 400 205", "wait 0.5");
			assertTrue(texts(top()).contains("Wrong client version\nUpdate game"));
			assertTrue(sprites(top(), Store.mPauseNextRegion).isEmpty());
		} finally {
			// Stopped in finally, so port 80 is freed even when an assert fails.
			older.stop(0);
		}
	}

	private String rankText() {
		for (String text : texts(top())) {
			// The ranking text is either empty or starts with a digit and holds a colon, like "1.
			// 900:Cid"; && binds tighter than ||.
			if (text.isEmpty() || Character.isDigit(text.charAt(0)) && text.contains(":")) {
				return text;
			}
		}
		throw new AssertionError("No ranking text");
	}


	@Test
	public void theMonthsLevelIsPlayedAndItsTotalRanked() throws Exception {
		startServer();
		start("RollingBall");
		openList();
		assertFalse(sprites(top(), Store.mPauseNextRegion).isEmpty());
		assertEquals("", rankText());

		// the name dialog: Back cancels, empty text keeps the name, a name is cleaned and cut;
		// opening it zeroes the best and the last score
		RankFactory.highScore = 5;
		run("tap 500 35", "wait 0.2");
		assertTrue(play.events().contains("DIALOG Give Nick Name"));
		assertEquals("0", Store.rankListBest.getText());
		assertEquals(0, RankFactory.highScore);
		run("dialog back");
		assertEquals("Player", RankListScene.userName);
		// run trims "dialog " to "dialog", so an empty text is typed and OK pressed.
		run("tap 500 35", "wait 0.2", "dialog ");
		assertEquals("Player", RankListScene.userName);
		// "<Bob>\"xyz12345" becomes "_Bob__xyz1": each of < > " turns into _ and the result is cut
		// to 10 characters.
		run("tap 500 35", "wait 0.2", "dialog <Bob>\"xyz12345");
		assertEquals("_Bob__xyz1", RankListScene.userName);
		assertEquals("_Bob__xyz1", Store.userNameText.getText());

		// the post switch shows its other tile and turns posting off, then on again
		TiledSprite onOff = null;
		// The last TiledSprite among the list scene's children is taken as the post switch.
		for (IEntity entity : children(top())) {
			if (entity instanceof TiledSprite) {
				onOff = (TiledSprite) entity;
			}
		}
		run("tap 510 120");
		assertEquals(1, onOff.getCurrentTileIndex());
		assertFalse(RankFactory.post);
		run("tap 510 120");
		assertEquals(0, onOff.getCurrentTileIndex());
		assertTrue(RankFactory.post);

		run("tap 730 430", "wait 0.5");
		assertTrue(play.events().contains("TOAST Loading Map data from server. Please Wait!!!"));
		assertEquals(-1, RollingBall.level);
		assertEquals(RollingBall.PLAYING_PHASE, RollingBall.currentPhase);
		// Rolling right until the result panel appears, within 20 s.
		run("tilt 6 0");
		waitUntil("the result panel", 20, () -> RollingBall.paused && !RollingBall.playing);
		run("tilt 0 0", "wait 0.6");
		String[] sums = resultSums();
		String total = sums[sums.length - 1];
		// resultSums gives the shown sums; the first must equal the last, the total.
		assertEquals("the total is shown as the high score", total, sums[0]);
		LevelSelectionButton next = button(303);
		// Button 303 on the result panel leads back to the list, where the total must have been
		// submitted and ranked under the typed name.
		tapInLevel(next);
		run("wait 0.5");

		assertEquals(RollingBall.RESULT_PHASE, RollingBall.currentPhase);
		assertTrue(HeyzapLib.getSubmittedScores().contains(total));
		assertEquals(total, Store.rankListBest.getText());
		assertEquals(total, Store.rankListLast.getText());
		assertTrue(rankText().startsWith("1. " + total + ":_Bob__xyz1\n"));
		run("tap 80 430", "wait 0.2");
		assertSame(RollingBall.mMenuScene, top());
	}

	@Test
	public void onlyANewBestOfTheCurrentMonthIsPostedAndOnlyWhenPostingIsOn() throws Exception {
		startServer();
		start("RollingBall");
		// Sets the ranking state directly, without the screens, so sendScore can be checked on its
		// own.
		RankListScene.userName = "Ann";
		RankFactory.score = 0;
		RankFactory.highScore = 0;
		RankFactory.post = true;

		RankFactory.serverMonth = "N/A";
		RankFactory.sendScore(700);
		// A score is ignored while serverMonth is not the server's month.
		assertEquals("not the month of a loaded level: nothing happens", 0, RankFactory.score);

		RankFactory.serverMonth = RankFactory.getStringFromServer(RankFactory.monthUrl);
		RankFactory.post = false;
		RankFactory.sendScore(300);
		assertEquals(300, RankFactory.score);
		assertEquals(300, RankFactory.highScore);
		// With posting off the score is still kept locally but the server's list stays empty.
		assertEquals("posting off", "", RankFactory.getRankList());

		RankFactory.post = true;
		RankFactory.sendScore(200);
		assertEquals(200, RankFactory.score);
		assertEquals(300, RankFactory.highScore);
		// 200 is below the best of 300, so nothing is posted.
		assertEquals("no new best", "", RankFactory.getRankList());

		RankFactory.sendScore(700);
		RankListScene.userName = "Cid";
		// Each new best is posted under the name set at that moment, so the list holds Ann's 700
		// and Cid's 900.
		RankFactory.sendScore(900);
		List<String> lines = List.of(RankFactory.getRankList().split("\n"));
		assertEquals("best first", List.of("1. 900:Cid", "2. 700:Ann"), lines);
	}
}
