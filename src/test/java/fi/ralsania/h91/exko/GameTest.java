package fi.ralsania.h91.exko;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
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

	protected void tapCentre(IMenuItem item) throws Exception {
		play.run("tap " + (item.getX() + 10) + " " + (item.getY() + 10));
	}
}
