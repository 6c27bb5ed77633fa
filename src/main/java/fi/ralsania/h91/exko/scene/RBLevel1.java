/*
 * Builds and runs one playable level as a single static state machine. getLevelScene loads the
 * level grid and XML-defined enemies and dynamic blocks, creates a fresh physics world and the
 * ball sprite with its body, and registers a per-frame handler. Each frame, that handler raises
 * gravity during the ready/set/go intro, applies horizontal friction, tracks landing speed for the
 * shadow and squash effect, handles hit blinking, death and falling out, and opens the
 * level-complete overlay at the exit. Input reaches the ball through jump and move, and enemies
 * report damage through isHit. Every method reads and writes the static fields that getLevelScene
 * resets, so getLevelScene must run before any of them.
 */
package fi.ralsania.h91.exko.scene;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.heyzap.sdk.HeyzapLib;

import fi.ralsania.h91.exko.LevelSelectionButton;
import fi.ralsania.h91.exko.ParallaxSprite;
import fi.ralsania.h91.exko.RollingBall;
import fi.ralsania.h91.exko.db.DBAdapter;
import fi.ralsania.h91.exko.db.DBHandler;
import fi.ralsania.h91.exko.level.LevelFactor;
import fi.ralsania.h91.exko.music.MusicHandler;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BackroundItem;
import fi.ralsania.h91.exko.utils.BodyPool;
import fi.ralsania.h91.exko.utils.GadgetFactory;
import fi.ralsania.h91.exko.utils.ItemFactory;
import fi.ralsania.h91.exko.utils.LevelTime;
import fi.ralsania.h91.exko.utils.RankFactory;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.HorizontalAlign;
import org.w3c.dom.NodeList;

public class RBLevel1 {
	
	/**
	 * Replaced on every getLevelScene call; the instance built here only exists so the first call
	 * has a world to dispose.
	 */
	private static PhysicsWorld mPhysicsWorld = new PhysicsWorld(new Vector2(0,10f), false);
	private static final FPSLogger fpsLogger = new FPSLogger();
	/**
	 * Scratch vector reused for every setLinearVelocity call, so no per-frame allocation is made;
	 * its contents are only valid until the next use.
	 */
	private static final Vector2 mTempVector=new Vector2();
	public static Body faceBody;
	/**
	 * The same vector is handed to the new world and then mutated in place each frame before
	 * setGravity, so the intro ramp only takes effect through that setGravity call.
	 */
	private static final Vector2 mGravity = new Vector2();
	public static AnimatedSprite face;
	public static AnimatedSprite face2;
	/**
	 * Level size in 64-pixel tiles, overwritten from the level data; a width of 20 gives a
	 * 1280-pixel-wide level.
	 */
	static int levelWidth = 20;
	public static int levelHeight = 10;
	/**
	 * Count of collectible grid items placed at load; the exit only completes the level once this
	 * is back at 0.
	 */
	public static int itemIndex = 0;
	/**
	 * Remaining hits; each hit passed by isHit takes one, and reaching 0 starts the death
	 * animation, so a fresh level survives two hits and dies on the third.
	 */
	public static int heal = 3;
	/**
	 * Multiplier applied to the whole end-of-level score; values above 1 also add the diamond and
	 * the "*bonus" label to the overlay.
	 */
	public static int bonus = 1;
	private static int[][] level;
	static int levelTheme = 0;
	private static DBAdapter dba;
	private static Sprite shadow;
	private static Sprite facePalm;
	private static Sprite facePalm2;
	public static AnimatedSprite computer;
	public static LevelTime levelTime;
	
	public static int LAYER_BACKROUND = 0;
	public static int LAYER_STATIC_BLOCKS = 1;
	public static int LAYER_BREAKBLE_BLOCKS = 2;
	public static int LAYER_BUGABOOS = 3;
	public static int LAYER_ITEMS = 4;
	public static int LAYER_BONUS_ITEMS = 5;
	public static int LAYER_DYNAMICS_BLOCKS = 6;
	public static int LAYER_OVERALL = 7;
	public static int LAYER_FRONT = 8;
	public static int LAYER_POPUP = 9;
	/**
	 * Time of the last counted hit in milliseconds; isHit ignores contacts until blinkTime has
	 * passed since it.
	 */
	public static long hitTimer = 0;
	public static long blinkTimer = 0;
	/**
	 * Set by the death animation; while true the frame handler calls timeToRestart and the face is
	 * never made visible again.
	 */
	private static boolean smileyIsDeath = false;
	/**
	 * Set when the exit is reached so the landing logic and blink recovery leave the shrinking
	 * exit animation alone.
	 */
	private static boolean roundEnd = false;
	static long jumpTime = 1;
	/**
	 * Camera centre saved when the overlay opens; the frame handler pins the camera there while
	 * paused so the overlay stays on screen.
	 */
	static float pauseX = 0;
	static float pauseY = 0;
	
	static boolean faceBlink = false;
	/**
	 * Length of the invulnerable blinking period after a hit, in milliseconds.
	 */
	static long blinkTime = 2000;
	/**
	 * move ignores input until the clock passes this time.
	 */
	public static long throwTime = 0;
	/**
	 * Largest downward speed seen since the last landing; positive y points down in this world.
	 */
	static float dropSpeed = 0;
	/**
	 * Movement and jumping stay locked until the clock passes this time; it is set by a hard
	 * landing.
	 */
	static long dropDelay = 0;
	/**
	 * Never changed by this class from its zero start, so handing it to setLinearVelocity stops
	 * the body.
	 */
	static final Vector2 dropVector=new Vector2();
	static Vector2 dropPosition = new Vector2();
	
	private static long deathTime = 0;
	private static Vector2 deathPostion= new Vector2();
	private static final Vector2 dropedPosition= new Vector2();
	
	/**
	 * Grid row just below the face, computed during a hard landing.
	 */
	static int yGridPosition;
	
	public static void setDb(DBAdapter db){
		dba=db;
	}

	/**
	 * Resets all shared state, builds the scene and returns it; the caller must install it as the
	 * main scene's child. Calling it again (the restart button does) discards the previous world
	 * on the update thread. The level timer is created last, and the frame handler reads it every
	 * frame.
	 */
	public static Scene getLevelScene(Engine mEngine, final Context context, final BoundCamera mBoundChaseCamera, int currentLevel){
		smileyIsDeath = false;
		roundEnd = false;
		RollingBall.playing = true;
		RollingBall.sceneReady = false;
		RollingBall.paused = false;
		BodyPool.reset();
		mGravity.y = 0;
		bonus = 1;
		// One logger for every level, registered once.
		mEngine.unregisterUpdateHandler(fpsLogger);
		mEngine.registerUpdateHandler(fpsLogger);
		// The last level's world is disposed once the frame that may still step it is over.
		final PhysicsWorld lastPhysicsWorld = mPhysicsWorld;
		mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				lastPhysicsWorld.dispose();
			}
		});
		// The world starts with zero gravity because mGravity.y was just set to 0. The frame
		// handler then raises it by 0.1 per frame, so full gravity arrives after about 100 frames.
		mPhysicsWorld = new PhysicsWorld(mGravity, false);
		heal = 3;
		itemIndex = 0;
		Store.score = 0;
		dropSpeed = 0;
    	
    	LevelFactor lf = new LevelFactor(currentLevel);	
		
		// Top row of the level in tiles; the camera will not scroll above viewTop*64 pixels.
		int viewTop = lf.getFieldTop();
		levelWidth = lf.getFieldWidth();
		levelHeight = lf.getFieldHeight();
		level = lf.getLevel(levelHeight, levelWidth);
		levelTheme = lf.getFieldTextureType();
		
		// The list is walked twice below: items with a non-negative parallax modifier are attached
		// before the level so they draw behind it, and negative ones are attached at the end so
		// they draw in front.
		List<BackroundItem> backrounds = ItemFactory.populateBackrounds(lf.getBackroundItemsList(), levelTheme);
		
		int faceXPosition = lf.getFaceStartPoint().x;
    	int faceYPosition = lf.getFaceStartPoint().y;
    	int exitX = lf.getExitPoint().x;
    	int exitY = lf.getExitPoint().y;
    	
    	NodeList bugaboosList = lf.getBugaboos();
  	
    	NodeList blocksList = lf.getDynamicBlocks();
		
		final Scene scene = new Scene();
		float[] bgColor=lf.getFieldRGB();
			
		scene.setBackground(new ColorBackground(bgColor[0], bgColor[1], bgColor[2]));
		// Bounds are in pixels: x runs 0..levelWidth*64 and y viewTop*64..levelHeight*64, so a 20
		// by 10 level with top 0 gives 1280 by 640.
		mBoundChaseCamera.setBounds( 0, levelWidth*64, viewTop * 64, levelHeight*64);
		mBoundChaseCamera.setBoundsEnabled(true);
		List<ParallaxSprite> parallaxSprites = new ArrayList<ParallaxSprite>();
		
		// Backround items behind the level (non-negative modifier)
		for(BackroundItem back : backrounds){
			
			// Shifts the item left by 400 times its modifier; for example, position 1000 with
			// modifier 0.5 starts at 800, and moveParallax then slides it with the camera centre.
			float fixedX = back.getPositionX() - 400 * back.getModifier();
			ParallaxSprite backRoundTree = new ParallaxSprite( fixedX, back.getPositionY(), back.getmTextureRegion());
			backRoundTree.setParallaxModifier(back.getModifier());
			
			if(back.getScala() > 0)
				backRoundTree.setScale(back.getScala());
			
			if(back.getModifier() >= 0){

				scene.attachChild(backRoundTree);
				parallaxSprites.add( backRoundTree);
			}
		}
		
		// face is the sprite driven by physics; face2 and facePalm2 are hidden copies used only
		// for the scripted squash, death and exit animations, so those can scale and move freely
		// while the body stays put.
		face = new AnimatedSprite(faceXPosition, faceYPosition, Store.mCircleFaceTextureRegion[levelTheme]);
		face.setScale(1.5f);
		face.setCurrentTileIndex(0);
		
		face2 = new AnimatedSprite(faceXPosition, faceYPosition, Store.mCircleFaceTextureRegion[levelTheme].clone());
		face2.setScale(1.5f);
		face2.setCurrentTileIndex(0);
		
		// The body is created from the sprite's position and size, and the connector registered
		// below copies its position and rotation back to the sprite each step.
		faceBody = PhysicsFactory.createCircleBody(mPhysicsWorld, face, BodyDef.BodyType.DynamicBody, ItemFactory.LIGHT_FACE);
		faceBody.setUserData("ball");
		face.setUserData(faceBody);
		mBoundChaseCamera.setChaseEntity(face);
		
		
		shadow = new Sprite(faceXPosition - 30, faceYPosition + 32, Store.mFaceShadow);
		facePalm = new Sprite(faceXPosition - 30, faceYPosition + 32, Store.mPalmFaceShadow);
		facePalm.setScale(1.5f);
		facePalm2 = new Sprite(faceXPosition - 30, faceYPosition + 32, Store.mPalmFaceShadow.clone());
		facePalm2.setScale(1.5f);
		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face, faceBody, true, true));
		ItemFactory.makeLevel(mPhysicsWorld, scene , level, levelWidth, levelHeight, levelTheme);
		
		// Grid values 55 become small score items (type 0, 50 points) that count toward itemIndex;
		// values 15 and 35 become large score items (type 1, 200 points) that are optional for
		// finishing. Row y and column x map to pixels as x*64 and y*64, plus the offsets shown.
		for(int y=0;y<levelHeight;y++){
			for(int x=0;x<levelWidth;x++){				
				if(level[y][x] == 55){
					scene.attachChild(ItemFactory.createScoreItem(scene, x*64 + 16, y*64 + 32, 0, 50));
					itemIndex++;
				} else if(level[y][x] == 15 || level[y][x] == 35 ){
					scene.attachChild(ItemFactory.createScoreItem(scene, x*64, y*64 + 32, 1, 200));
				}
			}
		}

		ItemFactory.populateBugaboos(scene, bugaboosList);
		
		computer = new AnimatedSprite(exitX, exitY, Store.mComputer);
		computer.setCurrentTileIndex(0);
		scene.attachChild(computer);
		
		// Attach order sets draw order: exit computer, then shadow, face and its overlay, then the
		// hidden animation copies, then the ready/set/go signs on top.
		scene.attachChild(shadow);
		scene.attachChild(face);
		scene.attachChild(facePalm);
		face2.setVisible(false);
		scene.attachChild(face2);
		facePalm2.setVisible(false);
		scene.attachChild(facePalm2);
		
		final Sprite ready = new Sprite(0,0, Store.mReady);
		final Sprite set = new Sprite(0,0, Store.mSet);
		set.setVisible(false);
		final Sprite go = new Sprite(0,0, Store.mGo);
		go.setVisible(false);
		
		scene.attachChild(ready);
		scene.attachChild(set);
		scene.attachChild(go);
		
		// Per-frame game logic; it runs before the physics world, which is registered as an update
		// handler later in this method.
		scene.registerUpdateHandler(new IUpdateHandler() {
		
			@Override
			public void reset() {
			//Nothing to reset
			}
		
			@Override
			public void onUpdate(//
				final float pSecondsElapsed) {
					
					// While the overlay is open, the camera is held at the centre saved by
					// drawLayer instead of chasing the face.
					if(!RollingBall.playing && RollingBall.paused)
						mBoundChaseCamera.setCenter(pauseX,pauseY);
					handleDropSpeed();
					
					// Gravity ramps up during the ready / set / go intro
					if(mGravity.y < 10.1){
						
						// The signs follow the face; set appears once gravity passes 5.1 and go
						// once it passes 9.9, at roughly frames 51 and 100 from the start of the
						// level.
						mGravity.y += 0.1f;
						ready.setPosition(face.getX() - 62 , face.getY() - 32 );
						set.setPosition(face.getX() - 43 , face.getY() - 32 );
						go.setPosition(face.getX() - 21 , face.getY() - 32 );
						
						if(!set.isVisible() && mGravity.y < 9.9 && mGravity.y > 5.1){
							ready.setVisible(false);
							set.setVisible(true);
						} else if(mGravity.y > 9.9){
							set.setVisible(false);
							go.setVisible(true);
							go.registerEntityModifier(new ScaleModifier(2, 1, 0));
						}
						mPhysicsWorld.setGravity(mGravity); 
					}
					Store.mTimeLeft.setText(//
							levelTime.toStringTimeLeft());
					
					// Falling below the bottom row (levelHeight*64 pixels) restarts the level
					// unless the overlay is open.
					if(face.getY() > levelHeight * 64 && !RollingBall.paused){
						MusicHandler.playSound(Store.mSoundDeath);
						RollingBall.setLevel();
					}
					
					if(smileyIsDeath)
						timeToRestart();
						
					// Reaching the exit only counts when every counted item has been collected;
					// drawLayer then pauses, so later frames do not open the overlay again.
					if(face.collidesWith(computer)){
						if(itemIndex == 0){
							faceBody.setLinearVelocity(0, 0);
		    			 	faceBody.setAngularVelocity(0);    	    	   			
		    			 	levelTime.setEndTime(System.currentTimeMillis() / 1000);
		    			 	drawLayer(mBoundChaseCamera);
						}
					}
					
					for(ParallaxSprite parallax : parallaxSprites)
						parallax.moveParallax(mBoundChaseCamera.getCenterX());
					
					// While blinking, handleBlink toggles visibility; after it ends, the face is
					// shown again unless a hard-landing lock, death or round end is in progress.
					if(isBlinking()){
						handleBlink();
					} else if( !face.isVisible() && canMove() && !smileyIsDeath && !roundEnd){
						face.setVisible(true);
						facePalm.setVisible(true);
						face2.setVisible(false);
						facePalm2.setVisible(false);
					}
					
					// Simple friction: horizontal speed moves 0.05 toward zero each frame, so the
					// top speed of 7 fades in about 140 frames without input.
					if(faceBody.getLinearVelocity().x >0)
						faceBody.setLinearVelocity(mTempVector.set(faceBody.getLinearVelocity().x - 0.05f, //
							faceBody.getLinearVelocity().y));
					else if( faceBody.getLinearVelocity().x < 0)
						faceBody.setLinearVelocity(mTempVector.set(faceBody.getLinearVelocity().x + 0.05f, //
							faceBody.getLinearVelocity().y));
					
					// The shadow and face overlay follow the sprite after physics has moved it, so
					// they lag by one step.
					shadow.setPosition( face.getX() - 28 , face.getY() - 4);
					facePalm.setPosition( face.getX() , face.getY() );
					
				}
		});
		
		// Each dynamic block needs type, posX, posY, rotation, scaleX and scaleY attributes; the
		// numeric ones are parsed as floats and handed to GadgetFactory with the current world.
		for(int i=0; i<blocksList.getLength(); i++){
			String blockType = blocksList.item(i).getAttributes().getNamedItem("type").getNodeValue();

			String strX =  blocksList.item(i).getAttributes().getNamedItem("posX").getNodeValue();
			String strY =  blocksList.item(i).getAttributes().getNamedItem("posY").getNodeValue();
			String strR =  blocksList.item(i).getAttributes().getNamedItem("rotation").getNodeValue();
			String strSX =  blocksList.item(i).getAttributes().getNamedItem("scaleX").getNodeValue();
			String strSY =  blocksList.item(i).getAttributes().getNamedItem("scaleY").getNodeValue();
			
			createDynamicBlock(Float.parseFloat(strX), //
					Float.parseFloat(strY), //
					Float.parseFloat(strR), //
					Float.parseFloat(strSX), //
					Float.parseFloat(strSY), //
					blockType, //
					scene);
		}
		
		// The HUD is given the collectible count gathered from the grid above, so it must come
		// after that loop.
		ItemFactory.initHUD( mBoundChaseCamera, itemIndex);
		scene.registerUpdateHandler(mPhysicsWorld);
		
		ItemFactory.populateHiddenFields(scene, levelWidth, levelHeight, level, levelTheme);
		
		// Backround items in front of the level (negative modifier)
		for(BackroundItem back : backrounds){
			
			float fixedX = back.getPositionX() - 400 * back.getModifier();
			ParallaxSprite backRoundTree = new ParallaxSprite( fixedX, back.getPositionY(), back.getmTextureRegion());
			backRoundTree.setParallaxModifier(back.getModifier());
			
			if(back.getScala() > 0)
				backRoundTree.setScale(back.getScala());

			if(back.getModifier() < 0){
				scene.attachChild(backRoundTree);
				parallaxSprites.add( backRoundTree);
			}
	    }
		
		// Only now is the scene marked ready and the phase set to playing, after every entity and
		// handler exists.
		RollingBall.sceneReady = true;
		RollingBall.currentPhase = RollingBall.PLAYING_PHASE;
		// A fresh 120-unit timer; the frame handler calls it every frame, so it must exist before
		// the first update.
		levelTime = new LevelTime(120) ;
		return scene;
	}

	/**
	 * Jumps only once full gravity is reached, outside a landing lock and while touching ground;
	 * the scene argument is not used.
	 */
	public static void jump(Scene scene){
		if(	face != null && //
				mPhysicsWorld != null && //
				!RollingBall.paused && //
				mGravity.y > 9.9 && 
				canMove() && isContact() ){
			MusicHandler.playSound(Store.mSoundJump);
			// Negative y is upward here, so -10 launches the ball while keeping its horizontal
			// speed.
			faceBody.setLinearVelocity(mTempVector.set(faceBody.getLinearVelocity().x, -10));
			shadow.setVisible(false);
			jumpTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Ground test used by jump. Returns true for any pooled block the face overlaps whose top is
	 * below face.y - height and whose scaled width spans the face's horizontal centre, for any
	 * overlapping gadget, or while the shadow is visible.
	 */
	private static boolean isContact(){
		
    	// For a block at x 128, width 64 and scaleX 2, the centre is 160 and the span 96..224, so
    	// the face centre must lie strictly inside that span.
    	for(AnimatedSprite sprite : BodyPool.getList())
    		if(sprite.collidesWith(face))
    			if( sprite.getY() > face.getY() - face.getHeight() &&
    					((sprite.getX() + sprite.getWidth() * 0.5f) - ((sprite.getWidth() * sprite.getScaleX()) * 0.5f)) < face.getX() + face.getWidth() * 0.5f &&
    					((sprite.getX() + sprite.getWidth() * 0.5f) + ((sprite.getWidth() * sprite.getScaleX()) * 0.5f)) > face.getX() + face.getWidth() * 0.5f )
    				return true;
    	for(AnimatedSprite sprite : BodyPool.getGadgetList()){
    		if(sprite.collidesWith(face)){
    			return true;
    		}
    	}
    	// The shadow is shown by handleDropSpeed after a soft landing, so it doubles as a grounded
    	// flag.
    	return shadow.isVisible();
    }
	
	/**
	 * Bounce after a hit: x velocity is reversed and scaled by 1.5, so 4 becomes -6, while
	 * vertical speed is kept; the argument is not used.
	 */
	public static void jumpBack(AnimatedSprite face){
		MusicHandler.playSound(Store.mSoundHit);
		faceBody.setLinearVelocity(mTempVector.set(faceBody.getLinearVelocity().x * -1.5f, //
				faceBody.getLinearVelocity().y));
	}
	
	/**
	 * Adds y / moveSensitive to the current x velocity; for example, velocity 6, tilt 3 and
	 * sensitivity 1 give 9, clamped to 7.
	 */
	public static void move(float y, float moveSensitive){
		if(	face != null && //
			mPhysicsWorld != null && //
			mGravity.y > 9.9 && //
			canMove()){
			if(faceBody != null){
				float newVelocity = faceBody.getLinearVelocity().x + y / moveSensitive;
				
				// Input is ignored entirely until throwTime passes.
				if(throwTime< System.currentTimeMillis()){

					// The ±7 cap is only applied while nothing is jointed to the ball, so
					// joint-driven motion can exceed it.
					if(faceBody.getJointList().isEmpty()){
						if(newVelocity > 7)
							newVelocity = 7;
						else if(newVelocity < -7)
							newVelocity = -7;
					}
					faceBody.setLinearVelocity(mTempVector.set(newVelocity, //
							faceBody.getLinearVelocity().y));					
				}
			}

		}
	}
	
	/**
	 * Thin wrapper that passes the current physics world, so gadgets are always created in the
	 * level's active world.
	 */
	public static void createDynamicBlock(float x, float y, float rotation, float scaleX, float sclaeY, //
    		String type, Scene scene){
    	GadgetFactory.handleGadget(x, y, rotation, scaleX, sclaeY, type, scene, mPhysicsWorld);
    }
	
	@SuppressWarnings("static-access")
	public static void drawLayer(final BoundCamera mBoundChaseCamera){

		if(!RollingBall.paused){
			MusicHandler.playSound(Store.mLevelDone);
			pauseX = mBoundChaseCamera.getCenterX();
			pauseY = mBoundChaseCamera.getCenterY();
			
			// The start cap only advances when the level just played is at or above it and the
			// maximum level allows it.
			if(RollingBall.level >= RollingBall.levelStartCap && RBLevel.maxLevel >= RollingBall.levelStartCap)
				RollingBall.levelStartCap++;
			roundEndAnimation();
			RollingBall.paused = true;
			RollingBall.playing = false;
			// Centres the overlay art on the camera; widths are halved so a 400-pixel region sits
			// 200 pixels left of centre.
			float positionX = (mBoundChaseCamera.getCenterX() - Store.mPauseScreenRegion.getWidth() / 2 );
			float positionY = (mBoundChaseCamera.getCenterY() - Store.mPauseScreenRegion.getHeight() / 2 );
			float yPadding = 30;
			
			Sprite pauseScreenRound = new Sprite( positionX, positionY, Store.mPauseScreenRegion );
			
			Rectangle back = new Rectangle( mBoundChaseCamera.getCenterX() - 400, mBoundChaseCamera.getCenterY() - 240, //
					RollingBall.SCREEN_WIDTH, RollingBall.SCREEN_HEIGHT);
			back.setColor(0, 0, 0);
			back.setAlpha(0.3f);
			
			// Everything below is attached to the main scene's current child scene, which at this
			// point is the running level scene.
			final Scene mPauseScene = RollingBall.mMainScene.getChildScene();

			float sleep = 0.5f;

			Vector2 backButtonPosition = new Vector2(((int) mBoundChaseCamera.getCenterX() -128), //
					(int)mBoundChaseCamera.getCenterY() + yPadding);
			// Each button starts 400 pixels off its final place (back from the left, reset from
			// below, next from the right) and slides in with a MoveModifier.
			LevelSelectionButton pauseBack = new LevelSelectionButton( RollingBall.PAUSE_TO_MENU, backButtonPosition.x -400, //
				backButtonPosition.y, Store.mPauseBackRegion){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, //
							float pTouchAreaLocalY){
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){

							RollingBall.hideHud();
							RollingBall.mMainScene.setChildScene(RollingBall.mMenuScene, false, true, true);
						}
						return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					}
			};
			mPauseScene.registerTouchArea(pauseBack);
			pauseBack.registerEntityModifier(new MoveModifier(sleep, pauseBack.getX(), backButtonPosition.x, //
					pauseBack.getY(), pauseBack.getY() ));
			
			Vector2 resetButtonPosition = new Vector2(((int) mBoundChaseCamera.getCenterX() -32), //
					(int)mBoundChaseCamera.getCenterY() + yPadding - 10);
			LevelSelectionButton pauseReset = new LevelSelectionButton( RollingBall.PAUSE_RESTART, resetButtonPosition.x, //
				resetButtonPosition.y + 400, Store.mPauseResetRegion){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, //
							float pTouchAreaLocalY){
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
							
							// Restart rebuilds the whole level through getLevelScene and
							// reinstalls the touch listener, since the new scene has none; the
							// listener jumps on ACTION_DOWN and consumes only that action.
							RollingBall.mLevelScene = ( getLevelScene( RollingBall.mmEngine, RollingBall.mmContext, // 
									mBoundChaseCamera, RollingBall.level) );
							
			    			RollingBall.mMainScene.setChildScene(RollingBall.mLevelScene, false, true, true);
			    			RollingBall.mMainScene.getChildScene().setOnSceneTouchListener(new Scene.IOnSceneTouchListener(){
			    				@Override
			    				public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
			    					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
			    						jump(pScene);
			    					 	return true;
			    					} else{
			    						return false;
			    					}
			    					
			    				}
			    			});
						}
						return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					}
			};
			mPauseScene.registerTouchArea(pauseReset);
			pauseReset.registerEntityModifier(new MoveModifier(sleep, pauseReset.getX(), resetButtonPosition.x, //
					pauseReset.getY(), resetButtonPosition.y ));
						
			Vector2 frontButtonPosition = new Vector2(((int) mBoundChaseCamera.getCenterX() + 64), //
					(int)mBoundChaseCamera.getCenterY() + yPadding);
			
			long timeScore = 0;
			
			// Time bonus is 50 points per unit of used time and only counts when positive.
			if(levelTime.getUsedTime() > 0)
				timeScore = levelTime.getUsedTime() * 50;
			// Example: score 500, used time 60 (3000), heal 2 (2000) gives 5500; with bonus 2 the
			// total is 11000.
			long scoreBonus = (Store.score+timeScore+(heal * 1000)) * bonus;
			
			final AnimatedSprite diamond = new AnimatedSprite(mBoundChaseCamera.getCenterX() -37, mBoundChaseCamera.getCenterY() + yPadding -48,//
					Store.mItems[1]);
			diamond.setScale(0.5f);
			
			long hScore = scoreBonus;
			
			// A level number of -1 or below skips the database, so the high score shown is just
			// this run's total.
			if(RollingBall.level > -1)
				hScore = DBHandler.updateHighScore(dba, RollingBall.level, (int) scoreBonus, heal);

			// Label rows line up with the value rows in textScores, including the blank line after
			// the high score.
			String topicText = "High Score   \n\nScore       \nTime Bonus  \nEnergy Bonus\nTotal        ";
	
			if(bonus > 1){
				topicText = "High Score   \n\nScore       \nTime Bonus  \nEnergy Bonus\nTotal *" + bonus ;
				mPauseScene.attachChild(diamond);
			}
	
			LevelSelectionButton pauseFront = new LevelSelectionButton( RollingBall.PAUSE_NEXT, 
				frontButtonPosition.x+400, (int)mBoundChaseCamera.getCenterY() + yPadding, Store.mPauseNextRegion){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, //
							float pTouchAreaLocalY){
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
							// Normal levels go to the next level; otherwise the total is submitted
							// to the Heyzap leaderboard and the rank service, the HUD is hidden
							// and the result list is shown.
							if(RollingBall.level > -1)
								RollingBall.nextLevel();
							else{
								HeyzapLib.submitScore(RollingBall.mmContext, "" + scoreBonus, scoreBonus + " points", "YOUR_LEADERBOARD_ID");
								postScore(scoreBonus);
								RollingBall.hideHud();
								RollingBall.mMainScene.clearChildScene();
								RollingBall.createRankListScene();
								RollingBall.currentPhase = RollingBall.RESULT_PHASE;
								RollingBall.mMainScene.setChildScene(RollingBall.mResultListScene, false, true, true);
							}
						}
						return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					}
			};
			mPauseScene.registerTouchArea(pauseFront);
			pauseFront.registerEntityModifier(new MoveModifier(sleep, pauseFront.getX(), frontButtonPosition.x, //
					frontButtonPosition.y, frontButtonPosition.y ));
						
			// Attach order keeps the dim rectangle behind the panel and the buttons on top of it.
			mPauseScene.attachChild(back);
			mPauseScene.attachChild(pauseScreenRound);
			mPauseScene.attachChild(pauseBack);
			mPauseScene.attachChild(pauseReset);
			mPauseScene.attachChild(pauseFront);
				
			Text textCenter2 = new Text( mBoundChaseCamera.getCenterX() - 150, //
					mBoundChaseCamera.getCenterY() - 100,//
					Store.mFont, topicText, HorizontalAlign.LEFT);
	
			Text textScores = new Text( mBoundChaseCamera.getCenterX() + 70, //
					mBoundChaseCamera.getCenterY() -100,//
					Store.mFont, hScore+"\n\n" + //
							Store.score+"\n" + //
							(timeScore) + "\n" + //
							(heal * 1000) + "\n" + //
							scoreBonus, //
							HorizontalAlign.RIGHT);
			
			mPauseScene.attachChild(textCenter2);
			mPauseScene.attachChild(textScores);
		}
	}
	
	/**
	 * Closes the overlay and resumes the level timer; playing is not reset here.
	 */
	public static void closeLayer(){
		RollingBall.mMainScene.getChildScene().clearChildScene();
		RollingBall.paused = false;
		levelTime.pauseEnd();
	}
	
	public static void placeBlinking(boolean blink){
		faceBlink = blink;
	}
	
	public static boolean isBlinking(){
		return faceBlink;
	}
	
	/**
	 * Counts a hit only when the sprite overlaps the face, the last hit is more than blinkTime
	 * (2000 ms) old and the face is alive, so touching an enemy for 3 seconds from the first hit
	 * costs two hits, not one per frame.
	 */
	public static boolean isHit( AnimatedSprite stuff){
		boolean hit = false;
		long currentTime = System.currentTimeMillis();

		if(stuff.collidesWith(face) 
				&& hitTimer + blinkTime < currentTime
				&& !smileyIsDeath){
			hit = true;
			hitTimer = currentTime;
			RBLevel1.placeBlinking(true);
			heal--;
			MusicHandler.playSound(Store.mSoundHit);
			Store.energy.handleIndicator();
			
			// At zero heal the blink is cancelled so the death animation copies are not toggled by
			// handleBlink.
			if(heal < 1){
				RBLevel1.placeBlinking(false);
				smileyKillAnimation();
				MusicHandler.playSound(Store.mSoundDeath);
			}

		}
		return hit;
	}
	
	/**
	 * Called each frame while blinking; during the 2000 ms after a hit it flips face visibility
	 * every 200 ms, about ten flips in all, then clears the blink flag.
	 */
	public static void handleBlink(){
		long currentTime = System.currentTimeMillis();
		if(hitTimer + blinkTime > currentTime){
			if(blinkTimer + 200 < currentTime){
				
				// Showing again waits for canMove so a hard-landing animation is not covered by
				// the normal face.
				if(face.isVisible())
					face.setVisible(false);
				else if ( canMove() ){
					face.setVisible(true);
					facePalm.setVisible(true);
					face2.setVisible(false);
					facePalm2.setVisible(false);
				}
				
				blinkTimer = currentTime;
			}
		}else
			RBLevel1.placeBlinking(false);
	}
	
	/**
	 * Runs every frame after death: until deathTime it pins the body at the death spot with zero
	 * speed and spins the falling copy 3 degrees per frame, then restarts the level.
	 */
	private static void timeToRestart(){

		if(deathTime < System.currentTimeMillis()){

			RollingBall.setLevel();
		} else{
			faceBody.setTransform(deathPostion, 0);
			faceBody.setLinearVelocity(dropVector);
			face2.setRotation(face2.getRotation() +3);
		}
	}
	
	/**
	 * Hands the scene to the face2 copies: they grow from 1.5 to 3.5 and sink 350 pixels over 3 s,
	 * matching the 3000 ms deathTime set at the end.
	 */
	private static void smileyKillAnimation(){
		faceBody.setLinearVelocity(dropVector);
		faceBody.setAngularVelocity(0);
		deathPostion = faceBody.getPosition();
		faceBody.setTransform(faceBody.getPosition(), 0);
		face.setVisible(false);
		facePalm.setVisible(false);
		
		face2.setVisible(true);
		facePalm2.setVisible(true);
		face2.setPosition(face.getX(), face.getY() );
		facePalm2.setPosition(face2.getX(), face2.getY() );
		face2.registerEntityModifier(new ScaleModifier(3,1.5f,3.5f,1.5f,3.5f));
		face2.registerEntityModifier(new MoveModifier(3, face2.getX(), face2.getX(), face2.getY(), face2.getY()+350));
		face2.setRotation(0);
		facePalm2.setRotation(0);
		facePalm2.registerEntityModifier(new ScaleModifier(3,1.5f,3.5f,1.5f,3.5f));
		facePalm2.registerEntityModifier(new MoveModifier(3, face2.getX(), face2.getX(), face2.getY(), face2.getY()+350));

		shadow.setVisible(false);
		smileyIsDeath = true;
		deathTime = System.currentTimeMillis() + 3000;
	}
	
	/**
	 * Exit animation: the copies shrink from 1.5 to 0 over 2 s while moving to the computer's
	 * centre (8 pixels left of it), starting from the face's current rotation.
	 */
	private static void roundEndAnimation(){
		roundEnd = true;
		faceBody.setLinearVelocity(dropVector);
		faceBody.setAngularVelocity(0);
		deathPostion = faceBody.getPosition();
		faceBody.setTransform(faceBody.getPosition(), 0);
		face.setVisible(false);
		facePalm.setVisible(false);
		
		face2.setVisible(true);
		facePalm2.setVisible(true);
		face2.setPosition(face.getX(), face.getY() );
		facePalm2.setPosition(face2.getX(), face2.getY() );
		face2.registerEntityModifier(new ScaleModifier(2,1.5f,0f,1.5f,0f));
		face2.registerEntityModifier(new MoveModifier(2, face2.getX(), (computer.getX() + computer.getWidth() / 2 - 8), face2.getY(), (computer.getY() + computer.getHeight() / 2)));
		face2.setRotation(face.getRotation());
		facePalm2.registerEntityModifier(new ScaleModifier(2,1.5f,0f,1.5f,0f));
		facePalm2.registerEntityModifier(new MoveModifier(2, face2.getX(), (computer.getX() + computer.getWidth() / 2 - 8), face2.getY(), (computer.getY() + computer.getHeight() / 2)));

		shadow.setVisible(false);
		
	}
	
	/**
	 * Run first in each frame. Tracks peak downward speed; a climb past 1 or an upward speed below
	 * -5 hides the shadow, a soft landing (peak between 1 and 14) shows it again and resets the
	 * peak, and a landing above 14 may play the squash animation.
	 */
	private static void handleDropSpeed(){
		float curentSpeed = faceBody.getLinearVelocity().y;

		if(curentSpeed > dropSpeed){
			dropSpeed = curentSpeed;
			if(shadow.isVisible()){
				if(dropSpeed > 1)
					shadow.setVisible(false);
			}
				
			
		}else if(curentSpeed < -5 && shadow.isVisible()){
			shadow.setVisible(false);
		}else if(curentSpeed < 1 && dropSpeed > 1 && dropSpeed < 14 && !shadow.isVisible() && !roundEnd){		
			
			shadow.setVisible(true);
			dropSpeed = 0;
		}else if(curentSpeed < 1 && dropSpeed > 14){
			// Hard landing: squash the face for a while
			yGridPosition = (int) (( face.getY() ) / 64) + 1;
			// The squash only happens over a grid cell that hitToGrid accepts, inside the level
			// and with no joints; otherwise the peak is simply reset.
			if(yGridPosition < levelHeight && hitToGrid(yGridPosition) && faceBody.getJointList().isEmpty()){
				// Example: peak 17 gives delay 6, x scale 3, y scale about 0.167 and a 1.2 s
				// animation. Peaks at or below 14.8 give x scale 1.9 or less and skip the effect.
				float delay = dropSpeed - 11;
				float xscale = delay / 2;

				dropedPosition.x = faceBody.getPosition().x;
				dropedPosition.y = faceBody.getPosition().y;
						
				if(xscale > 1.9f){
					float yscale = 1f / delay;
					float timeDelay = delay / 5;
					faceBody.setLinearVelocity(dropVector);
					faceBody.setAngularVelocity(0);
					faceBody.setTransform(faceBody.getPosition(), 0);
					face.setVisible(false);
					facePalm.setVisible(false);
					face2.setVisible(true);
					facePalm2.setVisible(true);
					face2.setPosition(face.getX(), face.getY() + xscale + 5);
					facePalm2.setPosition(face2.getX(), face2.getY() );
					face2.registerEntityModifier(new ScaleModifier(timeDelay,xscale,1.5f,yscale,1.4f));
					face2.registerEntityModifier(new MoveModifier(timeDelay, face2.getX(), face2.getX(), face2.getY(), face.getY()));
					face2.setRotation(0);
					facePalm2.setRotation(0);
					facePalm2.registerEntityModifier(new ScaleModifier(timeDelay,xscale,1.5f,yscale,1.4f));
					facePalm2.registerEntityModifier(new MoveModifier(timeDelay, face2.getX(), face2.getX(), face2.getY(), face.getY()));
					
					dropSpeed = 0;
					shadow.setVisible(false);
					// The cast truncates timeDelay before multiplying, so 1.2 s yields 1000 ms
					// here and 1500 ms for dropDelay, which also gates jump and move through
					// canMove.
					jumpTime = System.currentTimeMillis() + (long )timeDelay * 1000;
					dropDelay = System.currentTimeMillis() + ((long )timeDelay * 1000 + 500);
					MusicHandler.playSound(Store.mSoundLanding);
				}
			}else
				dropSpeed = 0;
		}	
	}
	
	/**
	 * True once any hard-landing lock set in handleDropSpeed has expired; with dropDelay 0 it is
	 * true from the start.
	 */
	public static boolean canMove(){
		return dropDelay < System.currentTimeMillis();
	}
	
	private static boolean hitToGrid(int yPosition){
		// Samples the column under the face at x+24 pixels; a face at x 100 checks column 1.
		// Returns false for the listed cell codes.
		int xPosition = (int) ((face.getX() + 24) / 64);
		return level[yPosition][xPosition] != -1 &&  level[yPosition] [xPosition] != 1 && //
				level[yPosition][xPosition] != 1 && level[yPosition][xPosition] != 11 && level[yPosition][xPosition] != 12;
	}
	
	private static void postScore( long score) {
        RankFactory.sendScore( score);
    }
}
