/*
 * Builds the content of a level scene. It turns an integer tile grid into ground sprites with
 * static Box2D bodies and edge shadows, and places non-solid hidden tiles, collectable score
 * items, the HUD, background items and path-following enemies read from DOM NodeLists. Everything
 * shares static state in Store and RBLevel1. The per-frame handlers it registers test
 * RBLevel1.face for contact and then update score, break blocks, burn logs or fade tiles.
 * Store.mScore and Store.berries are assigned in initHUD and written by the score-item handler, so
 * initHUD must run before any item can be collected.
 */
package fi.ralsania.h91.exko.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import fi.ralsania.h91.exko.Bugaboo;
import fi.ralsania.h91.exko.RollingBall;
import fi.ralsania.h91.exko.gadget.Flame;
import fi.ralsania.h91.exko.music.MusicHandler;
import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.sprite.BerriesIndicator;
import fi.ralsania.h91.exko.sprite.BreakableSprite;
import fi.ralsania.h91.exko.sprite.EnergyIndicator;
import fi.ralsania.h91.exko.sprite.ScoreSprite;
import fi.ralsania.h91.exko.store.Store;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;
import org.w3c.dom.NodeList;

public class ItemFactory {

	/**
	 * Arguments are density, elasticity and friction; this is the default for ground tiles and
	 * walls.
	 */
	public final static FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.1f, 0.5f);
	/**
	 * Holds the same density, elasticity and friction values as FIXTURE_DEF.
	 */
	public final static FixtureDef LIGHT_FACE = PhysicsFactory.createFixtureDef(1, 0.1f, 0.5f);
	/**
	 * Elasticity 0.3 against 0.1 for the other ground fixtures makes the mushroom block bouncier.
	 */
	public final static FixtureDef FIXTURE_DEF_MUSHROOM = PhysicsFactory.createFixtureDef(0.7f, 0.3f, 0.5f);

	/**
	 * Generates an item that can be taken by Exci.
	 * 
	 * @param type
	 *            The type of the item
	 */
	public static ScoreSprite createScoreItem(final Scene sc, float x, float y, int type, final int score) {
		// A clone of the stored region is used for each item rather than the shared Store entry.
		final ScoreSprite item = new ScoreSprite(x, y, Store.mItems[type].clone(), score);
		item.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// collision control between Exci and item
				if (RBLevel1.face.collidesWith(item)) {
					// A score value of 200 marks a bonus item, which only raises the bonus count;
					// any other value is a berry, which lowers the remaining-item count and
					// refreshes the berries indicator.
					if (item.getScoreValue() == 200) {
						RBLevel1.bonus++;
					} else {
						RBLevel1.itemIndex--;
						Store.berries.handleIndicator();
					}

					MusicHandler.playSound(Store.mScoreUp);
					// The item is hidden, its score is added and the HUD text is rewritten; then
					// its score-up text is attached in its place and the item is detached from the
					// scene.
					item.setVisible(false);
					Store.score += item.getScoreValue();
					Store.mScore.setText("Score:" + Store.score);
					sc.attachChild(item.getScoreUpText());
					sc.detachChild(item);
				}
			}
		});
		return item;
	}


	/**
	 * Generates a rectangular ground object that the ball can roll on.
	 * 
	 * @param x
	 *            The x coordinate of the ground object
	 * @param y
	 *            The y coordinate of the ground object
	 * @param type
	 *            The type of the ground object, indicating whether the ground
	 *            object slopes.
	 */
	public static void createGroundBlock(final PhysicsWorld mPhysicsWorld, final Scene sc, int x, int y, int type, final int theme, int prevType, int nextType) {
		// Types 0 and 4 share a rectangle that spans -0.46875 to 0.8125 vertically in body-local
		// units, so the body is offset from the tile centre instead of filling it.
		if (type == 4 || type == 0) { // stopping ('jumiscool') block
			Vector2[] vertices = { new Vector2(-1, -0.46875f), new Vector2(1, -0.46875f), new Vector2(1, 0.8125f), new Vector2(-1, 0.8125f) };
			AnimatedSprite ground = new AnimatedSprite(x, y, 65f, 65f, Store.mGroundRegion[type][theme]);
			
			// Type 4 swaps its sprite by neighbour: both neighbours empty uses fixed region 2, an
			// empty previous cell uses 0, and an empty next cell uses 1. With both neighbours
			// filled it keeps mGroundRegion[4]. A cell in column 0 of makeLevel always has
			// prevType -1.
			if (type == 4) {
				if (prevType == -1 && nextType == -1) {
					ground = new AnimatedSprite(x, y, 65f, 65f, Store.mFixedGroundRegion[2][theme]); // single 'jumiscool' block
				} else if (prevType == -1) {
					ground = new AnimatedSprite(x, y, 65f, 65f, Store.mFixedGroundRegion[0][theme]); // 'jumiscool' block with open left end
				} else if (nextType == -1){
					ground = new AnimatedSprite(x, y, 65f, 65f, Store.mFixedGroundRegion[1][theme]); // 'jumiscool' block with open right end
				}
			}
			
			// The body is built after any sprite swap, so it is attached to the sprite that ends
			// up in the scene.
			PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF);
			sc.attachChild(ground);
			BodyPool.add(ground);
		} else if (type == 2) { // top-left surface
			// A full square with the (1,-1) corner cut diagonally between (0.5,-1) and (1,-0.5).
			Vector2[] vertices = { new Vector2(-1, -1), new Vector2(0.5f, -1), new Vector2(1, -0.5f), new Vector2(1, 1), new Vector2(-1, 1) };
			AnimatedSprite ground = new AnimatedSprite(x, y, 65f, 65f, Store.mGroundRegion[type][theme]);
			PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF);
			sc.attachChild(ground);
			BodyPool.add(ground);
		} else if (type == 12) { // top-right surface
			// The mirror of type 2: the (-1,-1) corner is cut between (-1,-0.5) and (-0.5,-1).
			Vector2[] vertices = { new Vector2(1, -1), new Vector2(1, 1), new Vector2(-1, 1), new Vector2(-1, -0.5f), new Vector2(-0.5f, -1) };
			AnimatedSprite ground = new AnimatedSprite(x, y, 65f, 65f, Store.mGroundRegion[type][theme]);
			PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF);
			sc.attachChild(ground);
			BodyPool.add(ground);
		} else if (type == 5) { // T boost
			// A narrow full-height bar, ±0.3125 wide, so the ball can touch only the centre stem.
			Vector2[] vertices = { new Vector2(-0.3125f, -1), new Vector2(0.3125f, -1), new Vector2(0.3125f, 1), new Vector2(-0.3125f, 1) };
			AnimatedSprite ground = new AnimatedSprite(x, y, 65f, 65f, Store.mGroundRegion[type][theme]);
			PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF);
			sc.attachChild(ground);
			BodyPool.add(ground);
		} else if (type == 6) { // Upside down T
			// A bar ±0.375 wide that stops at 0.7421875 instead of reaching the tile edge at 1.
			Vector2[] vertices = { new Vector2(-0.375f, -1), new Vector2(.375f, -1), new Vector2(.375f, .7421875f), new Vector2(-0.375f, .7421875f) };
			AnimatedSprite ground = new AnimatedSprite(x, y, 65f, 65f, Store.mGroundRegion[type][theme]);
			PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF);
			sc.attachChild(ground);
			BodyPool.add(ground);
		} else if (type == 7) { // Mushroom boost - ducking super
			// A flattened hexagon through the tile middle, pointed at x = 0 on both faces.
			Vector2[] vertices = { new Vector2(-1, -.3125f),new Vector2(0, -.5625f), new Vector2(1, -.3125f), new Vector2(1, 0.0625f), new Vector2(0, 0.3125f), new Vector2(-1, 0.0625f) };
			AnimatedSprite ground = new AnimatedSprite(x, y, 65f, 65f, Store.mGroundRegion[type][theme]);
			PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF_MUSHROOM);
			sc.attachChild(ground);
			BodyPool.add(ground);
		} else if (type == 16) { // fragile rock
			Vector2[] vertices = { new Vector2(-1, -0.46875f), new Vector2(1, -0.46875f), new Vector2(1, 0.8125f), new Vector2(-1, 0.8125f) };
			// Each fragile block clones the theme's breakable region so its tile state is its own.
			final BreakableSprite ground = new BreakableSprite(x, y, 65f, 65f, Store.mGroundBreakbleRegion[theme].clone());
			final Body body = PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF);

			// The connector keeps sprite position and rotation synced to the body and adds a
			// per-frame contact check with the ball.
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(ground, body, true, true) {
				@Override
				public void onUpdate(float pSecondsElapsed) {
					super.onUpdate(pSecondsElapsed);
					if (RBLevel1.face.collidesWith(ground)) {
						// hit() receives the ball position and velocity and returns whether the
						// hit counts, which gates only the sound. Breaking is checked separately
						// through isBroken().
						if (ground.hit(RBLevel1.face.getX(), RBLevel1.face.getY(), RBLevel1.faceBody.getLinearVelocity())) {
							MusicHandler.playSound(Store.mHitToBlock);
						}
						if (ground.isBroken()) {
							// On breaking, the block looks up its own connector, unregisters it,
							// destroys the body and then detaches the sprite, so no solid body
							// stays behind.
							PhysicsConnector bodyPhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(ground);
							mPhysicsWorld.unregisterPhysicsConnector(bodyPhysicsConnector);
							mPhysicsWorld.destroyBody(bodyPhysicsConnector.getBody());
							sc.detachChild(ground);
						}
					}
				}
			});

			sc.attachChild(ground);
			BodyPool.add(ground);
		} else if (type == 17) { // Flammable log
			Vector2[] vertices = { new Vector2(-1, -0.46875f), new Vector2(1, -0.46875f), new Vector2(1, 0.8125f), new Vector2(-1, 0.8125f) };
			final BreakableSprite ground = new BreakableSprite(x, y, 65f, 65f, Store.mGroundBreakbleRegion[theme].clone());
			final Body body = PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF);
			final Sprite nextShadow = new Sprite(x, y, 65f, 65f, Store.mTileShadows[0]);
			final Sprite prevShadow = new Sprite(x, y, 65f, 65f, Store.mTileShadows[1]);
			final Flame flame = new Flame();

			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(ground, body, true,	true) {
				@Override
				public void onUpdate(float pSecondsElapsed) {
					super.onUpdate(pSecondsElapsed);
					// Tile index 4 is the burnt-out state. This check runs before the contact
					// check, so removal happens on the update after the fourth advance.
					if (ground.getCurrentTileIndex() == 4) {
						// The body, the sprite and both shadow sprites are removed together; the
						// shadows are detached even if they were never attached.
						PhysicsConnector bodyPhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(ground);
						mPhysicsWorld.unregisterPhysicsConnector(bodyPhysicsConnector);
						mPhysicsWorld.destroyBody(bodyPhysicsConnector.getBody());

						sc.detachChild(ground);
						sc.detachChild(nextShadow);
						sc.detachChild(prevShadow);
					}

					if (ground.collidesWith(RBLevel1.face)) {
						// Contact advances the log at most one tile per 1000 ms. Starting from
						// tile 0, at least four separate advances, about three seconds apart
						// overall, are needed to reach tile 4.
						if (flame.getLastFlamed() + 1000 < System.currentTimeMillis()) {
							ground.nextTile();
							flame.setLastFlamed(System.currentTimeMillis());
						}
					}
				}
			});

			sc.attachChild(ground);
			BodyPool.add(ground);
			// The log attaches its own edge shadows only toward empty (-1) or 55 neighbours.
			// handleShadow excludes type 17, so it adds none for logs.
			if (nextType == -1 || nextType == 55) {
				sc.attachChild(nextShadow);
			}
			if (prevType == -1 || prevType == 55) {
				sc.attachChild(prevShadow);
			}
		} else { // horizontal surface
			final AnimatedSprite ground = new AnimatedSprite(x, y, 65f, 65f, Store.mGroundRegion[type][theme]);
			PhysicsFactory.createBoxBody(mPhysicsWorld, ground, BodyType.StaticBody, FIXTURE_DEF);
			sc.attachChild(ground);
			BodyPool.add(ground);
		}				
		
		handleShadow(x, y, prevType, type, nextType, sc);	
		
	}
	
	/**
	 * Adds up to two overlay shadows at the tile position: mTileShadows[2] when the next cell is
	 * -1, 55, 5 or 7, and mTileShadows[3] when the previous cell is one of those. Types 5, 7, 16,
	 * 17 and 4 never get either shadow. Type 1 gets no next-side shadow and type 11 no
	 * previous-side shadow. Example: type 2 with prevType 3 and nextType -1 gets only
	 * mTileShadows[2].
	 */
	private static void handleShadow(float x, float y, int prevType, int type, int nextType, Scene sc){
		// append shadows for block if following item allows it
		if ((nextType == -1 || nextType == 55 || nextType == 5 || nextType == 7) && 
				type != 1 && type != 5 && type != 7 && type != 16 && type != 17 && type != 4) {
			Sprite shadow = new Sprite(x, y, 65f, 65f, Store.mTileShadows[2]);
			sc.attachChild(shadow);
		}
		if ((prevType == -1 || prevType == 55 || prevType == 5 || prevType == 7) &&
				type != 11 && type != 5 && type != 7 && type != 16 && type != 17 && type != 4) {
			Sprite shadow = new Sprite(x, y, 65f, 65f, Store.mTileShadows[3]);
			sc.attachChild(shadow);
		}
	}

	public static void createGroundBlock1(final PhysicsWorld mPhysicsWorld, final Scene sc, int x, int y, final int theme, int prevType, int type, int nextType) {
		// This is for the top-left corner object that is used at the slope of
		// the ground
		Vector2[] vertices = { new Vector2(-1, -0.5f), new Vector2(0.5f, 1), new Vector2(-1, 1) };
		// A triangle filling the lower-left part of the tile, from (-1,-0.5) down to (0.5,1),
		// always textured with ground region 1.
		AnimatedSprite ground = new AnimatedSprite(x, y, 65f, 65f, Store.mGroundRegion[1][theme]);
		PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF);
		sc.attachChild(ground);
		BodyPool.add(ground);
		
		// type comes from makeLevel as 1, which suppresses the next-side shadow for this slope
		// corner.
		handleShadow(x, y, prevType, type, nextType, sc);
	}

	public static void createGroundBlock11(final PhysicsWorld mPhysicsWorld, final Scene sc, int x, int y, final int theme, int prevType, int type, int nextType) {
		// This is for the top-right corner object that is used at the slope of
		// the ground
		Vector2[] vertices = { new Vector2(1, -0.5f), new Vector2(1, 1), new Vector2(-0.5f, 1) }; // remember the vectors are local to the body of this sprite!
		// The mirror triangle of createGroundBlock1, always textured with ground region 11; here
		// handleShadow suppresses the previous-side shadow.
		AnimatedSprite ground = new AnimatedSprite(x, y, 65f, 65f, Store.mGroundRegion[11][theme]);
		PhysicsFactory.createPolygonBody(mPhysicsWorld, ground, vertices, BodyType.StaticBody, FIXTURE_DEF);
		sc.attachChild(ground);
		BodyPool.add(ground);
		
		handleShadow(x, y, prevType, type, nextType, sc);
	}

	public static void makeLevel(final PhysicsWorld mPhysicsWorld, final Scene sc, int[][] level, int xx, int yy, final int theme) {

		// Two 2-pixel-wide static walls at x = -2 and x = xx*64 bound the level horizontally. They
		// start 512 pixels above the grid and run to its bottom, for a height of yy*64+512.
		Shape leftCornel = new Rectangle(-2, -512, 2, yy*64+512);
		leftCornel.setColor(0.19804f, 0.7274f, 0.8784f);
		// Density 0 and elasticity 0.5 make the walls bounce the ball back more than ground tiles
		// do.
		FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f);
		PhysicsFactory.createBoxBody(mPhysicsWorld, leftCornel, BodyType.StaticBody, wallFixtureDef);
		sc.attachChild(leftCornel);
		Shape rightCornel = new Rectangle(xx * 64, -512, 2, yy*64+512);
		rightCornel.setColor(0.19804f, 0.7274f, 0.8784f);
		PhysicsFactory.createBoxBody(mPhysicsWorld, rightCornel, BodyType.StaticBody, wallFixtureDef);
		sc.attachChild(rightCornel);

		// level is indexed [row][column]: yy rows, each needing at least xx entries. Tiles sit on
		// a 64-pixel pitch while sprites are 65 pixels, so neighbours overlap by one pixel.
		for (int y = 0; y < yy; y++) {
			for (int x = 0; x < xx; x++) {
				// Cells -1, 55, 15, 25 and 35 get no ground tile here; 25 and 35 are drawn later
				// by populateHiddenFields.
				if (level[y][x] != -1 && level[y][x] != 55 && level[y][x] != 15 && level[y][x] != 25 && level[y][x] != 15 && level[y][x] != 35) { // these cells get no ground block
					int nextType = -1;
					int prevType = -1;
					
					// Neighbours outside the grid count as -1, as if empty. Example: in row [-1,
					// 2, 4], the 4 at x = 2 gets prevType 2 and nextType -1, so createGroundBlock
					// gives it fixed region 1.
					if (x > 0) {
						prevType = level[y][x-1];
					}
					if (x < xx-1) {
						nextType = level[y][x+1];
					}
					
					// Slope corners 1 and 11 take their own builders because their shape and
					// region are fixed; every other type goes through createGroundBlock's type
					// dispatch.
					if (level[y][x] == 1) {
						ItemFactory.createGroundBlock1(mPhysicsWorld, sc, x * 64, y * 64,
								theme, prevType, level[y][x], nextType);
					} else if (level[y][x] == 11) {
						ItemFactory.createGroundBlock11(mPhysicsWorld, sc, x * 64,
								y * 64, theme, prevType, level[y][x], nextType);
					} else {
						ItemFactory.createGroundBlock(mPhysicsWorld, sc, x * 64,
								y * 64, level[y][x], theme, prevType, nextType);
					}
				}
			}
		}
	}

	/**
	 * These tiles get region 3 of the theme and no physics body, so the ball passes through them.
	 */
	public static void populateHiddenFields(Scene sc, int width, int height, int[][] level, final int theme) {
		// Only cells 25 and 35 are handled. They are drawn with a cloned region 3 sprite and get
		// no body, so the ball rolls through them.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (level[y][x] == 25 || level[y][x] == 35) {
					// A Flame is used here only as a state and deadline holder: state 0 is
					// untouched, and state 1 means fading with a hide time in lastFlamed.
					final Flame flame = new Flame();
					final TiledSprite ground = new TiledSprite(x * 64, y * 64, 65f, 65f, Store.mGroundRegion[3][theme].clone());
					final Sprite nextShadow = new Sprite(x * 64, y * 64, Store.mTileShadows[2]);
					final Sprite prevShadow = new Sprite(x * 64, y * 64, Store.mTileShadows[3]);
					sc.attachChild(ground);
					// A shadow is added only toward an empty (-1) neighbour inside the grid; the
					// grid edge adds none here.
					if (x < width - 1 && level[y][x+1] == -1 && level[y][x] != 5 && level[y][x] != 7) {
						sc.attachChild(nextShadow);
					}
					if (x > 0 && level[y][x-1] == -1 && level[y][x] != 5 && level[y][x] != 7) {
						sc.attachChild(prevShadow);
					}
					ground.registerUpdateHandler(new IUpdateHandler() {
						@Override
						public void reset() {
						}

						@Override
						public void onUpdate(float pSecondsElapsed) {
							// First contact starts a 2-second alpha fade from 1 to 0 and sets the
							// deadline to now plus 2000 ms. Switching to state 1 stops later
							// contacts from restarting the fade.
							if (RBLevel1.face.collidesWith(ground) && flame.getState() == 0) {	
								ground.registerEntityModifier(new AlphaModifier(2, 1, 0));
								flame.setLastFlamed(System.currentTimeMillis()+2000);
								flame.setState(1);
							}
							// Once the deadline passes, the tile is hidden outright, so it stays
							// invisible whatever alpha the fade has reached.
							if (flame.getState() == 1 && flame.getLastFlamed() < System.currentTimeMillis()) {								
								ground.setVisible(false);
							}
						}
					});
				}
			}
		}
	}
	
	public static void initHUD(BoundCamera mBoundChaseCamera, int itemIndex) {
		HUD mHUD = new HUD();
			Sprite rec = new Sprite(2, 2, Store.mTopBar);
			// A ChangeableText's capacity is fixed at creation. "Score:XXXXX" allows 11
			// characters, so scores up to five digits fit. The level label shows RollingBall.level
			// + 1 in up to two digits.
			Store.mScore = new ChangeableText(325, 10, Store.mFont, "Score:" + Store.score, "Score:XXXXX".length());
			Store.mHits = new ChangeableText(590, 10, Store.mHitsFont, "LVL:" + (RollingBall.level + 1), "LVL:XX".length());
			// The timer text starts at "2:00" with room for four characters.
			Store.mTimeLeft = new ChangeableText(710, 10, Store.mPillsLeftFont, "2:00", "X:XX".length());
		mHUD.attachChild(rec);
		mHUD.attachChild(Store.mScore);
		mHUD.attachChild(Store.mHits);
		mHUD.attachChild(Store.mTimeLeft);
		// The energy and berries indicators are stored in Store for other code to update. The
		// berries indicator is created with the level's item count.
		Store.energy = new EnergyIndicator(202, 5, 35, 3, mHUD);
		Store.berries = new BerriesIndicator(5, 5, 160, itemIndex, mHUD);
		mBoundChaseCamera.setHUD(mHUD);
	}
	
	
	public static List<BackroundItem> populateBackrounds(NodeList nodeList, int theme) {
		List<BackroundItem> backrounds = new ArrayList<BackroundItem>();
		
		// Each node must carry positionX, positionY, parallax and name attributes; scala is
		// optional.
		for (int i = 0; i < nodeList.getLength(); i++) {
			TextureRegion region = Store.mBackRoundCloud[theme];
			String strX = nodeList.item(i).getAttributes().getNamedItem("positionX").getNodeValue();
			String strY = nodeList.item(i).getAttributes().getNamedItem("positionY").getNodeValue();
			String strP = nodeList.item(i).getAttributes().getNamedItem("parallax").getNodeValue();
			String strR = nodeList.item(i).getAttributes().getNamedItem("name").getNodeValue();
			// The string "null" stands for no scale, both when scala is absent and when it
			// literally holds "null".
			String strS = "null";
			if (nodeList.item(i).getAttributes().getNamedItem("scala") != null) {
				strS = nodeList.item(i).getAttributes().getNamedItem("scala").getNodeValue();
			}

			int xPos = Integer.parseInt(strX);
			int yPos = Integer.parseInt(strY);
			float modifier = Float.parseFloat(strP);

			// Unknown names keep the theme's cloud region. The hand, zulu and torch names pick a
			// theme-specific set, and any theme not listed falls back to the cave set.
			if ("tree".equals(strR)) {
				region = Store.mBackRoundTree[theme];
			} else if ("bush".equals(strR)) {
				region = Store.mFrontRoundBush;
			} else if ("left_hand".equals(strR)) {
				if (theme == 0) { // outside
					region = Store.mOutSet[0];
				} else if (theme == 3) { // rock
					region = Store.mArizonaSet[0];
				} else { // Cave
					region = Store.mCaveSet[0];
				}
			} else if ("right_hand".equals(strR)) {
				if (theme == 0) { // outside
					region = Store.mOutSet[1];
				} else if (theme == 2) { // ice
					region = Store.mIceSet[1];
				} else if (theme == 3) { // rock
					region = Store.mArizonaSet[1];
				} else { // Cave
					region = Store.mCaveSet[1];
				}
			} else if ("zulu".equals(strR)) {
				if (theme == 2) { // ice
					region = Store.mIceSet[2];
				} else { // CAVE
					region = Store.mCaveSet[2];
				}
			} else if ("torch".equals(strR)) {
				if (theme == 2) { // ice
					region = Store.mIceSet[3];
				} else { // CAVE
					region = Store.mCaveSet[3];
				}
			} else if ("a_suomi".equals(strR)) {
				region = Store.mAdroidSuomi;
			} else if ("antGame".equals(strR)) {
				region = Store.mAntGame;
			}
			
			// The parallax value is passed to BackroundItem as its modifier; the scale is applied
			// only when one was given.
			BackroundItem bi = new BackroundItem(xPos, yPos, modifier, region);
			if (strS != null && !"null".equals(strS)) {
				bi.setScala(Float.parseFloat(strS));
			}
			backrounds.add(bi);
		}
		return backrounds;
	}
	
	public static void populateBugaboos(final Scene scene, NodeList bugaboosList) {
		PathModifier.Path path2;

		for (int i = 0; i < bugaboosList.getLength(); i++) {
			// Each enemy node must carry all seven attributes. type indexes Store.mEvils and also
			// decides whether the tether line is shown.
			String strX = bugaboosList.item(i).getAttributes().getNamedItem("positionX").getNodeValue();
			String strY = bugaboosList.item(i).getAttributes().getNamedItem("positionY").getNodeValue();
			String strT = bugaboosList.item(i).getAttributes().getNamedItem("type").getNodeValue();
			String strD = bugaboosList.item(i).getAttributes().getNamedItem("duration").getNodeValue();
			String strTC = bugaboosList.item(i).getAttributes().getNamedItem("tileCount").getNodeValue();
			String strTS = bugaboosList.item(i).getAttributes().getNamedItem("tileStart").getNodeValue();
			String strTE = bugaboosList.item(i).getAttributes().getNamedItem("tileEnd").getNodeValue();
			
			final Bugaboo buga = new Bugaboo(Integer.parseInt(strX), Integer.parseInt(strY), Store.mEvils[Integer.parseInt(strT)].clone());
			// Tracks the smallest y among the start and all waypoints, which becomes the fixed
			// anchor height of the tether line.
			float lineYtmp = buga.getY();
			NodeList pathList = bugaboosList.item(i).getChildNodes();
			// path's defined
			if (pathList != null && pathList.getLength() > 0) {
				buga.animate(100, true);
				path2 = new PathModifier.Path(3)
						.to(buga.getX(), buga.getY())
						.to(buga.getX(), buga.getY() + 128)
						.to(buga.getX(), buga.getY());
				// The enemy's own tile range animates the first path segment. Entries 0 to 2 are
				// preset with it so that short paths still have a handler at each index they
				// reach.
				PathHandler ph = new PathHandler(strTC, strTS, strTE);
				buga.animate(ph.getFrameDuration(), ph.getFirstTile(), ph.getLastTile(), true);
				buga.addPathHandler(0, ph);
				buga.addPathHandler(1, ph);
				buga.addPathHandler(2, ph);
				if (pathList.getLength() > 0) {
					// The path runs from the start point through every child point and back to the
					// start, so n child nodes give n + 2 points and n + 1 segments. Child p
					// supplies the handler for segment p + 1.
					path2 = new PathModifier.Path(pathList.getLength() + 2);
					path2.to(buga.getX(), buga.getY());
					for (int p = 0; p < pathList.getLength(); p++) {

						String pathstrX = pathList.item(p).getAttributes().getNamedItem("posX").getNodeValue();
						String pathstrY = pathList.item(p).getAttributes().getNamedItem("posY").getNodeValue();
						strTC = pathList.item(p).getAttributes().getNamedItem("tileCount").getNodeValue();
						strTS = pathList.item(p).getAttributes().getNamedItem("tileStart").getNodeValue();
						strTE = pathList.item(p).getAttributes().getNamedItem("tileEnd").getNodeValue();
						PathHandler phtmp = new PathHandler(strTC, strTS, strTE);
						buga.addPathHandler(p+1, phtmp);
						float pathY = Float.parseFloat(pathstrY);
						
						path2.to(Float.parseFloat(pathstrX), pathY);
						if (pathY < lineYtmp) {
							lineYtmp = pathY;
						}
						
					}
					path2.to(buga.getX(), buga.getY());
				}
				// The whole closed path takes duration seconds with sine easing and loops forever.
				// Each waypoint start switches the animation to that segment's tile range. Enemies
				// without child nodes get no movement modifier.
				buga.registerEntityModifier(new LoopEntityModifier(new PathModifier(Float.parseFloat(strD), path2, null,
						new PathModifier.IPathModifierListener() {
							@Override
							public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
							}

							@Override
							public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
								PathHandler ph = ((Bugaboo) pEntity).getPathHandler(pWaypointIndex);
								((Bugaboo)pEntity).animate(ph.getFrameDuration(), ph.getFirstTile(), ph.getLastTile(), true);
							}

							@Override
							public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
							}

							@Override
							public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
							}
						}, EaseSineInOut.getInstance())));
			}			
				// The line starts at the enemy's horizontal centre and the topmost path y. Both
				// values are captured once, so the anchor stays fixed while the enemy moves.
				final float lineXStartPosition = buga.getX()+buga.getWidth()/2;
				final float lineYStartPosition = lineYtmp;
				final Line line = new Line(lineXStartPosition, lineYStartPosition, lineXStartPosition, lineYStartPosition);
				if ("1".equals(strT)){
					line.setVisible(true);
				} else {
					line.setVisible(false);
				}
				buga.registerUpdateHandler(new IUpdateHandler() {
					@Override
					public void reset() {
					}

					@Override
					public void onUpdate(float pSecondsElapsed) {
						// Each frame the free end of the line follows the enemy's centre, and
						// RBLevel1.isHit checks the enemy against the ball.
						line.setPosition(lineXStartPosition, lineYStartPosition,
								buga.getX()+buga.getWidth()/2,
								buga.getY()+buga.getHeight()/2);
						RBLevel1.isHit(buga);
					}
				});
				// The line is attached before the enemy, so it is drawn beneath it.
				scene.attachChild(line);
			scene.attachChild(buga);
		}

	}
}
