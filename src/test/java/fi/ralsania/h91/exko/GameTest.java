package fi.ralsania.h91.exko;

import fi.ralsania.h91.exko.db.DBAdapter;
import fi.ralsania.h91.exko.scene.RBLevel1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program the way the README does, through Play, and looks at what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected Play play;

	/** A fresh process starts with no level unlocked and at the first level. */
	@Before
	public void freshProcess() {
		RollingBall.levelStartCap = 0;
		RollingBall.level = 0;
	}

	protected Play start(String activity) throws Exception {
		play = new Play().quiet().start(activity, null);
		return play;
	}

	@After
	public void stopGame() throws Exception {
		if (play != null) {
			play.stop();
		}
	}

	protected void run(String... lines) throws Exception {
		for (String line : lines) {
			play.run(line);
		}
	}

	/** The scene shown on top. */
	protected Scene top() {
		synchronized (play.engine()) {
			Scene scene = RollingBall.mMainScene;
			while (scene.getChildScene() != null) {
				scene = scene.getChildScene();
			}
			return scene;
		}
	}

	protected List<Integer> menuIds(Scene scene) {
		List<Integer> ids = new ArrayList<Integer>();
		for (IEntity entity : children(scene)) {
			if (entity instanceof IMenuItem) {
				ids.add(((IMenuItem) entity).getID());
			}
		}
		return ids;
	}

	protected IMenuItem menuItem(Scene scene, int id) {
		for (IEntity entity : children(scene)) {
			if (entity instanceof IMenuItem && ((IMenuItem) entity).getID() == id) {
				return (IMenuItem) entity;
			}
		}
		throw new AssertionError("No menu item " + id);
	}

	protected List<String> texts(Scene scene) {
		List<String> texts = new ArrayList<String>();
		for (IEntity entity : children(scene)) {
			if (entity instanceof Text && entity.isVisible()) {
				texts.add(((Text) entity).getText());
			}
		}
		return texts;
	}

	/** The first text below parent that starts with prefix. */
	protected Text text(IEntity parent, String prefix) {
		for (IEntity entity : children(parent)) {
			if (entity instanceof Text && ((Text) entity).getText().startsWith(prefix)) {
				return (Text) entity;
			}
		}
		throw new AssertionError("No text " + prefix);
	}

	/** The sprites below parent that show this region. */
	protected List<Sprite> sprites(IEntity parent, Object region) {
		List<Sprite> found = new ArrayList<Sprite>();
		for (IEntity entity : children(parent)) {
			if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == region) {
				found.add((Sprite) entity);
			}
		}
		return found;
	}

	protected List<IEntity> children(IEntity parent) {
		synchronized (play.engine()) {
			List<IEntity> children = new ArrayList<IEntity>();
			for (int i = 0; i < parent.getChildCount(); i++) {
				children.add(parent.getChild(i));
			}
			return children;
		}
	}

	/** Lets the game run until the condition holds, failing after the given seconds. */
	protected void waitUntil(String what, double seconds, BooleanSupplier condition) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			play.waitSeconds(0.1);
		}
	}

	/** Runs game code in step with the update thread. */
	protected void inStep(Runnable code) {
		synchronized (play.engine()) {
			code.run();
		}
	}

	/** A button of the result panel: 300 back, 301 reset, 303 next. */
	protected LevelSelectionButton button(int id) {
		for (IEntity entity : children(top())) {
			if (entity instanceof LevelSelectionButton && ((LevelSelectionButton) entity).getId() == id) {
				return (LevelSelectionButton) entity;
			}
		}
		throw new AssertionError("No button " + id);
	}

	/** The result panel's numbers: high score, blank, score, time bonus, energy bonus, total. */
	protected String[] resultSums() {
		String[] sums = null;
		for (String text : texts(top())) {
			if (!text.isEmpty() && Character.isDigit(text.charAt(0)) && text.contains("\n")) {
				sums = text.split("\n");
			}
		}
		return sums;
	}

	/** Taps the middle of a shape of the level, which is drawn through the camera. */
	protected void tapInLevel(Shape shape) throws Exception {
		Camera camera = play.engine().getCamera();
		play.run("tap " + (shape.getX() + shape.getWidth() / 2 - camera.getMinX()) + " "
				+ (shape.getY() + shape.getHeight() / 2 - camera.getMinY()));
	}

	/** From the start screen through new game and the story to the world menu. */
	protected void toWorldMenu() throws Exception {
		run("tap 400 240", "wait 0.2", "tap 400 135", "wait 0.2", "tap 400 240", "wait 0.2");
	}

	/** From the start screen to the level menu of world 1. */
	protected void toLevelMenu() throws Exception {
		toWorldMenu();
		run("tap 400 240", "wait 0.2");
	}

	/** Drags the world row one world to the left. */
	protected void nextWorld() throws Exception {
		run("down 450 240", "move 360 240", "move 270 240", "move 180 240", "move 100 240", "up 100 240", "wait 0.4");
	}

	/** Stores a score with these lives for each level from first up to before last. */
	protected void storeScores(int first, int last, int score, int lives) {
		DBAdapter db = new DBAdapter(play.activity());
		db.open();
		for (int level = first; level < last; level++) {
			db.insertNewScore(level, score, lives);
		}
		db.close();
	}

	/** Taps the button of the level with this index in the level menu of its world. */
	protected void tapLevel(int index) throws Exception {
		int i = index % 15;
		run("tap " + ((i % 5 + 1) * 64 + 176 + 32) + " " + ((i / 5 + 1) * 64 + 50 + 32), "wait 0.3");
	}

	/** Rolls right, jumping where the ball gets stuck, until the result panel shows. */
	protected void rollToTheExit(double seconds) throws Exception {
		run("tilt 6 0");
		long end = System.nanoTime() + (long) (seconds * 1e9);
		float x = -1;
		while (!(RollingBall.paused && !RollingBall.playing)) {
			if (System.nanoTime() > end) {
				throw new AssertionError("The level was not finished");
			}
			if (RBLevel1.face.getX() < x + 8) {
				run("tap 400 240");
			}
			x = RBLevel1.face.getX();
			run("wait 0.5");
		}
		run("tilt 0 0", "wait 0.6");
	}
}
