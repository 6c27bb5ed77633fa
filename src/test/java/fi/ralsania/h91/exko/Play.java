/*
 * Runs a RollingBall activity (or another class of this package named by play.activity) under
 * Robolectric and drives it with text commands, taken from a script file or, without one, a fixed
 * wait, dump and screenshot. start resolves the class, installs a crash collector, copies a saved
 * databases folder in and launches. run parses each line and hands it to touch, key, dialog, tilt,
 * restart, dump or shot; touch, key and dialog each end with a short waitSeconds. waitSeconds
 * advances the main looper in 20 ms steps and calls report, which logs toasts, dialogs, started
 * activities and the finish as events. stop must come last: it tears the activity down, copies the
 * databases back and rethrows the first crash.
 */
package fi.ralsania.h91.exko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import fi.ralsania.h91.exko.store.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

/**
 * The start driver: runs RollingBall or RollingSmiley under Robolectric on an 800x480 landscape
 * screen and carries out commands, one a line (see README). Tests drive the game through it too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	/**
	 * Everything printed goes here; quiet swaps it for a sink, but events still collects its
	 * entries.
	 */
	private PrintStream out = System.out;
	private Class<? extends RollingBall> activityClass;
	private ActivityController<? extends RollingBall> controller;
	private File data;
	/**
	 * Held accelerometer values {x, y, 9.8} from the last tilt command; null until one is given,
	 * and resent on every waitSeconds step.
	 */
	private float[] tilt;
	/**
	 * How many toasts have been reported so far; report compares it with ShadowToast's running
	 * count.
	 */
	private int toasts;
	/**
	 * The last dialog reported, compared by reference so one dialog is logged only once.
	 */
	private Dialog dialog;
	/**
	 * Set once the activity is finishing, which stops tilt feeding; launch clears it for each new
	 * activity.
	 */
	private boolean finished;
	/**
	 * Filled by the default uncaught-exception handler, which runs on whichever thread crashed,
	 * hence a thread-safe list.
	 */
	private final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
	private final List<String> events = new CopyOnWriteArrayList<String>();

	@Test
	public void play() throws Exception {
		// Optional folder that holds the game's databases between runs; without it nothing is
		// copied in or out.
		String data = System.getProperty("play.data");
		start(System.getProperty("play.activity", "RollingBall"), data == null ? null : new File(data));
		// With no script, the default run waits 3 s, prints the scene tree and saves
		// target/screen.png.
		String script = System.getProperty("play.script");
		if (script == null) {
			run("wait 3");
			run("dump");
			run("shot target/screen.png");
		} else {
			// Lines run in file order; run skips blank lines and # comments.
			for (String line : Files.readAllLines(Paths.get(script))) {
				run(line);
			}
		}
		stop();
	}

	/** Starts the program; with a data folder, its databases are copied in first. */
	@SuppressWarnings("unchecked")
	public Play start(String activity, File dataFolder) throws Exception {
		// The simple name is resolved in this package, e.g. "RollingSmiley" gives
		// fi.ralsania.h91.exko.RollingSmiley.
		activityClass = (Class<? extends RollingBall>) Class.forName(getClass().getPackage().getName() + "." + activity);
		data = dataFolder;
		// Replaces the JVM-wide handler so a crash on any thread is printed to the current out and
		// recorded; stop turns the first one into a failure.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			crashes.add(e);
			out.println("CRASH in " + thread.getName());
			e.printStackTrace(out);
		});
		// Only an existing folder is copied in; a non-null folder that does not exist yet is
		// created at stop and gets the fresh databases.
		if (data != null && data.isDirectory()) {
			copy(data, databases());
		}
		launch();
		return this;
	}

	public Play quiet() {
		out = new PrintStream(OutputStream.nullOutputStream());
		return this;
	}

	public RollingBall activity() {
		return controller.get();
	}

	/** What was printed as it happened: toasts, dialogs, started activities, the finish. */
	public List<String> events() {
		return events;
	}

	private void event(String text) {
		events.add(text);
		out.println(text);
	}

	public Engine engine() {
		return activity().getEngine();
	}

	/** Ends the run: stops the program, keeps its databases and fails on a crash. */
	public void stop() throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		// Full lifecycle down to destroy, so the game can close its databases before they are
		// copied out.
		controller.pause().stop().destroy();
		if (data != null) {
			// Written back so the next run with the same folder continues from this state.
			copy(databases(), data);
		}
		if (!crashes.isEmpty()) {
			// Only the first crash becomes the cause; every crash was already printed by the
			// handler.
			throw new AssertionError("The game crashed", crashes.get(0));
		}
	}

	public void run(String line) throws Exception {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		// The limit of 2 keeps the rest of the line whole, so "dialog a b" types "a b"; "tap 400
		// 240" gives "tap" and "400 240".
		String[] words = line.split("\\s+", 2);
		String arg = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "wait":
			waitSeconds(Double.parseDouble(arg));
			break;
		case "tap":
			// A tap is a down and an up, each followed by a 0.05 s wait.
			touch(MotionEvent.ACTION_DOWN, arg);
			touch(MotionEvent.ACTION_UP, arg);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, arg);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, arg);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, arg);
			break;
		case "tilt":
			// "tilt 6 0" becomes {6, 0, 9.8}, with gravity on z; the values are only sent while
			// waiting and stay until the next tilt.
			tilt = floats(arg + " 9.8");
			break;
		case "key":
			// Any argument other than "back" presses Menu.
			key("back".equals(arg) ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU);
			break;
		case "dialog":
			dialog(arg);
			break;
		case "restart":
			out.println("RESTART");
			// A new activity is built, but the held tilt and the reported toast count and dialog
			// carry over.
			controller.pause().stop().destroy();
			launch();
			break;
		case "dump":
			dump();
			break;
		case "shot":
			shot(new File(arg));
			break;
		default:
			// An unknown command throws, which ends a script run.
			throw new IllegalArgumentException("Unknown command: " + line);
		}
	}

	private void launch() {
		controller = Robolectric.buildActivity(activityClass).create();
		// The accelerometer is added between create and start, so it exists for getDefaultSensor
		// in the later lifecycle steps and in waitSeconds.
		SensorManager sensors = (SensorManager) activity().getSystemService(Activity.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.start().postCreate(null).resume().visible();
		finished = false;
		// Logs anything the launch itself showed, such as a toast or dialog.
		report();
	}

	/** Lets the engine run while the main looper idles; a held tilt is fed at sensor rate. */
	public void waitSeconds(double seconds) {
		// The deadline is wall-clock time and the loop body runs at least once, so "wait 0" still
		// takes one 20 ms step and "wait 0.5" about 25.
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			// Tilt is sent on every step, roughly 50 times a second, and stops once the activity
			// is finishing.
			if (tilt != null && !finished) {
				SensorManager sensors = (SensorManager) activity().getSystemService(Activity.SENSOR_SERVICE);
				Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				// A copy of the held values is sent, with a timestamp from the looper-driven
				// SystemClock.
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, tilt.clone())
						.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
			}
			try {
				// The real sleep gives other threads wall time to run, while idleFor moves the
				// main looper's clock forward by the same 20 ms.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			report();
		} while (System.nanoTime() < end);
	}

	private void touch(int action, String arg) {
		float[] xy = floats(arg);
		// Touches go to the engine's surface view, the first one found in the window; x and y are
		// window pixels on the 800x480 screen.
		View view = find(activity().getWindow().getDecorView(), RenderSurfaceView.class);
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state; the event is recycled once
		// dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, xy[0], xy[1], 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		waitSeconds(0.05);
	}

	private void key(int code) {
		// Both down and up are sent, so the activity sees a full key press.
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitSeconds(0.05);
	}

	/** Types into the shown dialog and presses OK, or presses Back. */
	private void dialog(String text) {
		// The latest dialog must be an AlertDialog; "back" clicks its negative button rather than
		// sending the Back key.
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		if ("back".equals(text)) {
			shown.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		} else {
			// The first EditText in the dialog gets the text, replacing what was there, before OK
			// is clicked.
			find(shown.getWindow().getDecorView(), EditText.class).setText(text);
			shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		waitSeconds(0.05);
	}

	/** Prints toasts, dialogs, started activities and the finish as they happen. */
	private void report() {
		// ShadowToast counts every toast, but only the newest text is printed, so two toasts
		// within one step log only the second.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			event("TOAST " + ShadowToast.getTextOfLatestToast());
		}
		Dialog latest = ShadowDialog.getLatestDialog();
		// A new dialog is logged only while it is showing.
		if (latest != null && latest != dialog && latest.isShowing()) {
			dialog = latest;
			event("DIALOG " + shadowOf((AlertDialog) latest).getTitle());
		}
		Intent intent;
		// Drains every queued start request, not just one per step.
		while ((intent = shadowOf(activity()).getNextStartedActivity()) != null) {
			event("INTENT " + intent.getAction() + " " + intent.getData() + " " + intent.getComponent());
			// Only FacebookLike is really started, in its own activity, to log the URL its web
			// view loads; other intents are only printed.
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(FacebookLike.class.getName())) {
				Activity like = Robolectric.buildActivity(FacebookLike.class, intent).setup().get();
				WebView page = find(like.getWindow().getDecorView(), WebView.class);
				event("STARTED FacebookLike, web view loads " + shadowOf(page).getLastLoadedUrl());
			}
		}
		// FINISHED is logged once per launch.
		if (!finished && activity().isFinishing()) {
			finished = true;
			event("FINISHED");
		}
	}

	public void dump() {
		// Locking the engine object keeps code synchronized on that engine from changing the scene
		// graph while it is printed.
		synchronized (engine()) {
			// Locale.ROOT keeps number formatting the same on every machine.
			out.println(String.format(Locale.ROOT, "phase=%d level=%d score=%d playing=%b paused=%b music=%s",
					RollingBall.currentPhase, RollingBall.level, Store.score, RollingBall.playing, RollingBall.paused,
					Store.music[0].isPlaying() ? "on" : "off"));
			int depth = 0;
			// Follows the chain of child scenes; each child scene and its entities are indented
			// one level deeper than its parent.
			for (Scene scene = RollingBall.mMainScene; scene != null; scene = scene.getChildScene()) {
				out.println(indent(depth) + "scene " + name(scene));
				for (int i = 0; i < scene.getChildCount(); i++) {
					dump(scene.getChild(i), depth + 1);
				}
				depth++;
			}
			Scene hud = engine().getCamera().getHUD();
			// The HUD is printed only when it has children.
			if (hud != null && hud.getChildCount() > 0) {
				out.println("hud");
				for (int i = 0; i < hud.getChildCount(); i++) {
					dump(hud.getChild(i), 1);
				}
			}
		}
	}

	private void dump(IEntity entity, int depth) {
		// An invisible entity is skipped together with all its children.
		if (!entity.isVisible()) {
			return;
		}
		StringBuilder line = new StringBuilder(indent(depth)).append(name(entity));
		// Position and size are rounded to whole pixels, e.g. 399.6 prints as 400.
		line.append(String.format(Locale.ROOT, " %.0f %.0f", entity.getX(), entity.getY()));
		if (entity instanceof Shape) {
			Shape shape = (Shape) entity;
			line.append(String.format(Locale.ROOT, " %.0fx%.0f", shape.getWidth(), shape.getHeight()));
		}
		// Scale and alpha are printed only when they differ from 1.
		if (entity.getScaleX() != 1 || entity.getScaleY() != 1) {
			line.append(String.format(Locale.ROOT, " scale=%.2f,%.2f", entity.getScaleX(), entity.getScaleY()));
		}
		if (entity.getAlpha() != 1) {
			line.append(String.format(Locale.ROOT, " alpha=%.2f", entity.getAlpha()));
		}
		if (entity instanceof IMenuItem) {
			line.append(" id=").append(((IMenuItem) entity).getID());
		}
		if (entity instanceof Text) {
			// Newlines print as "|", so each entity stays on one line.
			line.append(" \"").append(((Text) entity).getText().replace("\n", "|")).append('"');
		}
		if (entity instanceof TiledSprite) {
			line.append(" tile=").append(((TiledSprite) entity).getCurrentTileIndex());
		}
		if (entity instanceof Sprite) {
			line.append(' ').append(((Sprite) entity).getTextureRegion().getAssetPath());
		}
		out.println(line);
		for (int i = 0; i < entity.getChildCount(); i++) {
			dump(entity.getChild(i), depth + 1);
		}
	}

	/** Writes the window as a PNG. */
	public void shot(File file) throws IOException {
		View root = activity().getWindow().getDecorView();
		// The bitmap matches the window's size and, with native graphics mode, receives the real
		// drawing of the view tree.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A bare file name has no parent folder to create.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream png = new FileOutputStream(file)) {
			// PNG is lossless, so Android ignores the quality of 100 here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		out.println("SHOT " + file);
	}

	private static File databases() {
		// The folder holding the "RollingBall" database file; all files in it are copied, not just
		// that one.
		return RuntimeEnvironment.getApplication().getDatabasePath("RollingBall").getParentFile();
	}

	private static void copy(File from, File to) throws IOException {
		to.mkdirs();
		// listFiles gives null for a missing folder, which then copies nothing; existing files are
		// replaced and others in the target are kept.
		File[] files = from.listFiles();
		for (File file : files == null ? new File[0] : files) {
			Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static String name(Object object) {
		Class<?> type = object.getClass();
		// Anonymous classes have an empty simple name, so an anonymous Sprite subclass prints as
		// "Sprite".
		while (type.getSimpleName().isEmpty()) {
			type = type.getSuperclass();
		}
		return type.getSimpleName();
	}

	private static String indent(int depth) {
		return "  ".repeat(depth);
	}

	private static float[] floats(String text) {
		// "400 240" gives {400, 240}; a non-number throws NumberFormatException.
		String[] words = text.trim().split("\\s+");
		float[] values = new float[words.length];
		for (int i = 0; i < words.length; i++) {
			values[i] = Float.parseFloat(words[i]);
		}
		return values;
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(View view, Class<T> type) {
		// Depth-first search in child order that returns the first match, the view itself
		// included, or null.
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
