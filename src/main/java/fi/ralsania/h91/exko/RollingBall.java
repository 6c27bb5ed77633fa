/*
 * Runs the game's Android activity: it builds the AndEngine engine with an ad-bannered layout,
 * then drives the non-level screens (splash, main menu, stories, world carousel, level grid,
 * settings, help, authors, pause overlay and rank list) as child scenes swapped under one main
 * scene. Menu clicks, key presses and custom touch handlers funnel into handleActions, which drops
 * the current child scene, builds the next one and records the screen in the static currentPhase.
 * Most state is static and shared with level code: the camera, the settings-screen physics world,
 * the sensitivities, the current level and the unlock cap read from the database. onLoadEngine,
 * onLoadResources and onLoadScene must run in that order before any scene builder, because the
 * builders read the database, the textures loaded into Store and the static activity reference
 * those methods set.
 */
package fi.ralsania.h91.exko;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import fi.ralsania.h91.exko.db.DBAdapter;
import fi.ralsania.h91.exko.gadget.Flame;
import fi.ralsania.h91.exko.music.MusicHandler;
import fi.ralsania.h91.exko.scene.RBLevel;
import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.scene.RankListScene;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.ItemFactory;
import fi.ralsania.h91.exko.utils.StorySceneFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.PathModifier.IPathModifierListener;
import org.anddev.andengine.entity.modifier.PathModifier.Path;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class RollingBall extends BaseGameActivity implements
		IAccelerometerListener, MenuScene.IOnMenuItemClickListener {

	/**
	 * Database helper shared with level code through RBLevel1.setDb; createLevelMenuScene replaces
	 * it with a fresh adapter each time the grid is built.
	 */
	protected static DBAdapter db;

	/**
	 * Action codes carried as menu item IDs; onMenuItemClicked passes them straight to
	 * handleActions, which switches on them.
	 */
	protected static final int MENU_STORY = 99;
	protected static final int MENU_NEW_GAME = 100;
	protected static final int MENU_CONTINUE = 101;
	protected static final int MENU_AUTHORS = 102;
	protected static final int MENU_MUSIC_ON = 103;
	protected static final int MENU_MUSIC_OFF = 104;
	protected static final int MENU_SOUND_ON = 105;
	protected static final int MENU_SOUND_OFF = 106;
	protected static final int MENU_QUIT = 107;
	protected static final int MENU_HELP = 108;
	protected static final int MENU_HC = 109;
	protected static final int MENU_TO_WORLD = 110;
	protected static final int MENU_SETTINGS = 111;
	protected static final int MENU_FACE = 112;
	protected static final int MENU_BUY = 113;
	protected static final int MENU_RANK = 114;

	protected static final int WORLD_MENU_1 = 200;
	protected static final int WORLD_MENU_2 = 201;
	protected static final int WORLD_MENU_3 = 202;
	protected static final int WORLD_MENU_4 = 202;

	/**
	 * Virtual resolution kept by the RatioResolutionPolicy in onLoadEngine, so the surface keeps
	 * an 800 by 480 (5:3) shape on any display.
	 */
	public static final int SCREEN_HEIGHT = 480;
	public static final int SCREEN_WIDTH = 800;

	/**
	 * Screen identifiers stored in currentPhase; onKeyDown chooses the back-key behaviour from it
	 * and onAccelerometerChanged uses it to send tilt to the settings test ball.
	 */
	public static final int MAIN_MENU_PHASE = 0;
	protected static final int WORLD_MENU_PHASE = 1;
	protected static final int LEVEL_MENU_PHASE = 2;
	protected static final int PAUSE_MENU_PHASE = 3;
	protected static final int SCORE_MENU_PHASE = 4;
	public static final int PLAYING_PHASE = 5;
	protected static final int HELP_PHASE = 6;
	protected static final int AUTHORS_PHASE = 7;
	protected static final int STORY1_PHASE = 8;
	protected static final int SETTINGS_PHASE = 9;
	protected static final int STORY2_PHASE = 10;
	protected static final int STORY3_PHASE = 11;
	protected static final int STORY4_PHASE = 12;
	public static final int RESULT_PHASE = 13;

	/**
	 * playing and paused, together with sceneReady, decide whether tilt steers a level ball in
	 * onAccelerometerChanged and whether the menu key can pause.
	 */
	public static int currentPhase = MAIN_MENU_PHASE;
	public static boolean paused = false;
	public static boolean playing = false;

	/**
	 * One decimal place for the sensitivity and tilt labels: 6.5 prints as 6.5, -1.7 as -1.7, 3.0
	 * as 3.
	 */
	protected final static DecimalFormat df = new DecimalFormat("##.#");

	/**
	 * Set at the end of onLoadScene; onPause finishes the activity only once it is set, and clears
	 * it then.
	 */
	public static boolean ready = false;
	/**
	 * Zero-based index of the level being played or about to be built by setLevel; nextLevel
	 * advances it.
	 */
	public static int level = 0;
	/**
	 * Highest level index the grid offers as playable. onLoadEngine derives it from the last score
	 * row and setLevel raises it when a level at or beyond it is started.
	 */
	public static int levelStartCap = 0;
	/**
	 * World chosen in the carousel, set from the card's theme argument (0 to 3).
	 * createLevelMenuScene uses it for the background colour, decoration, the ground tile column
	 * and the first level number, 15 * theme.
	 */
	private static int selectedLevelTheme = 0;// 0=grass, 1=cave, 2=ice

	protected static int gamePhase = 0;

	/**
	 * Cleared by onPause; while false, onAccelerometerChanged leaves the level ball alone.
	 */
	public static boolean sceneReady = false;

	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;

	/**
	 * moveSensitive divides the sideways tilt before it is added to the ball's X speed, so a
	 * larger value steers more gently; jumpSensitive is the Y reading below which a jump fires.
	 * Both are loaded from and saved to the settings table.
	 */
	public static float moveSensitive = 6.5f;
	public static float jumpSensitive = -1.5f;

	/**
	 * Scene references are static so static helpers such as nextLevel and setLevel can switch
	 * screens without an activity instance.
	 */
	public static MenuScene mSettingsScene;
	public static MenuScene mResultListScene;
	public static MenuScene mHelpScene;
	public static MenuScene mAuthorsScene;
	public static MenuScene mStoryEndScene;
	public static MenuScene mStory1Scene;
	public static MenuScene mStartScene;
	public static MenuScene mLevelMenuScene;
	public static Scene mWorldMenuScene;
	public static MenuScene mMenuScene;
	public static MenuScene mPauseScene;

	/**
	 * Static copies of the engine, context and activity, set in onLoadResources and onLoadScene,
	 * for the static methods and for level code that builds scenes.
	 */
	public static Engine mmEngine;
	public static Scene mMainScene;
	public static Context mmContext;
	public static RollingBall mmrb;
	public static Scene mLevelScene;

	/**
	 * Box2D world for the settings test ball only; gravity of 10 along positive Y pulls the ball
	 * down the screen. createSettingsScene disposes and replaces it on each visit.
	 */
	private static PhysicsWorld mPhysicsWorld = new PhysicsWorld(new Vector2(0,
			10f), false);

	/**
	 * The one camera shared by every menu scene here and handed to level and rank-list builders.
	 */
	private static BoundCamera mBoundChaseCamera;

	/**
	 * Pause-overlay and in-game action codes, dispatched by handleActions like the menu codes.
	 */
	public static final int PAUSE_TO_MENU = 300;
	public static final int PAUSE_RESTART = 301;
	public static final int PAUSE_GAME = 302;
	public static final int PAUSE_NEXT = 303;
	public static final int GAME_TO_MENU = 304;

	public static final int RESULT_LIST_TO_MENU = 600;

	public static final int SETTINGS_TO_MENU = 500;
	public static final int HELP_TO_MENU = 400;

	/**
	 * Ball sprite whose user data is its Box2D body; move() and the settings tilt code look the
	 * body up from it.
	 */
	private static AnimatedSprite face;

	/**
	 * Reused for each velocity write so no Vector2 is allocated per sensor reading or update.
	 */
	private static final Vector2 mTempVector = new Vector2();

	/**
	 * Help-screen phone picture kept in a field so the nested path listeners in createHelpScene
	 * can reach it.
	 */
	static Sprite phone;
	static RotationModifier rm;
	static RotationModifier sm;

	/**
	 * Carousel cards in slot order, worlds 1 to 4 then the not-available card. Index 0 drives the
	 * scroll limits in handleWorldMove and worldXPosition in handleWorldEndMove.
	 */
	static final List<Sprite> worldMenuItem = new ArrayList<Sprite>();
	/**
	 * Holds the world number armed by the last ACTION_DOWN on a carousel card, 99 for the
	 * not-available card, and 0 once a drag disarms it.
	 */
	final Flame worldMenuAction = new Flame();
	/**
	 * Last X seen by the scene touch listener and by the card handlers; each move event scrolls by
	 * the difference from it and then overwrites it, so a drag scrolls step by step.
	 */
	final Vector2 tabedDown = new Vector2();
	final Vector2 tabedDown2 = new Vector2();
	/**
	 * Left X of world 1; a rebuilt carousel starts here and handleWorldEndMove updates it, so the
	 * row reopens where it was left.
	 */
	float worldXPosition = 300f;
	/**
	 * Slot width of the carousel, matching the 500 px step between cards in createWorldMenuScene.
	 */
	int spacePostion = 500;
	/**
	 * Latch shared by the settings and level tilt jumps: set when a jump fires, cleared when the Y
	 * reading rises back to jumpSensitive, so one forward tilt gives one jump.
	 */
	boolean jumped = false;
	String userName = "Player";

	/**
	 * Replaces the default content view with a FrameLayout holding the engine's render surface
	 * and, added after it so it draws on top, an ad banner anchored at the bottom centre.
	 */
	@Override
	protected void onSetContentView() {
		FrameLayout fl = new FrameLayout(this);
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.refreshDrawableState();
		adView.setVisibility(AdView.VISIBLE);
		FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		// 50 dp converted to pixels for this display's density; half of it becomes the banner's
		// top margin. At a density of 2.0 that is 100 px, giving a 50 px margin.
		final int marginInDp = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
						.getDisplayMetrics());
		adLayoutParams.topMargin = marginInDp / 2;
		AdRequest request = new AdRequest();

		adView.loadAd(request);

		// The engine renders into this view; its layout params come from the base activity so the
		// resolution policy's sizing is kept inside the frame.
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine);
		FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());
		fl.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);

		fl.addView(adView, adLayoutParams);
		this.setContentView(fl, llp);

	}

	/**
	 * Creates the camera, reads saved progress and sensitivities while the database is briefly
	 * open, then builds landscape engine options with a 5:3 ratio policy.
	 */
	@Override
	public Engine onLoadEngine() {

		mBoundChaseCamera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		db = new DBAdapter(this);
		db.open();
		// The last score row's column 1 plus one becomes the unlock cap: a last row holding 4
		// gives cap 5, so grid buttons 0 to 5 are playable. With no rows the cap stays 0 and only
		// the first level is open.
		Cursor c = db.getAllScores();
		if (c.moveToLast()) {
			levelStartCap = c.getInt(1) + 1;
		}
		c.close();
		// Sensitivities come from the last settings row, column 1 for jump and column 2 for move;
		// with no row the field defaults stay.
		c = db.getSettings();
		if (c.moveToLast()) {
			jumpSensitive = c.getFloat(1);
			moveSensitive = c.getFloat(2);
		}
		c.close();
		db.close();
		// Hands the same adapter to the level code so both sides use one helper.
		RBLevel1.setDb(db);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						SCREEN_WIDTH, SCREEN_HEIGHT), mBoundChaseCamera);
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		// Touch events are delivered on the engine's update thread, so the touch and menu handlers
		// here change scenes on the thread that updates them; the toasts and dialogs below are
		// posted with runOnUiThread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		// The engine only creates its sound and music managers when these are requested, and
		// MusicHandler plays through them.
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		return new Engine(engineOptions);
	}

	/**
	 * Loads textures, fonts and audio into Store before any scene is built, then publishes the
	 * engine and context statically.
	 */
	@Override
	public void onLoadResources() {
		Store.onLoadResources(mEngine, this);
		mmEngine = mEngine;
		mmContext = this;

		// From here on this activity receives accelerometer readings in onAccelerometerChanged.
		this.enableAccelerometerSensor(this);
	}

	/**
	 * mmrb is set before any static builder runs, because createMenuScene registers it as the
	 * click listener. The story end scene is built up front since setLevel shows it directly once
	 * the last level is reached.
	 */
	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		mmrb = this;
		mMainScene = new Scene();
		createStory1EndScene();

		createStartScene();

		// Child scene with modalDraw false and modalUpdate and modalTouch true: the empty main
		// scene still draws behind it while updates and touches stop at the child. The same call
		// shape is used for most menu switches below.
		mMainScene.setChildScene(mStartScene, false, true, true);
		// Music starts according to the saved setup; sound effects are switched separately through
		// setSoundOn.
		if (isMusicOn()) {
			MusicHandler.startPlay(MusicHandler.MENU_SOUND);
		} else {
			MusicHandler.noMusic(MusicHandler.MENU_SOUND);
		}

		MusicHandler.setSoundOn(isSoundOn());
		ready = true;
		return mMainScene;
	}

	/**
	 * Reads column 1 of the setup row, where 1 means sound on; isMusicOn below reads column 2 the
	 * same way. Each call opens and closes the database, so a menu rebuild touches it twice.
	 */
	private static boolean isSoundOn() {
		db.open();
		Cursor c = db.getSetup();
		boolean r = false;
		if (c.getInt(1) == 1) {
			r = true;
		}
		c.close();
		db.close();
		return r;
	}

	private static boolean isMusicOn() {
		db.open();
		Cursor c = db.getSetup();
		boolean r = false;
		if (c.getInt(2) == 1) {
			r = true;
		}
		c.close();
		db.close();
		return r;
	}

	@Override
	public void onLoadComplete() {

	}

	/**
	 * Calls back() on the current HUD and installs an empty one, so whatever a level placed on the
	 * HUD no longer shows over menus or stories.
	 */
	public static void hideHud() {
		mBoundChaseCamera.getHUD().back();
		mBoundChaseCamera.setHUD(new HUD());
	}

	/**
	 * Listener shared by the main menu, pause, settings and help scenes; the clicked item's ID is
	 * the action code.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		return handleActions(pMenuItem.getID());
	}

	/**
	 * Rebuilds the main menu from scratch each time it is shown, reading the music and sound
	 * settings to pick the toggle icons. It relies on mmrb and on Store's loaded regions.
	 */
	public static void createMenuScene() {

		mMenuScene = new MenuScene(mBoundChaseCamera);

		/* Background */
		Rectangle back = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		back.setColor(0.398f, 0.598f, 1f);
		mMenuScene.attachChild(back);

		Sprite sp = new Sprite(
				-1 * (Store.mBackRoundCloud[0].getWidth()), 10,
				Store.mBackRoundCloud[0]);
		sp.setScale(0.7f);

		// The cloud drifts from one cloud width off the left edge to 30 px short of the right edge
		// over 80 seconds, then the loop restarts it; the listener is empty.
		Path path = new Path(2).to(-1
				* (Store.mBackRoundCloud[0].getWidth()), 10).to(
				CAMERA_WIDTH - 30, 10);
		sp.registerEntityModifier(new LoopEntityModifier(new PathModifier(80,
				path, null, new IPathModifierListener() {
					@Override
					public void onPathStarted(PathModifier mPathModifier,
							IEntity mEntity) {
					}

					@Override
					public void onPathWaypointStarted(
							PathModifier mPathModifier, IEntity pEntity,
							int mWaypointIndex) {
					}

					@Override
					public void onPathWaypointFinished(
							PathModifier mPathModifier, IEntity pEntity,
							int mWaypointIndex) {
					}

					@Override
					public void onPathFinished(PathModifier mPathModifier,
							IEntity entity) {
					}
				}, EaseLinear.getInstance())));
		mMenuScene.attachChild(sp);

		// A smaller, slower cloud: 200 seconds across at y 150.
		Sprite sp2 = new Sprite(-200, 150, Store.mBackRoundCloud[0]);
		sp2.setScale(0.3f);

		Path path2 = new Path(2).to(-200, 150).to(CAMERA_WIDTH - 100,
				150);
		sp2.registerEntityModifier(new LoopEntityModifier(new PathModifier(200,
				path2, null, new IPathModifierListener() {
					@Override
					public void onPathStarted(PathModifier mPathModifier,
							IEntity mEntity) {
					}

					@Override
					public void onPathWaypointStarted(
							PathModifier mPathModifier, IEntity pEntity,
							int mWaypointIndex) {
					}

					@Override
					public void onPathWaypointFinished(
							PathModifier mPathModifier, IEntity pEntity,
							int mWaypointIndex) {
					}

					@Override
					public void onPathFinished(PathModifier mPathModifier,
							IEntity entity) {
					}
				}, EaseLinear.getInstance())));
		mMenuScene.attachChild(sp2);

		// Background tree scaled 2.5 times, drawn behind the menu items since those are added
		// later.
		Sprite sp3 = new Sprite(640, 100, Store.mBackRoundTree[0]);
		sp3.setScale(2.5f);
		mMenuScene.attachChild(sp3);

		// Tile grid of 9 rows by 13 columns at a 64 px step; -1 means empty, other values index
		// the first dimension of Store.mGroundRegion.
		int[][] tmplevel = { { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 }

		};

		// The loop stops before the last row, so only row 7 is drawn: 13 tiles from x 0 to 768 at
		// y 448. Tiles are 65 px wide at a 64 px step, so neighbours overlap by one pixel.
		for (int i = 0; i < tmplevel.length - 1; i++) {
			for (int ii = 0; ii < tmplevel[i].length; ii++) {

				if (tmplevel[i][ii] != -1) {
					TiledSprite ts = new TiledSprite(ii * 64, i * 64, 65, 65,
							Store.mGroundRegion[tmplevel[i][ii]][0]);
					mMenuScene.attachChild(ts);
				}

			}

		}

		/* Create the sprite menu items. */

		SpriteMenuItem newGameMenuItem = new SpriteMenuItem(
				MENU_STORY, Store.mNewGameMenu);
		// Standard alpha blending so the transparent parts of the menu art show the scene behind.
		newGameMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(newGameMenuItem);

		SpriteMenuItem rankMenuItem = new SpriteMenuItem(
				MENU_RANK, Store.mFastToGameMenu);
		rankMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(rankMenuItem);

		SpriteMenuItem authorsMenuItem = new SpriteMenuItem(
				MENU_AUTHORS, Store.mAuthorsMenu);
		authorsMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(authorsMenuItem);

		SpriteMenuItem quitMenuItem = new SpriteMenuItem(MENU_QUIT,
				Store.mQuitMenu);
		quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(quitMenuItem);

		// Lays out only the four items added so far; items added afterwards keep the explicit
		// positions set on them.
		mMenuScene.buildAnimations();

		// Each toggle shows the current state and carries the opposite action: with music on it
		// shows the on icon and has ID MENU_MUSIC_OFF, so a tap turns music off and handleActions
		// rebuilds the menu with the other icon.
		SpriteMenuItem music = new SpriteMenuItem(MENU_MUSIC_OFF,
				Store.mMusicOn);
		if (!isMusicOn()) {
			music = new SpriteMenuItem(MENU_MUSIC_ON, Store.mMusicOff);
		}
		music.setPosition(CAMERA_WIDTH - 100, 260);
		SpriteMenuItem sound = new SpriteMenuItem(MENU_SOUND_OFF,
				Store.mSoundOn);
		if (!isSoundOn()) {
			sound = new SpriteMenuItem(MENU_SOUND_ON, Store.mSoundOff);
		}
		sound.setPosition(CAMERA_WIDTH - 100, 340);

		SpriteMenuItem settings = new SpriteMenuItem(MENU_SETTINGS,
				Store.mSettings);
		settings.setPosition(30, 30);

		SpriteMenuItem help = new SpriteMenuItem(MENU_HELP, Store.mHelp);
		help.setPosition(50, 360);

		SpriteMenuItem like = new SpriteMenuItem(MENU_FACE, Store.mFace);
		like.setPosition(200, 400);

		mMenuScene.addMenuItem(music);
		mMenuScene.addMenuItem(sound);
		mMenuScene.addMenuItem(settings);
		mMenuScene.addMenuItem(like);

		mMenuScene.addMenuItem(help);

		// The buy item is offered only when Store holds a region for it.
		if (Store.mBuyNow != null) {
			SpriteMenuItem buy = new SpriteMenuItem(MENU_BUY, Store.mBuyNow);
			buy.setPosition(20, 150);

			mMenuScene.addMenuItem(buy);
		}

		mMenuScene.setBackgroundEnabled(false);
		mMenuScene.setOnMenuItemClickListener(mmrb);
	}

	/**
	 * Builds the overlay shown over a level: a dimmed full-screen rectangle, a centred panel, a
	 * PAUSED title and back, restart and right-hand buttons, all routed through handleActions.
	 */
	public void createPauseScene(boolean levelComplete) {
		mPauseScene = new MenuScene(mBoundChaseCamera);
		mPauseScene.setBackgroundEnabled(false);
		Rectangle bg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		bg.setColor(0, 0, 0);
		bg.setAlpha(0.4f);
		// Centres the panel on the 800 by 480 camera; a 400 px wide region would sit at x 200.
		int position = 400 - Store.mPauseScreenRegion.getWidth() / 2;
		int position_y = 240 - Store.mPauseScreenRegion.getHeight() / 2;
		final Sprite carpetRectangle = new Sprite(position, position_y,
				Store.mPauseScreenRegion);
		SpriteMenuItem pauseBack = new SpriteMenuItem(PAUSE_TO_MENU,
				Store.mPauseBackRegion);
		// The three buttons share y 240 at x 272, 368 and 464.
		pauseBack.setPosition(400 - 64 - 64, 240);
		Text gtext = new Text(400 - 32, 170, Store.mFont, "PAUSED");
		gtext.setScale(1.5f);

		SpriteMenuItem pauseReset = new SpriteMenuItem(PAUSE_RESTART,
				Store.mPauseResetRegion);
		pauseReset.setPosition(400 - 32, 240);

		TextureRegion tr = Store.mPauseFrontRegion;
		int comand = PAUSE_GAME;
		// When levelComplete is true, the right button goes to the next level and a score is
		// shown. The score adds 50 per unit of used time when that is positive. For example,
		// 1000 + 12 * 50 = 1600.
		if (levelComplete) {
			comand = PAUSE_NEXT;
			long s = Store.score;
			if (RBLevel1.levelTime.getUsedTime()>0) {
				s += RBLevel1.levelTime.getUsedTime() * 50;
			}
			Text text = new Text(300, 240, Store.mFont, "Score: " + s, HorizontalAlign.CENTER);
			mPauseScene.attachChild(text);
			tr = Store.mPauseNextRegion;
		}
		SpriteMenuItem pauseFront = new SpriteMenuItem(comand, tr);
		pauseFront.setPosition(400 - 64 + 128, 240);

		mPauseScene.attachChild(bg);
		mPauseScene.attachChild(carpetRectangle);
		mPauseScene.addMenuItem(pauseBack);
		mPauseScene.addMenuItem(pauseReset);
		mPauseScene.addMenuItem(pauseFront);
		mPauseScene.attachChild(gtext);
		mPauseScene.setOnMenuItemClickListener(this);
	}

	/**
	 * Adds the sideways tilt divided by the sensitivity to the ball's X speed and keeps its Y
	 * speed. With x 3.25 and sensitivity 6.5 each reading adds 0.5, so a held tilt builds speed up
	 * to the cap. Returns quietly while the ball, world or body is not yet set.
	 */
	public static void move(float x,float sensitive) {
		if (face == null) {
			return;
		}
		if (mPhysicsWorld == null) {
			return;
		}
		Body b = (Body) face.getUserData();
		if (b == null) {
			return;
		}
		float velocityX = b.getLinearVelocity().x;
		velocityX +=( x / sensitive);

		// horizontal speed is capped to [-7, 7]
		if(velocityX>7){
			velocityX=7;
		}else if(velocityX<-7){
			velocityX=-7;
		}

		// Only the X component changes; the current Y speed is written back unchanged so falls and
		// jumps continue.
		b.setLinearVelocity(mTempVector.set(velocityX,
				b.getLinearVelocity().y));
	}

	/**
	 * Builds the settings screen: two slider handles set jump and move sensitivities, reset and
	 * save buttons, and a physics test ball between walls that reacts to tilt through
	 * onAccelerometerChanged.
	 */
	public void createSettingsScene() {
		// Each visit gets an empty world, so no ball or wall of an earlier visit is left in it.
		mPhysicsWorld.dispose();
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 10f), false);
		mSettingsScene = new MenuScene(mBoundChaseCamera);
		mSettingsScene.setBackgroundEnabled(false);

		// The test ball replaces the shared face, so move() and the tilt handler act on it while
		// this screen is shown.
		setFace(new AnimatedSprite(440f, 200, Store.mCircleFaceTextureRegion[0]));
		getFace().setScale(1.5f);
		getFace().setCurrentTileIndex(0);

		final Sprite facePalm = new Sprite(getFace().getX() - 30,
				getFace().getY() + 32, Store.mPalmFaceShadow);
		facePalm.setScale(1.5f);

		// The body is stored as the sprite's user data, where move(), the brake handler and the
		// jump code look it up.
		final Body body = PhysicsFactory.createCircleBody(mPhysicsWorld,
				getFace(), BodyDef.BodyType.DynamicBody, ItemFactory.LIGHT_FACE);

		getFace().setUserData(body);
		// The connector copies the body's position and rotation onto the sprite after each physics
		// step.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(getFace(),
				body, true, true));

		// Static 2 px walls on the left, right and bottom keep the ball on screen; there is no top
		// wall, and gravity brings the ball back after a jump.
		Shape leftCornel = new Rectangle(0, 0, 2, CAMERA_HEIGHT);
		leftCornel.setColor(0.19804f, 0.7274f, 0.8784f);
		// Wall fixture with density 0, elasticity 0.5 and friction 0.5.
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f,
				0.5f);
		PhysicsFactory.createBoxBody(mPhysicsWorld, leftCornel,
				BodyDef.BodyType.StaticBody, wallFixtureDef);

		Shape rightCornel = new Rectangle(CAMERA_WIDTH - 2, 0, 2, CAMERA_HEIGHT);
		rightCornel.setColor(0.19804f, 0.7274f, 0.8784f);

		PhysicsFactory.createBoxBody(mPhysicsWorld, rightCornel,
				BodyDef.BodyType.StaticBody, wallFixtureDef);

		Shape bottomCornel = new Rectangle(0, CAMERA_HEIGHT - 2, CAMERA_WIDTH,
				2);
		bottomCornel.setColor(1, 0.7274f, 0.8784f);

		PhysicsFactory.createBoxBody(mPhysicsWorld, bottomCornel,
				BodyDef.BodyType.StaticBody, wallFixtureDef);

		/* Background */
		Rectangle background = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		background.setColor(0.398f, 0.598f, 1f);

		// Live Y reading of the accelerometer, written by onAccelerometerChanged while this screen
		// is the current phase.
		Store.mOrjentationVertical = new ChangeableText(CAMERA_WIDTH / 2 - 80,
				10, Store.mPillsLeftFont, "0.00", "XX.X".length());
		Store.mOrjentationVertical.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		final Text jumpControlText = new Text(50, 10, Store.mFont,"Jump sensitivity");
		final Text currentJumpControlText = new Text(CAMERA_WIDTH / 2 - 20,10, Store.mFont, "Current Jump value");
		final Text savedText = new Text(CAMERA_WIDTH - 110, 200, Store.mFont,
				"Saved");
		savedText.setVisible(false);

		final Sprite slideJumpBar = new Sprite(150, 58, Store.mSlideBar);

		// Maps the jump value to the handle's Y with y = 282 - 20 * value; the default -1.5 puts
		// it at 312.
		float slideSmiley1Y = (282 - (jumpSensitive * 20));
		Store.mVertical = new ChangeableText(128 - 50, slideSmiley1Y,
				Store.mPillsLeftFont, "00.0", "XX.X".length());

		Store.mVertical.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		Store.mVertical.setText(df.format(jumpSensitive));

		final Sprite slideJumpSmiley = new Sprite(128, slideSmiley1Y,
				Store.mSlideSmiley) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Centres the handle on the finger, clamps Y to 66..316 and converts back with
				// value = (282 - y) / 20, giving -1.7 to 10.8; y 182 yields 5.0. The value applies
				// at once, but only the save button stores it.
				float posY = pSceneTouchEvent.getY();
				posY = posY - getHeight() / 2f;
				if (posY < 66) {
					posY = 66;
				}
				if (posY > 316) {
					posY = 316;
				}
				float a = (282 - posY) / 20f;
				Store.mVertical.setText(df.format(a));
				setPosition(getX(), posY);
				Store.mVertical.setPosition(getX() - 50, posY);
				jumpSensitive = a;
				return true;
			}
		};

		final Text moveControlText = new Text(300, 313, Store.mFont,"Motion sensitivity" , HorizontalAlign.LEFT);

		final Sprite slideMoveBar = new Sprite(400, 200, Store.mSlideBar);
		slideMoveBar.setRotation(90);

		// Maps the move value to the handle's X with x = 520 - 20 * value; the default 6.5 sits at
		// 390.
		float slideMoveSmiley1X = 520 - (moveSensitive * 20);
		Store.mHorizontal = new ChangeableText(slideMoveSmiley1X, 313 + 88,
				Store.mPillsLeftFont, "00.0", "XX.X".length());
		Store.mHorizontal.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		Store.mHorizontal.setText(df.format(moveSensitive));

		Sprite slideMoveSmiley = new Sprite(slideMoveSmiley1X, 313,
				Store.mSlideSmiley) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Horizontal counterpart: X clamped to 200..500 gives values from 16.0 down to
				// 1.0, and x 420 yields 5.0. The handle is rotated, so half its height centres it
				// on the finger.
				float posX = pSceneTouchEvent.getX();
				posX = posX - getHeight() / 2f;
				if (posX < 200) {
					posX = 200;
				}
				if (posX > 500) {
					posX = 500;
				}
				float a = (520 - posX) / 20f;
				Store.mHorizontal.setText(df.format(a));
				setPosition(posX, getY());
				Store.mHorizontal.setPosition(posX, getY() + 88);
				moveSensitive = a;
				return true;
			}
		};
		slideMoveSmiley.setRotation(-90);

		Sprite turtle = new Sprite(263, 260 + 105, Store.mTurtle);
		turtle.setScale(2.5f);

		Sprite sheepa = new Sprite(584 - 37, 260 + 105, Store.mSheepa);
		sheepa.setScale(2f);

		Sprite cow = new Sprite(154, 380, Store.mCow);
		cow.setScale(2.5f);

		Sprite kenguru = new Sprite(147, 100 - 35, Store.mKenguru);
		kenguru.setScale(2f);

		Sprite reset = new Sprite(CAMERA_WIDTH - 100, 38,
				Store.mPauseResetRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// On release restores jump 3 and move 6.5 and moves both handles and labels to
				// match (y 222 and x 390) without saving them.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					jumpSensitive = 3;
					moveSensitive = 6.5f;

					float tmpslideSmiley1Y = (282 - (jumpSensitive * 20));
					Store.mVertical.setText("3");
					slideJumpSmiley.setPosition(slideJumpSmiley.getX(),
							tmpslideSmiley1Y);
					Store.mVertical.setPosition(slideJumpSmiley.getX() - 30,
							tmpslideSmiley1Y);

					float tmpslideMoveSmiley1X = 520 - (moveSensitive * 20);
					Store.mHorizontal.setText("6.5");
					slideMoveSmiley.setPosition(tmpslideMoveSmiley1X,
							slideMoveSmiley.getY());
					Store.mHorizontal.setPosition(tmpslideMoveSmiley1X,
							slideMoveSmiley.getY() + 88);

					break;
				}
				return true;
			}
		};
		Sprite save = new Sprite(CAMERA_WIDTH - 100, 128, Store.mPauseNextRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// On release writes both values to the database, then shows Saved at full opacity
				// and fades it out over five seconds.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					db.open();
					db.updateJump(jumpSensitive);
					db.updateMove(moveSensitive);
					db.close();

					savedText.setVisible(true);
					savedText.setAlpha(1f);
					AlphaModifier am = new AlphaModifier(
							5f, 1f, 0f);

					savedText.registerEntityModifier(am);

					break;
				}
				return true;
			}
		};
		SpriteMenuItem back = new SpriteMenuItem(SETTINGS_TO_MENU,
				Store.mPauseBackRegion);
		back.setPosition(50, 400);

		mSettingsScene.attachChild(background);
		mSettingsScene.attachChild(face);
		mSettingsScene.attachChild(facePalm);
		mSettingsScene.attachChild(slideJumpBar);
		mSettingsScene.attachChild(slideMoveBar);
		mSettingsScene.attachChild(jumpControlText);
		mSettingsScene.attachChild(currentJumpControlText);
		mSettingsScene.attachChild(reset);

		mSettingsScene.attachChild(save);
		mSettingsScene.attachChild(savedText);
		mSettingsScene.attachChild(turtle);
		mSettingsScene.attachChild(sheepa);
		mSettingsScene.attachChild(cow);
		mSettingsScene.attachChild(kenguru);
		mSettingsScene.attachChild(slideJumpSmiley);
		mSettingsScene.attachChild(slideMoveSmiley);
		mSettingsScene.attachChild(moveControlText);
		mSettingsScene.attachChild(Store.mVertical);
		mSettingsScene.attachChild(Store.mHorizontal);
		mSettingsScene.attachChild(Store.mOrjentationVertical);
		mSettingsScene.attachChild(leftCornel);
		mSettingsScene.attachChild(rightCornel);
		mSettingsScene.attachChild(bottomCornel);
		mSettingsScene.addMenuItem(back);

		mSettingsScene.registerTouchArea(slideJumpSmiley);
		mSettingsScene.registerTouchArea(slideMoveSmiley);

		mSettingsScene.registerTouchArea(reset);
		mSettingsScene.registerTouchArea(save);

		// With binding on, a drag stays routed to the handle it started on even when the finger
		// slides off it.
		mSettingsScene.setTouchAreaBindingEnabled(true);
		mSettingsScene.setOnMenuItemClickListener(this);

		// Each update pulls the X speed 0.05 towards zero and moves the shadow to the ball; at 60
		// updates a second a speed of 3 stops in about one second.
		mSettingsScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// slowly brake the ball towards a standstill
				Body b = (Body) getFace().getUserData();
				if (b.getLinearVelocity().x > 0) {
					b.setLinearVelocity(mTempVector.set(
							b.getLinearVelocity().x - 0.05f,
							b.getLinearVelocity().y));
				} else if (b.getLinearVelocity().x < 0) {
					b.setLinearVelocity(mTempVector.set(
							b.getLinearVelocity().x + 0.05f,
							b.getLinearVelocity().y));
				}
				facePalm.setPosition(getFace().getX(), getFace()
						.getY());

			}
		});
		// The physics world is stepped by this scene's update handler, so the test ball
		// only moves while the settings scene is updating.
		mSettingsScene.registerUpdateHandler(mPhysicsWorld);
	}

	/**
	 * Builds the help screen: instructions, a phone picture and a ball that acts out tilting and
	 * jumping through chained path, rotation and scale modifiers.
	 */
	public void createHelpScene() {
		mHelpScene = new MenuScene(mBoundChaseCamera);
		mHelpScene.setBackgroundEnabled(false);

		/* Background */
		Rectangle back = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		back.setColor(0.398f, 0.598f, 1f);

		Text helpText = new Text(40, 40,
				Store.mFont,
								"* Collect all the red berries from the level\n"+ 
								"* Flip the phone to move\n" +
								"* Tap the screen or turn the phone to jump\n"
				,
				HorizontalAlign.LEFT);

		// Centres the phone picture on the 800 by 480 screen.
		int position = SCREEN_WIDTH / 2 - Store.mPhone.getWidth() / 2;
		int position_y = SCREEN_HEIGHT / 2 - Store.mPhone.getHeight() / 2;

		phone = new Sprite(position, position_y, Store.mPhone);

		phone.setPosition(position, position_y);

		// One full turn of the ball while the demo starts.
		RotationModifier frm = new RotationModifier(2.0f, 0, 360);

		AnimatedSprite face = new AnimatedSprite(position + 50, 420,
				Store.mCircleFaceTextureRegion[0]);

		face.setScale(1.5f);

		face.registerEntityModifier(frm);
		Path phonePath = new Path(2).to(position, position_y).to(
				position + 200, position_y - 120);
		// The phone slides by (200, -120) over 2 seconds ((points - 1) * 2). It is started only
		// when the rolling demo ends, from pm's listener below; when its leg ends it starts the
		// ball's bounce.
		PathModifier phonePm = new PathModifier((phonePath.getSize() - 1) * 2,
				phonePath, null, new IPathModifierListener() {
					public void onPathStarted(final PathModifier pPathModifier,
							final IEntity pEntity) {
					}

					public void onPathWaypointStarted(
							final PathModifier pPathModifier,
							final IEntity pEntity, final int pWaypointIndex) {

					}

					public void onPathWaypointFinished(
							final PathModifier pPathModifier,
							final IEntity pEntity, final int pWaypointIndex) {

						switch (pWaypointIndex) {
						case 0:
							// The ball jumps 150 px up and back twice, 2 seconds per leg.
							Path smPath = new Path(5).to(face.getX(),
									face.getY())
									.to(face.getX(), face.getY() - 150)
									.to(face.getX(), face.getY())
									.to(face.getX(), face.getY() - 150)
									.to(face.getX(), face.getY());
							PathModifier smPm = new PathModifier(
									(smPath.getSize() - 1) * 2, smPath, null,
									new IPathModifierListener() {
										public void onPathStarted(
												final PathModifier pPathModifier,
												final IEntity pEntity) {
										}

										public void onPathWaypointStarted(
												final PathModifier pPathModifier,
												final IEntity pEntity,
												final int pWaypointIndex) {

											switch (pWaypointIndex) {
											case 0:
												// As each bounce leg starts, the phone's Y scale
												// goes from 1 to 0.5 (legs 0 and 2) or back from 0.5
												// to 1 (legs 1 and 3).
												ScaleModifier scaerX = new ScaleModifier(
														1.0f, 1f, 1f, 1f, 0.5f);
												phone.registerEntityModifier(scaerX);

												break;

											case 1:
												ScaleModifier scaerX2 = new ScaleModifier(
														1.0f, 1f, 1f, 0.5f,
														1.0f);
												phone.registerEntityModifier(scaerX2);

												break;
											case 2:
												ScaleModifier scaerX3 = new ScaleModifier(
														1.0f, 1f, 1f, 1f, 0.5f);
												phone.registerEntityModifier(scaerX3);

												break;
											case 3:
												ScaleModifier scaerX4 = new ScaleModifier(
														1.0f, 1f, 1f, 0.5f,
														1.0f);
												phone.registerEntityModifier(scaerX4);
												break;
											}

										}

										public void onPathWaypointFinished(
												final PathModifier pPathModifier,
												final IEntity pEntity,
												final int pWaypointIndex) {

										}

										public void onPathFinished(
												final PathModifier pPathModifier,
												final IEntity pEntity) {

										}
									});

							face.registerEntityModifier(smPm);
							break;

						default:
							break;
						}

					}

					public void onPathFinished(final PathModifier pPathModifier,
							final IEntity pEntity) {

					}
				});
		// The ball rolls 120 px right and back twice, 2 seconds per leg.
		final Path path = new Path(5).to(face.getX(), face.getY())
				.to(face.getX() + 120, face.getY())
				.to(face.getX(), face.getY())
				.to(face.getX() + 120, face.getY()).to(face.getX(), face.getY());
		final PathModifier pm = new PathModifier((path.getSize() - 1) * 2,
				path, null, new IPathModifierListener() {
					public void onPathStarted(final PathModifier pPathModifier,
							final IEntity pEntity) {

					}

					public void onPathWaypointStarted(
							final PathModifier pPathModifier,
							final IEntity pEntity, final int pWaypointIndex) {

						// On legs 1 to 3 the ball spins a full turn in the leg's direction and the
						// phone rocks between -15 and 15 degrees; leg 0 uses the rotations
						// registered before the path starts.
						switch (pWaypointIndex) {
						case 1:
							RotationModifier rmx2 = new RotationModifier(2.0f,
									0, -360);
							face.registerEntityModifier(rmx2);
							RotationModifier rrmx = new RotationModifier(2.0f,
									15, -15);
							phone.registerEntityModifier(rrmx);
							break;
						case 2:
							RotationModifier rmx = new RotationModifier(2.0f,
									0, 360);
							face.registerEntityModifier(rmx);

							RotationModifier rrmx2 = new RotationModifier(2.0f,
									-15, 15);
							phone.registerEntityModifier(rrmx2);
							break;

						case 3:

							RotationModifier rmx4 = new RotationModifier(2.0f,
									0, -360);
							face.registerEntityModifier(rmx4);
							RotationModifier rrmx4 = new RotationModifier(2.0f,
									15, -15);
							phone.registerEntityModifier(rrmx4);
							break;

						}

					}

					public void onPathWaypointFinished(
							final PathModifier pPathModifier,
							final IEntity pEntity, final int pWaypointIndex) {
						// After the fourth leg the phone returns to level and phonePm begins,
						// handing the demo over to the jump part.
						if (pWaypointIndex == 3) {

							phone.registerEntityModifier(new RotationModifier(2.0f, -15, 0));

							phone.registerEntityModifier(phonePm);

						}
					}

					public void onPathFinished(final PathModifier pPathModifier,
							final IEntity pEntity) {

					}
				});
		face.registerEntityModifier(pm);
		SpriteMenuItem back2 = new SpriteMenuItem(HELP_TO_MENU,
				Store.mPauseBackRegion);
		back2.setPosition(50, 400);
		// Phone rocking for the first rolling leg, matching the later legs.
		phone.registerEntityModifier(new RotationModifier(2.0f, -15, 15));
		mHelpScene.attachChild(back);
		int[][] tmplevel = { { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 }

		};

		// Same ground strip as the main menu, drawn at the region's own size.
		for (int i = 0; i < tmplevel.length - 1; i++) {
			for (int ii = 0; ii < tmplevel[i].length; ii++) {

				if (tmplevel[i][ii] != -1) {
					TiledSprite ts = new TiledSprite(ii * 64, i * 64,
							Store.mGroundRegion[tmplevel[i][ii]][0]);
					mHelpScene.attachChild(ts);
				}

			}

		}
		mHelpScene.attachChild(helpText);
		mHelpScene.attachChild(phone);
		mHelpScene.attachChild(face);
		mHelpScene.addMenuItem(back2);

		mHelpScene.setOnMenuItemClickListener(this);

	}

	/**
	 * Builds one carousel card, centred on y 240. picture indexes Store.mWorldMenu, worldNumber is
	 * the value armed on touch, theme becomes selectedLevelTheme, and a card that is not enabled
	 * returns to the main menu when tapped.
	 */
	private Sprite getWorldSelectionSprite(float posX,int picture,final int worldNumber,final int theme,final boolean enabled){
		
		
		return new Sprite(posX, 240-Store.mWorldMenu[picture].getHeight()/2, Store.mWorldMenu[picture]){
			   @Override
               public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        		   // Tap versus drag: ACTION_DOWN arms the selection with this item's worldNumber. A
        		   // single move of more than 18 px disarms it. ACTION_UP selects only if the
        		   // state still equals worldNumber; otherwise it snaps the row.
        		   boolean ok=false;
        		   switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					worldMenuAction.setState(worldNumber);
					tabedDown2.x=pSceneTouchEvent.getX();
					ok=true;
					break;
				case TouchEvent.ACTION_MOVE:	
					// Each move also scrolls the row by the finger's step, so a drag that starts
					// on a card still scrolls it.
					handleWorldMove(tabedDown2.x-pSceneTouchEvent.getX());
					if(Math.abs(tabedDown2.x-pSceneTouchEvent.getX())>18){
						worldMenuAction.setState(0);
					}
					tabedDown2.x=pSceneTouchEvent.getX();
					ok=true;
					break;
				case TouchEvent.ACTION_UP:
					if(worldMenuAction.getState()==worldNumber){
						if(enabled){
							// The world theme picks the first level (15 * theme)
							// and the ground tiles in the level menu.
							selectedLevelTheme=theme;
							handleActions(MENU_NEW_GAME);
							worldMenuAction.setState(0);
						}else{
							// A locked card leads back to the main menu instead of opening its
							// grid.
							mWorldMenuScene.back();
							mMenuScene.reset();
	                    	createMenuScene();
	                    	mMainScene.setChildScene(mMenuScene, false, true, true);
						}
                    }else{
	                   handleWorldEndMove();
                    }
					ok=true;
					break;
				default:
					break;
				}
        		   return ok;
		};
		};
	}
	
	/**
	 * Builds the horizontally scrolling world carousel: cards 500 px apart from worldXPosition,
	 * worlds 1 to 4 then a not-available card at +2000, a back button, and a scene listener for
	 * drags.
	 */
	protected void createWorldMenuScene() {

		// Resets the shared camera to a fixed, unchased view centred on the screen, undoing any
		// chase or bounds set before.
		mEngine.getCamera().reset();
        mWorldMenuScene = new Scene();
        mWorldMenuScene.setBackgroundEnabled(false);
        mBoundChaseCamera.setBounds(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        mBoundChaseCamera.setBoundsEnabled(false);
        mBoundChaseCamera.setChaseEntity(null);
        mBoundChaseCamera.setCenter(400, 240);
        
        Rectangle bg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		bg.setColor(0.398f, 0.598f, 1f);
		mWorldMenuScene.attachChild(bg);
        
		float startX=worldXPosition;
		int i=0;
		final Sprite ms = getWorldSelectionSprite(startX,i, 1,0,true);
		ms.setScale(2f);
		ms.setRotation(5);
		startX+=500;
		// Worlds 2 to 4 switch to a second picture once the cap passes the world before:
		// levelStartCap 15 gives world 2 picture 2 instead of 1, and 30 and 45 do the same for
		// worlds 3 and 4.
		if(levelStartCap>14){
			i=2;
		}else{
			i=1;
		}
		final Sprite ms2 = getWorldSelectionSprite(startX,i, 2,1,true);
		ms2.setScale(2f);
		ms2.setRotation(-5);
		startX+=500;
		if(levelStartCap>29){
			i=4;
		}else{
			i=3;
		}
		// Worlds 3 and 4 share this flag and are playable only when Store.levelCap is at least 21;
		// otherwise a tap on them returns to the main menu.
		final boolean wmInf=Store.levelCap>=21;
		final Sprite ms3 = getWorldSelectionSprite(startX,i, 3,2,wmInf);
		ms3.setScale(2f);
		ms3.setRotation(2);
		startX+=500;
		if(levelStartCap>44){
			i=6;
		}else{
			i=5;
		}
		
		final Sprite ms4 = getWorldSelectionSprite(startX,i, 4,3,wmInf);
		ms4.setScale(2f);
		ms4.setRotation(-7);
		
		// Cleared first because the list is static and outlives each rebuilt scene; its order is
		// the slot order the scroll code relies on.
		worldMenuItem.clear();
		worldMenuItem.add(ms);
		worldMenuItem.add(ms2);
		worldMenuItem.add(ms3);
		worldMenuItem.add(ms4);
		
		// Not-available card at the fifth slot; it arms 99, which no world card uses, and a tap on
		// it returns to the main menu.
		final Sprite msNA = new Sprite(worldXPosition+2000, 240-Store.mWorldMenuNA.getHeight()/2, Store.mWorldMenuNA){
			   @Override
               public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        		   boolean ok=false;
        		   switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					worldMenuAction.setState(99);
					tabedDown2.x=pSceneTouchEvent.getX();
					ok=true;
					break;
				case TouchEvent.ACTION_MOVE:	
					handleWorldMove(tabedDown2.x-pSceneTouchEvent.getX());
					if(Math.abs(tabedDown2.x-pSceneTouchEvent.getX())>18){
						worldMenuAction.setState(0);
					}
					tabedDown2.x=pSceneTouchEvent.getX();
					ok=true;
					break;
				case TouchEvent.ACTION_UP:
					if(worldMenuAction.getState()==99){
						mWorldMenuScene.back();
						mMenuScene.reset();
                    	createMenuScene();
                    	mMainScene.setChildScene(mMenuScene, false, true, true);
                    }else{
	                   handleWorldEndMove();
                    }
					ok=true;
					break;
				case TouchEvent.ACTION_OUTSIDE:
					ok=true;
					break;
				default:
					break;
				}
        		   return ok;
		};
		};
		
		msNA.setScale(2f);
		msNA.setRotation(4);
		worldMenuItem.add(msNA);
		
		mWorldMenuScene.attachChild(ms);
		mWorldMenuScene.registerTouchArea(ms);

		mWorldMenuScene.attachChild(ms2);
		mWorldMenuScene.registerTouchArea(ms2);
		
		mWorldMenuScene.attachChild(ms3);
		mWorldMenuScene.registerTouchArea(ms3);
		
		mWorldMenuScene.attachChild(ms4);
		mWorldMenuScene.registerTouchArea(ms4);
		
		mWorldMenuScene.attachChild(msNA);
		mWorldMenuScene.registerTouchArea(msNA);
		
		
    	// Back button: down, move and outside events are consumed, and release returns to the main
    	// menu.
    	Sprite back = new Sprite(50, 400, Store.mPauseBackRegion){
			   @Override
               public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        		boolean ok=false;
                switch(pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_MOVE:
                case TouchEvent.ACTION_DOWN:
                case TouchEvent.ACTION_OUTSIDE:
                	ok=true;
					break;
                case TouchEvent.ACTION_UP:
                    mWorldMenuScene.back();
                    mMenuScene.reset();
                    createMenuScene();
                    mMainScene.setChildScene(mMenuScene, false, true, true);
                	ok=true;
                    break;
            }
                return ok;
		};
		};
        mWorldMenuScene.attachChild(back);
        mWorldMenuScene.registerTouchArea(back);
        
        
        
    	// Scene-level drag handling: down records X and passes it to worldMenuAction.setPosX,
    	// moves scroll and disarm any pending card tap, and up snaps the row. Up still returns
    	// false.
    	mWorldMenuScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
            @Override
            public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
                if(pSceneTouchEvent.isActionDown()) {
                	tabedDown.x=pSceneTouchEvent.getX();
                	worldMenuAction.setPosX(pSceneTouchEvent.getX());
                     return true;
                } else  if(pSceneTouchEvent.isActionMove()) {
                	handleWorldMove(tabedDown.x-pSceneTouchEvent.getX());
                	tabedDown.x=pSceneTouchEvent.getX();
                	worldMenuAction.setState(0);
                	return true;
               }else  if(pSceneTouchEvent.isActionUp()) {
            	   handleWorldEndMove();
            	}

                return false;
            }
    	});
		
	}

	
	
	
	/**
	 * Shifts the cards left by ch, the X lost since the last event, positive when the finger moves
	 * left. It moves only while the first card is left of x 400 for a rightward drag or right of x
	 * -1400 for a leftward one; with the first card at 300 and the finger going from 500 to 460,
	 * ch is 40 and the cards move to 260.
	 */
	protected void handleWorldMove(float ch) {
		if( (worldMenuItem.get(0).getX()<400 && ch<0) ||
				(worldMenuItem.get(0).getX()>-1400 && ch>0)	){
		
		
			// A step of 100 px or more in one event is ignored.
			if(Math.abs(ch)<100){
				
				for(Sprite sp:worldMenuItem){
					sp.setPosition(sp.getX()-ch, sp.getY());
				}
				
				
			
			}
		}
		
	}

	/**
	 * Rounds each card's X + 250 to the nearest multiple of spacePostion and animates it there in
	 * 0.25 s. X 330 gives (330 + 500) / 500 = 1, target 250. For negative positions the half slot
	 * is subtracted, because the int cast truncates toward zero: X -700 gives (-450 - 250) / 500 =
	 * -1.4, cast to -1, target -750.
	 */
	protected void handleWorldEndMove() {
		
		// snap every item to the nearest slot of spacePostion width
		for(int i=0;i<worldMenuItem.size();i++){
			int indexChange=(int)((worldMenuItem.get(i).getX()+250+spacePostion/2)/spacePostion);
			if(worldMenuItem.get(i).getX()+250<0){
				
				indexChange=(int)((worldMenuItem.get(i).getX()+250-spacePostion/2)/spacePostion);
			}
			float ch= indexChange*spacePostion;
			ch=ch-250;
			if(i==0){
				worldXPosition=ch;
			}
			worldMenuItem.get(i).registerEntityModifier(new MoveModifier(0.25f, worldMenuItem.get(i).getX(), ch, worldMenuItem.get(i).getY(), worldMenuItem.get(i).getY()));
		}	
	}

	
	
	
	protected void createWorldGridMenuScene() {
		mWorldMenuScene = new MenuScene(mBoundChaseCamera);
		mWorldMenuScene.setBackgroundEnabled(true);

		int i=0;
		/* Background */
		Rectangle bg = new Rectangle(0, 0, 800, 800);
		bg.setColor(1f, 0.824f, 0.484f);
		mWorldMenuScene.attachChild(bg);
 
		SpriteMenuItem ms = new SpriteMenuItem(0, Store.mWorldMenu[i]);
		ms.setPosition(200, 40);
		ms.setRotation(5);
		if(levelStartCap>14){
			i=2;
		}else{
			i=1;
		}
		SpriteMenuItem ms2 = new SpriteMenuItem(1, Store.mWorldMenu[i]);
		ms2.setPosition(400, 40);
		ms2.setRotation(-5);
		i++;
		if(levelStartCap>29){
			i=4;
		}else{
			i=3;
		}
		int wmi=2;
		if(Store.levelCap<21){
			wmi=1000;
		}
		SpriteMenuItem ms3 = new SpriteMenuItem(wmi, Store.mWorldMenu[i]);
		ms3.setPosition(200, 230);
		ms3.setRotation(-2);
		i++;
		if(levelStartCap>44){
			i=6;
		}else{
			i=5;
		}
		wmi=3;
		if(Store.levelCap<21){
			wmi=1000;
		}
		
		SpriteMenuItem ms4 = new SpriteMenuItem(wmi, Store.mWorldMenu[i]);
		ms4.setPosition(400, 230);
		ms4.setRotation(7);
		
		SpriteMenuItem backItem = new SpriteMenuItem(1000, Store.mPauseBackRegion);
		backItem.setPosition(50, 400);
		
		
		final Vector2 tabedDown=new Vector2();
		mWorldMenuScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
            @Override
            public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
               boolean ok=false;
            	if(pSceneTouchEvent.isActionDown()) {
                	tabedDown.x=pSceneTouchEvent.getX();
                	ok=true;
                } else  if(pSceneTouchEvent.isActionMove()) {
                	Log.v("xxx", "X="+pSceneTouchEvent.getX());
                	ok=true;
               }
            	
                return ok;
            }
    	});
		

	}
	/**
	 * Builds the 5 by 3 level grid for selectedLevelTheme, with its own click listener: ID 1000
	 * returns to the main menu, any other ID is the level index to start.
	 */
	protected void createLevelMenuScene() {
		mLevelMenuScene = new MenuScene(mBoundChaseCamera);
		mLevelMenuScene.setBackgroundEnabled(false);
		/* Background */
		Rectangle back = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		back.setColor(0.398f, 0.598f, 1f);
		// Background colour per theme; any other value keeps the sky blue set just before.
		if (selectedLevelTheme == 1) {
			back.setColor(0.313f, 0.176f, 0.086f);
		} else if (selectedLevelTheme == 2) {
			back.setColor(0.1f, 0f, 0.5f);
		} else if (selectedLevelTheme == 3) {
			back.setColor(0.2f, 0.7f, 1f);
		}
		mLevelMenuScene.attachChild(back);

		// Decoration per theme; theme 3 gets none.
		if (selectedLevelTheme == 0) {
			Sprite sp4 = new Sprite(600, 260, Store.mBackRoundTree[0]);
			mLevelMenuScene.attachChild(sp4);

			Sprite sp42 = new Sprite(150, 260, Store.mBackRoundTree[0]);
			mLevelMenuScene.attachChild(sp42);

			Sprite sp5 = new Sprite(430, 60, Store.mBackRoundCloud[0]);
			mLevelMenuScene.attachChild(sp5);

			Sprite sp6 = new Sprite(30, 60, Store.mBackRoundCloud[0]);
			mLevelMenuScene.attachChild(sp6);

			Sprite sp7 = new Sprite(330, 310, Store.mOutSet[1]);
			mLevelMenuScene.attachChild(sp7);
		} else if (selectedLevelTheme == 1) {
			Sprite sp5 = new Sprite(150, 250, Store.mBackRoundCloud[1]);
			mLevelMenuScene.attachChild(sp5);

			Sprite sp6 = new Sprite(130, 80, Store.mCaveSet[1]);

			mLevelMenuScene.attachChild(sp6);

			Sprite sp2 = new Sprite(30, 60, Store.mCaveSet[0]);
			mLevelMenuScene.attachChild(sp2);

			Sprite sp7 = new Sprite(550, 100, Store.mCaveSet[2]);
			mLevelMenuScene.attachChild(sp7);
		} else if (selectedLevelTheme == 2) {
			Sprite sp5 = new Sprite(550, 230, Store.mBackRoundTree[2]);
			mLevelMenuScene.attachChild(sp5);

			Sprite sp6 = new Sprite(150, 340, Store.mBackRoundCloud[2]);

			mLevelMenuScene.attachChild(sp6);

			Sprite sp2 = new Sprite(430, 60, Store.mIceSet[1]);
			mLevelMenuScene.attachChild(sp2);

			Sprite sp7 = new Sprite(30, 60, Store.mIceSet[2]);
			mLevelMenuScene.attachChild(sp7);
		}

		int[][] tmplevel = { { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 }

		};

		for (int i = 0; i < tmplevel.length - 1; i++) {
			for (int ii = 0; ii < tmplevel[i].length; ii++) {

				if (tmplevel[i][ii] != -1) {
					TiledSprite ts = new TiledSprite(ii * 64, i * 64, 65, 65,
							Store.mGroundRegion[tmplevel[i][ii]][selectedLevelTheme]);
					mLevelMenuScene.attachChild(ts);
				}

			}

		}

		// Cell position is x = rx * bw + 176 and y = ry * bh + 50 with rx 1..5 and ry 1..3; a 64
		// px button would put the first cell at (240, 114).
		int spaceY = 50;
		int spaceX = 176;
		int bw = Store.mLevelMenu[0].getWidth();
		int bh = Store.mLevelMenu[0].getHeight();
		// lc starts at 15 * theme and counts across the grid row by row, so theme 1 shows levels
		// 15 to 29 labelled 16 to 30.
		int lc = 15 * selectedLevelTheme;
		db = new DBAdapter(this);
		db.open();

		for (int ry = 1; ry < 4; ry++) {
			for (int rx = 1; rx < 6; rx++) {
				long lives = -1;
				// A level is playable when it is within the unlock cap and below RBLevel.maxLevel:
				// its button ID is the level index, and column 3 of its last score row gives how
				// many energy icons show under the number. Locked levels get a plain sprite that
				// does not respond to clicks.
				if (lc <= levelStartCap && lc < RBLevel.maxLevel) {
					SpriteMenuItem ms = new SpriteMenuItem(lc, Store.mLevelMenu[0]);
					ms.setPosition(rx * bw + spaceX, ry * bh + spaceY);
					mLevelMenuScene.addMenuItem(ms);
					Cursor c = db.getScore(lc);
					if (c.moveToLast()) {
						lives = c.getInt(3);
					}
					c.close();
				} else {
					Sprite ms = new Sprite(rx * bw + spaceX, ry * bh + spaceY,
							Store.mLevelMenu[1]);
					mLevelMenuScene.attachChild(ms);
				}
				Text ltext = new Text(rx * bw + spaceX + bw / 4, ry * bh + spaceY
						+ bh / 4, Store.mFont, String.valueOf(lc + 1),
						HorizontalAlign.CENTER);
				mLevelMenuScene.attachChild(ltext);
				lc++;
				if (lives > 0) {
					for (int i2 = 0; i2 < lives; i2++) {
						// Icons are 15 px squares 15 px apart, starting 6 px left of the label (bw
						// / 4 + 1 - 7) and 25 px below it; icon i uses Store.mEnergyStuff[i + 1].
						Sprite ss = new Sprite(rx * bw + spaceX + bw / 4+ (i2 * 15 + 1)-7, ry * bh + spaceY + bh/ 4+25, 15,15, Store.mEnergyStuff[i2+1]);
						mLevelMenuScene.attachChild(ss);
					}
				}
			}
		}
		SpriteMenuItem backItem = new SpriteMenuItem(1000, Store.mPauseBackRegion);
		backItem.setPosition(10, 400);
		mLevelMenuScene.addMenuItem(backItem);
		// Own listener instead of handleActions, because any ID other than 1000 here means a level
		// index.
		mLevelMenuScene.setOnMenuItemClickListener(new IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(final MenuScene pMenuScene,
					final IMenuItem pMenuItem, final float pMenuItemLocalX,
					final float pMenuItemLocalY) {
				switch (pMenuItem.getID()) {
				case 1000:
					mLevelMenuScene.back();
					mMenuScene.reset();
					createMenuScene();
					mMainScene.setChildScene(mMenuScene, false, true, true);
					break;
				default:
					level = pMenuItem.getID();
					setLevel();
					break;
				}
				return true;
			}
		});

	}

	/**
	 * Opening story; a click on any of its items goes on to the world carousel.
	 */
	protected void createStory1Scene() {

		mStory1Scene = new MenuScene(mBoundChaseCamera);
		mStory1Scene.setBackgroundEnabled(false);

		StorySceneFactory.populateStartStoryScene(mStory1Scene);

		mStory1Scene.setOnMenuItemClickListener(new IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(final MenuScene pMenuScene,
					final IMenuItem pMenuItem, final float pMenuItemLocalX,
					final float pMenuItemLocalY) {
				handleActions(MENU_TO_WORLD);

				return true;
			}
		});

	}

	/**
	 * Full-screen splash item; a tap on it clears the splash and shows the main menu.
	 */
	protected void createStartScene() {
		mStartScene = new MenuScene(mBoundChaseCamera);
		mStartScene.setBackgroundEnabled(false);

		Rectangle rec = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		rec.setColor(1, 1, 1);
		SpriteMenuItem start = new SpriteMenuItem(1000, Store.startRegion);
		start.setPosition(0, 0);
		mStartScene.attachChild(rec);
		mStartScene.addMenuItem(start);

		mStartScene.setOnMenuItemClickListener(new IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(final MenuScene pMenuScene,
					final IMenuItem pMenuItem, final float pMenuItemLocalX,
					final float pMenuItemLocalY) {
				mStartScene.back();
				createMenuScene();
				mMainScene.setChildScene(mMenuScene, false, true, true);
				return true;
			}
		});

	}

	/**
	 * Closing picture shown by setLevel after the last level; its next button at (710, 400)
	 * returns to the main menu.
	 */
	protected void createStory1EndScene() {

		mStoryEndScene = new MenuScene(mBoundChaseCamera);
		mStoryEndScene.setBackgroundEnabled(false);
		Rectangle rec = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		rec.setColor(0, 0, 0);
		mStoryEndScene.attachChild(rec);
		SpriteMenuItem story1 = new SpriteMenuItem(1000, Store.story1End);
		story1.setPosition(0, 0);
		// Attached as a plain child rather than added as a menu item, so only the next button
		// reacts.
		mStoryEndScene.attachChild(story1);

		SpriteMenuItem next = new SpriteMenuItem(1000, Store.mPauseNextRegion);
		next.setPosition(710, 400);

		mStoryEndScene.addMenuItem(next);
		mStoryEndScene.setOnMenuItemClickListener(new IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(final MenuScene pMenuScene,
					final IMenuItem pMenuItem, final float pMenuItemLocalX,
					final float pMenuItemLocalY) {
				mStoryEndScene.back();
				mMenuScene.reset();
				createMenuScene();
				mMainScene.setChildScene(mMenuScene, false, true, true);
				return true;
			}
		});

	}

	/**
	 * Credits screen; a click on any of its items returns to the main menu.
	 */
	protected void createAuthorsScene() {
		mAuthorsScene = new MenuScene(mBoundChaseCamera);
		mAuthorsScene.setBackgroundEnabled(false);
		StorySceneFactory.populateAuthorScene(mAuthorsScene);
		mAuthorsScene.setOnMenuItemClickListener(new IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(final MenuScene pMenuScene,
					final IMenuItem pMenuItem, final float pMenuItemLocalX,
					final float pMenuItemLocalY) {
				mAuthorsScene.back();
				mMenuScene.reset();
				createMenuScene();
				mMainScene.setChildScene(mMenuScene, false, true, true);
				return true;
			}
		});

	}

	/**
	 * Turns tilt into steering and jumps: X goes to move() for the settings test ball or to
	 * RBLevel1.move in a running level, and a Y reading below jumpSensitive triggers a single jump
	 * through the jumped latch.
	 */
	@Override
	public void onAccelerometerChanged(
			final AccelerometerData pAccelerometerData) {
		if (currentPhase == SETTINGS_PHASE) {
			Store.mOrjentationVertical.setText(df.format(pAccelerometerData
					.getY()));
			move(pAccelerometerData.getX(),moveSensitive);
			// In settings the ball jumps only while its sprite is below y 400, near the floor wall
			// at 478, so it cannot jump again in mid-air; -10 sends it up the screen.
			if ((!jumped && pAccelerometerData.getY() < jumpSensitive
					&& mMainScene.getChildScene() != null) && getFace().getY()>400) {

				Body b = (Body) getFace().getUserData();
				b.setLinearVelocity(mTempVector.set(b.getLinearVelocity().x,
						-10));
				jumped = true;
			} else if (pAccelerometerData.getY() >= jumpSensitive) {
				jumped = false;
			}
		}
		// In a level, steering and jumping need playing and sceneReady set and paused clear;
		// RBLevel1.jump receives the current child scene.
		if (playing && sceneReady && !paused) {
			RBLevel1.move(pAccelerometerData.getX(),moveSensitive);
			if (!jumped && pAccelerometerData.getY() < jumpSensitive
					&& mMainScene.getChildScene() != null) {
				Scene scene = mMainScene.getChildScene();
				RBLevel1.jump(scene);
				jumped = true;
			} else if (pAccelerometerData.getY() >= jumpSensitive) {
				jumped = false;
			}
		}

	}

	/**
	 * Moves past a finished level. Indices 14, 29 and 44 close worlds 1 to 3 and show story parts
	 * 1, 2 and 3 without advancing level; any other level is incremented and built by setLevel.
	 */
	public static void nextLevel() {
		if (level == 14) {
			mMainScene.reset();
			mMainScene.clearChildScene();
			hideHud();
			mStory1Scene = new MenuScene(mBoundChaseCamera);
			mStory1Scene.setBackgroundEnabled(false);
			StorySceneFactory.populateStoryScene(mStory1Scene, 1);
			mMainScene.setChildScene(mStory1Scene);
			currentPhase = STORY2_PHASE;
		} else if (level == 29) {

			mMainScene.clearChildScene();
			hideHud();
			mStory1Scene = new MenuScene(mBoundChaseCamera);
			mStory1Scene.setBackgroundEnabled(false);
			StorySceneFactory.populateStoryScene(mStory1Scene, 2);
			mMainScene.setChildScene(mStory1Scene);
			currentPhase = STORY3_PHASE;
		} else if (level == 44) {

			mMainScene.clearChildScene();
			hideHud();
			mStory1Scene = new MenuScene(mBoundChaseCamera);
			mStory1Scene.setBackgroundEnabled(false);
			StorySceneFactory.populateStoryScene(mStory1Scene, 3);
			mMainScene.setChildScene(mStory1Scene);
			currentPhase = STORY4_PHASE;
		} else {
			level++;
			setLevel();
		}
	}

	/**
	 * Builds and shows the level scene for level, or the closing story scene when level equals
	 * RBLevel.maxLevel.
	 */
	public static void setLevel() {
		if (level == RBLevel.maxLevel) {
			hideHud();
			mMainScene.setChildScene(mStoryEndScene, false, true, true);
			playing = false;
		} else {
			// Raises the unlock cap to the level being started: with cap 5, starting level 6 sets
			// it to 6, so the grid offers that level next time.
			if (level >= levelStartCap && level <= RBLevel.maxLevel) {
				levelStartCap = level;
			}
			mMainScene.reset();
			mMainScene.clearChildScene();
			mLevelScene = RBLevel1.getLevelScene(mmEngine, mmContext,
					mBoundChaseCamera, level);
			mMainScene.setChildScene(mLevelScene);
			// A new touch listener is attached to each level scene: any ACTION_DOWN jumps, the
			// touch counterpart of the forward tilt.
			mMainScene.getChildScene().setOnSceneTouchListener(
					new IOnSceneTouchListener() {
						@Override
						public boolean onSceneTouchEvent(Scene pScene,
								TouchEvent pSceneTouchEvent) {
							boolean ok = false;
							if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
								Log.v("tot", "touche");
								RBLevel1.jump(pScene);
								ok = true;
							}
							return ok;
						}
					});

		}
	}

	/**
	 * The menu key toggles the pause overlay during play; the back key leaves the current screen
	 * according to currentPhase. Both keys are consumed by returning true; other keys go to the
	 * base class.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_MENU
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {

			if (playing) {
				if (mMainScene.hasChildScene()) {
					// The overlay is nested in the level scene and the pause start is recorded in
					// levelTime; PAUSE_GAME later calls pauseEnd.
					if (mmEngine.isRunning()) {
						createPauseScene(false);
						mMainScene.getChildScene().setChildScene(mPauseScene,
								false, true, true);
						RBLevel1.levelTime.setPauseStart();
					} else {
						// With the engine stopped, the menu key closes the overlay instead of
						// opening another.
						mPauseScene.back();
					}

				}
			}

		} else if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (currentPhase) {
		    case PLAYING_PHASE:
		    	// Back during play goes to the main menu only while the engine runs and does
		    	// nothing otherwise.
		    	if(mmEngine.isRunning()){
					handleActions(GAME_TO_MENU);
				}
		    	break;
		    case SETTINGS_PHASE:
		    	handleActions(SETTINGS_TO_MENU);
				break;
		    case HELP_PHASE:
		    	handleActions(HELP_TO_MENU);
				break;
		    case LEVEL_MENU_PHASE:
		    	mLevelMenuScene.back();
				mMenuScene.reset();
				createMenuScene();
				mMainScene.setChildScene(mMenuScene, false, true, true);
				currentPhase = MAIN_MENU_PHASE;
		    	break;
		    case AUTHORS_PHASE:	
		    	mAuthorsScene.back();
				mMenuScene.reset();
				createMenuScene();
				mMainScene.setChildScene(mMenuScene, false, true, true);
				currentPhase = MAIN_MENU_PHASE;
		    	break;
		    default:
		    	// In other phases, a back press during play with the engine stopped leaves the
		    	// level through PAUSE_TO_MENU.
		    	if (playing) {
					if (mMainScene.hasChildScene()) {
						if (!mmEngine.isRunning()) {
							handleActions(PAUSE_TO_MENU);
						} 
					}
				}
				break;
			
			}
			

		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
		return true;
	}

	/**
	 * Once loading has finished, leaving the activity ends it: the flags are cleared so tilt no
	 * longer reaches a level, and finish() closes it.
	 */
	@Override
	protected void onPause() {
		if (ready) {
			sceneReady = false;
			ready = false;
			finish();
		}
		super.onPause();

	}

	/**
	 * Central dispatcher for action codes from menus, keys and touch handlers. Each case builds or
	 * reuses the target scene, attaches it as the main scene's child and updates currentPhase;
	 * unknown codes return false.
	 */
	public boolean handleActions(final int pMenuItem) {
		boolean ok = true;
		switch (pMenuItem) {
		case MENU_NEW_GAME:
			// The old child is dropped before the level grid is built for the current
			// selectedLevelTheme.
			mMainScene.reset();
			mMainScene.clearChildScene();
			createLevelMenuScene();
			mMainScene.setChildScene(mLevelMenuScene);
			currentPhase = LEVEL_MENU_PHASE;
			break;
		// Story, then carousel: the story's click listener sends MENU_TO_WORLD.
		case MENU_STORY:
			mMainScene.reset();
			mMainScene.clearChildScene();
			createStory1Scene();
			mMainScene.setChildScene(mStory1Scene);
			currentPhase = STORY1_PHASE;
			break;
		// The credits are shown over the main scene without resetting it.
		case MENU_AUTHORS:
			createAuthorsScene();
			mMainScene.setChildScene(mAuthorsScene, false, true, true);
			currentPhase = AUTHORS_PHASE;
			break;
		// Quitting finishes the activity; onPause then runs as for any other exit.
		case MENU_QUIT:
			finish();
			break;
		case MENU_CONTINUE:
			setLevel();
			currentPhase = PLAYING_PHASE;
			break;
		// The music and sound toggles update the player and the saved setup, then rebuild the menu
		// so the toggle shows its new icon and action.
		case MENU_MUSIC_ON:
			MusicHandler.resume();
			db.open();
			db.updateMusic(1);
			db.close();
			createMenuScene();
			mMainScene.setChildScene(mMenuScene, false, true, true);
			break;
		case MENU_MUSIC_OFF:
			MusicHandler.halt();
			db.open();
			db.updateMusic(0);
			db.close();

			createMenuScene();
			mMainScene.setChildScene(mMenuScene, false, true, true);
			break;
		case MENU_SOUND_ON:
			MusicHandler.setSoundOn(true);
			db.open();
			db.updateSound(1);
			db.close();
			createMenuScene();
			mMainScene.setChildScene(mMenuScene, false, true, true);
			break;
		case MENU_SOUND_OFF:
			MusicHandler.setSoundOn(false);
			db.open();
			db.updateSound(0);
			db.close();

			createMenuScene();
			mMainScene.setChildScene(mMenuScene, false, true, true);
			break;

		case MENU_HELP:
			createHelpScene();
			mMainScene.setChildScene(mHelpScene, false, true, true);
			currentPhase = HELP_PHASE;
			break;
		// Opens a separate activity for the like screen.
		case MENU_FACE:
			Intent i = new Intent(this, FacebookLike.class);
			startActivity(i);
			break;
		// Opens the store listing through an ACTION_VIEW intent on a market URI.
		case MENU_BUY:

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.fullgame"));
			startActivity(intent);
			break;

		case MENU_RANK:
			// A toast must be shown from the UI thread, and this method runs on the engine's
			// update thread when called from a scene handler.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							mmContext,
							"Loading \"The Best players list\" from server. Please Wait!!!",
							Toast.LENGTH_LONG).show();
				}
			});
			mMainScene.clearChildScene();
			createResultListScene();
			mMainScene.setChildScene(mResultListScene, false, true, true);
			currentPhase = RESULT_PHASE;
			break;
		// The settings builder also replaces the physics world and the shared face.
		case MENU_SETTINGS:
			mMainScene.clearChildScene();
			createSettingsScene();
			mMainScene.setChildScene(mSettingsScene, false, true, true);
			currentPhase = SETTINGS_PHASE;

			break;
		// Leaves play mode before showing the carousel, so tilt stops reaching a level ball.
		case MENU_TO_WORLD:
			mMainScene.reset();
			mMainScene.clearChildScene();
			createWorldMenuScene();
			mMainScene.setChildScene(mWorldMenuScene);
			playing=false;
			currentPhase = WORLD_MENU_PHASE;

			
			break;
		// Reuses the existing level grid rather than building one, so mLevelMenuScene must already
		// exist.
		case WORLD_MENU_1:
			mMainScene.reset();
			mMainScene.clearChildScene();
			mLevelMenuScene.reset();
			mMainScene.setChildScene(mLevelMenuScene);
			playing = false;
			currentPhase = WORLD_MENU_PHASE;

			break;
		// Leaves the level from the pause overlay: HUD removed, main menu rebuilt, play mode off.
		case PAUSE_TO_MENU:
			hideHud();
			mPauseScene.back();
			mMenuScene.reset();
			createMenuScene();
			mMainScene.setChildScene(mMenuScene, false, true, true);
			playing = false;
			currentPhase = MAIN_MENU_PHASE;
			break;
		// Rebuilds the same level index and installs a new tap-to-jump listener, since the old
		// listener belonged to the replaced scene.
		case PAUSE_RESTART:
			mPauseScene.back();
			mLevelScene = RBLevel1.getLevelScene(mmEngine, mmContext,
					mBoundChaseCamera, level);
			mMainScene.setChildScene(mLevelScene, false, true, true);

			mMainScene.getChildScene().setOnSceneTouchListener(
					new IOnSceneTouchListener() {
						@Override
						public boolean onSceneTouchEvent(Scene pScene,
								TouchEvent pSceneTouchEvent) {
							boolean ok = false;
							if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
								RBLevel1.jump(pScene);
								ok = true;
							}
							return ok;
						}
					});
			currentPhase = PLAYING_PHASE;
			break;
		// Closes the overlay, ends the pause interval in levelTime and starts the engine.
		case PAUSE_GAME:
			mPauseScene.back();
			RBLevel1.levelTime.pauseEnd();
			mmEngine.start();
			currentPhase = PLAYING_PHASE;
			break;
		case PAUSE_NEXT:
			// Goes on as the result panel's next does: a world's last level shows its story, the
			// level cap the closing picture, any other level is built by setLevel.
			mPauseScene.back();
			nextLevel();
			break;
		case GAME_TO_MENU:
			hideHud();
			mMenuScene.reset();
			createMenuScene();
			mMainScene.setChildScene(mMenuScene, false, true, true);
			playing = false;
			currentPhase = MAIN_MENU_PHASE;
			break;
		case HELP_TO_MENU:
			mHelpScene.back();
			mMenuScene.reset();
			createMenuScene();
			mMainScene.setChildScene(mMenuScene, false, true, true);
			currentPhase = MAIN_MENU_PHASE;
			break;
		// The rank list returns here; no scene is closed first because the menu replaces the
		// child.
		case RESULT_LIST_TO_MENU:
			mMenuScene.reset();
			createMenuScene();
			mMainScene.setChildScene(mMenuScene, false, true, true);
			currentPhase = MAIN_MENU_PHASE;
			break;
		case SETTINGS_TO_MENU:
			mSettingsScene.back();
			mMenuScene.reset();
			createMenuScene();
			mMainScene.setChildScene(mMenuScene, false, true, true);
			currentPhase = MAIN_MENU_PHASE;
			break;

		default:
			ok = false;
			break;
		}

		return ok;

	}

	/**
	 * Ball shared by move() and the tilt handler; createSettingsScene points it at the test ball.
	 */
	public static void setFace(AnimatedSprite face) {
		RollingBall.face = face;
	}

	public static AnimatedSprite getFace() {
		return face;
	}

	/**
	 * Lets code on the update thread open a dialog by posting showDialog to the UI thread; showD
	 * calls it directly and so must be called from the UI thread.
	 */
	public void openDialog(final int nro){
		runOnUiThread(new Runnable() {
	          public void run() {   
	        	  showDialog(nro);
	          }
	      });
	}
	
	public void loadLevelInfo(){
		runOnUiThread(new Runnable() {
	          public void run() {   
	        	  Toast.makeText(mmContext, "Loading Map data from server. Please Wait!!!", Toast.LENGTH_LONG).show();
	          }
	      });
	}
	
	public void showD(int nro){
		showDialog(nro);
	}
	/**
	 * Builds the nickname dialog for any ID. As with Android's managed dialogs, it is created on
	 * the first showDialog for an ID and reused after that, so the same field and its text come
	 * back.
	 */
	@Override
	protected Dialog onCreateDialog( int pID) {
		
		final EditText input = new EditText(this);
		input.setMaxLines(1);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(input);
		builder.setCancelable(false);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// A non-empty entry has double quotes and angle brackets turned into underscores
				// and is cut to 10 characters, so a<b>"c becomes a_b__c; it then updates
				// RankListScene.userName and its on-screen text. Empty input keeps the old name.
				if (!"".equals(input.getText().toString())) {
					String inputTxt = input.getText().toString()
							.replace("\"", "_").replace("<", "_")
							.replace(">", "_");
					if(inputTxt.length()>10){
						inputTxt=inputTxt.substring(0,10);
					}
					RankListScene.userName = inputTxt;
					Store.userNameText.setText(RankListScene.userName);
				}

			}
		});
		builder.setNegativeButton("Back",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder.setTitle("Give Nick Name");
		return builder.create();
	}

	/**
	 * Static variant for callers without an instance; it passes the stored context and activity,
	 * while createResultListScene passes this instance.
	 */
	public static void createRankListScene() {
		mResultListScene = RankListScene.getScene(mmEngine, mmContext, mmrb,
				mBoundChaseCamera);
	}
	public void createResultListScene() {
		mResultListScene = RankListScene.getScene(mmEngine, this, this,
				mBoundChaseCamera);

	}

}
