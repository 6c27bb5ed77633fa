/*
 * Loads every picture, font, sound effect and music track the game uses, and keeps them in public
 * static fields that the rest of the program reads directly. Each image is cut from an asset file
 * and placed at a fixed pixel offset inside an AndEngine bitmap texture atlas. There are two
 * public entry points. onLoadResources builds only the first two tile themes and omits several
 * sprites, while onLoadResourcesFull builds all four themes and the extra sprites. Both follow the
 * same order: fonts are created and loaded first, then the atlases and their regions are built,
 * then sounds and music are created, and finally one texture-manager call uploads the atlases.
 * Each call replaces the static fields with new objects.
 */
package fi.ralsania.h91.exko.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import fi.ralsania.h91.exko.music.MusicHandler;
import fi.ralsania.h91.exko.sprite.BerriesIndicator;
import fi.ralsania.h91.exko.sprite.EnergyIndicator;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

/**
 * Holds only static state and static methods and is never instantiated in this code. Any field the
 * active loader does not assign keeps its earlier value, which is null if no loader has set it
 * yet.
 */
public class Store {
	
	/* Indicators */
	public static BerriesIndicator berries;
	/**
	 * Neither loader assigns berries or energy. They start null and must be set elsewhere before
	 * they are read.
	 */
	public static EnergyIndicator energy;
	
	/* Textures */
	public static TextureRegion mFace, mFaceShadow, mPalmFaceShadow, mFrontRoundBush, mNewGameMenu, mReady, mSet, mGo,
	mQuitMenu, mFastToGameMenu, mWorldMenuNA, mPauseBackRegion, mPauseFrontRegion, mPauseNextRegion,
	mPauseResetRegion, mPauseScreenRegion, mSoundOn, mSoundOff, mMusicOn, mMusicOff, mHelp, mSettings, mAuthorsMenu, mFullLeftMask,
	rankListBg, mTopBar, mSlideSmiley, mSlideBar, mTurtle, mCow, mKenguru, mSheepa, mPhone, mBuyNow, mGrill, mFlame,
	mAndroidBody, mAndroidHand, mAndroidHit, mAdroidSuomi, mAntGame, story1End;
	
	/**
	 * Full-screen start image, placed alone at (0,0) on mStartTexture by both loaders.
	 */
	public static TextureRegion startRegion;
	
	/**
	 * mTiledIconsTexture is never assigned in this class. mOnOff holds two frames cut side by side
	 * from postonoff.png. loading holds three frames from loading.png.
	 */
	public static TiledTextureRegion mTiledIconsTexture, mOnOff, loading;
	
	/**
	 * Two-frame region cut from exit.png at (0,33) on the shared pool atlas mTexture.
	 */
	public static TiledTextureRegion mComputer;
	
	/**
	 * Created once when the class loads, with two slots, and reused by every loader call. Slot 0
	 * holds the pilleri3.png item and slot 1 the timantti.png item.
	 */
	public static TiledTextureRegion[] mItems = new TiledTextureRegion[2];
	
	/**
	 * Each loader creates new arrays here. mBlockTextureRegion has 28 slots, and initBlocks fills
	 * all of them. mCircleFaceTextureRegion and mEvils have four slots each. mCaveTiledSet has one
	 * slot, which only onLoadResourcesFull fills.
	 */
	public static TiledTextureRegion[] mBlockTextureRegion, mCaveTiledSet, mCircleFaceTextureRegion, mEvils;
	
	/**
	 * Indexed as [tile][theme]. The 15 tile slots match the 15 names in each row of setImageNames,
	 * and the 3 fixed slots match the 3 names in each row of setFixedImageNames. The 4 theme
	 * columns match the four rows of each table. The loaders write into these arrays and never
	 * reallocate them, so a column a loader skips keeps whatever it held before.
	 */
	public static TiledTextureRegion[][] mGroundRegion = new TiledTextureRegion[15][4],
			mFixedGroundRegion = new TiledTextureRegion[3][4];
	
	/**
	 * This two-slot array is replaced by a four-slot array in initBreakable, so after either
	 * loader runs it has four slots, one per theme.
	 */
	public static TiledTextureRegion[] mGroundBreakbleRegion = new TiledTextureRegion[2];
	
	/**
	 * Arrays grouped by theme or by screen. The loaders reallocate them and fill only the slots
	 * listed in each loader, so any other slot is null.
	 */
	public static TextureRegion[] mEnergyStuff, mTileShadows, mBackRoundTree, mBackRoundCloud,
	mCaveSet, mOutSet, mLevelMenu, mWorldMenu, mIceSet, story, mArizonaSet;
	
	/**
	 * Assigned only by onLoadResourcesFull. After only onLoadResources has run, they are still
	 * null.
	 */
	public static TextureRegion mJediBody, mJediSit, mJediRightHand, mHotAirBalloon;
	
	
	/* Sound */
	public static Sound mLevelStart, mLevelDone, mScoreUp, mSoundHit, mSoundDeath, mSoundJump, mHitToBlock,
	mSoundLanding, mSoundShootOut, mSoundSpring;
	
	/* Music stuff */
	public static Music[] music;
	
	/* Texture objects */
	public static BitmapTextureAtlas mTexture, mHotAirBalloonTexture, mJediTexture;
	/**
	 * Every loader call replaces these atlases with new objects. An atlas is uploaded only when it
	 * is passed to the texture manager at the end of the loader.
	 */
	public static BitmapTextureAtlas mStartTexture, mTilesTexture, mFixedTilesTexture, mBreakbleTilesTexture, mBackRoundTexture,
	mBackRoundTexture2, mMenuTexture, mWorldMenuTexture, mLevelMenuTexture, mBlockTexture, mPauseTexture, mIconsTexture,
	mSettingsTexture,mHelpTexture, mLevelStartTexture, mRankListTexture, mOwnRankTexture;
	
	/**
	 * mStoryTexture holds story1 and endDemo. mStoryTexture2 holds the other story pages.
	 * mStoryTexture3 holds the rank-list background and the loading animation.
	 */
	public static BitmapTextureAtlas mStoryTexture, mStoryTexture2, mStoryTexture3;
	
	/* Some variables */
	public static int levelCap = 20;
	
	
	/**
	 * Each font gets its own atlas, built in setFonts. They are usable only after the atlas and
	 * the font have both been loaded through the engine managers.
	 */
	public static Font mFont, mPillsLeftFont, mHitsFont, mRankListFont, mOwnRankFont;
	/**
	 * Font atlases. The rank-list atlases are declared with the other atlases above but created
	 * alongside these in setFonts.
	 */
	public static BitmapTextureAtlas mFontTexture, mPillsLeftTexture, mHitsTexture;
	/**
	 * None of these text objects is assigned in this class. They need a font from this class, so
	 * they can only be created after one of the loaders has run.
	 */
	public static ChangeableText mHorizontal, mVertical, mOrjentationHorizontal,
	mOrjentationVertical, mPillsLeft, mHits, mTimeLeft, mScore, rankListBest, rankListLast, userNameText;
	
	/* Fixed tile image names per theme */
	private static String[][] setFixedImageNames = { { "ground04_left.png",
		"ground04_rigth.png", "ground04_both.png" },
		{ "cave04_left.png", "cave04_rigth.png", "cave04_both.png" },
		{ "ice04_left.png", "ice04_rigth.png", "ice04_both.png" },
		{ "arizona04_left.png", "arizona04_rigth.png", "arizona04_both.png" } 
	};

	/**
	 * Ground tile image names, with one row per theme in the order ground, cave, ice, arizona. The
	 * row index is the theme column of mGroundRegion, and the position within the row is the tile
	 * index. Some names repeat across themes, such as ground05.png, ground07.png, ground13.png,
	 * ground14.png and pilleri3.png at index 10, so those tiles look the same in every theme.
	 */
	private static String[][] setImageNames = { 
		{ "ground000.png", "ground01.png", "ground02.png", "ground03.png",
		"ground04.png", "ground05.png", "ground06.png", "ground07.png",
		"ground08.png", "ground09.png", "pilleri3.png", "ground11.png",
		"ground12.png", "ground13.png", "ground14.png" 
		},
		{ "cave00.png", "cave01.png", "cave02.png", "cave03.png",
		"cave04.png", "ground05.png", "cave06.png", "ground07.png",
		"cave08.png", "cave09.png", "pilleri3.png", "cave11.png",
		"cave12.png", "ground13.png", "ground14.png" 
		},
		{ "ice00.png", "ice01.png", "ice02.png", "ice03.png",
			"ice04.png", "ground05.png", "cave06.png", "ground07.png",
			"ice08.png", "ice09.png", "pilleri3.png", "ice11.png",
			"ice12.png", "ground13.png", "ground14.png" 
		},
		{ "arizona00.png", "arizona01.png", "arizona02.png", "arizona03.png",
			"arizona04.png", "ground05.png", "cave06.png", "ground07.png",
			"arizona08.png", "arizona09.png", "pilleri3.png", "arizona11.png",
			"arizona12.png", "ground13.png", "ground14.png" 
		}
	};

	/**
	 * Starts at 0. Nothing in this class changes it; it is simply shared mutable state for other
	 * code.
	 */
	public static int score = 0;
	
	
	/**
	 * Creates five font atlases and five fonts but does not load either. Callers must pass the
	 * atlases to the texture manager and then the fonts to the font manager, which both loaders do
	 * right after calling this. The three Plok fonts differ only in colour, and each uses its own
	 * atlas.
	 */
	private static void setFonts(final Context context){
		Store.mFontTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mPillsLeftTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mHitsTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mRankListTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mOwnRankTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Applies only to the three fonts built from font/Plok.ttf. The two rank-list fonts below
		// use size 24.
		int fontSize = 16;
		Store.mFont = FontFactory.createFromAsset(Store.mFontTexture, context, "font/Plok.ttf", fontSize, true, Color.BLACK);
		Store.mPillsLeftFont = FontFactory.createFromAsset(Store.mPillsLeftTexture, context, "font/Plok.ttf", fontSize, true, Color.RED);
		Store.mHitsFont = FontFactory.createFromAsset(Store.mHitsTexture, context, "font/Plok.ttf", fontSize, true, Color.GREEN);
		// These two fonts use the platform's bold default typeface, not a bundled asset, and
		// differ only in colour.
		Store.mRankListFont = new Font(mRankListTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.BLUE);
		Store.mOwnRankFont = new Font(mOwnRankTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.BLACK);
	}
	
	
	/**
	 * Creates the ten sound effects from the mfx/ asset folder through the engine's sound manager.
	 * Failures are logged rather than thrown.
	 */
	private static void setSoundEffects(Engine mEngine, Context context){
		// The base path is a static setting on SoundFactory, so it must be set before any
		// createSoundFromAsset call. Each file name below is resolved relative to mfx/.
		SoundFactory.setAssetBasePath("mfx/");
		
		// All ten loads share one try block. If one file throws IOException, the sounds after it
		// in this list are not reassigned and keep their previous value, which is null on the
		// first load.
		try {
			Store.mScoreUp = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "Powerup.ogg");
			Store.mSoundHit = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "fx4.ogg");
			Store.mSoundDeath = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "fx5.ogg");
			Store.mSoundJump = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "fx14.ogg");
			Store.mLevelDone = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "fx3.ogg");
			Store.mLevelStart = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "fx15.ogg");
			Store.mHitToBlock = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "fx11.ogg");
			Store.mSoundShootOut = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "fx1.ogg");
			Store.mSoundLanding = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "fx16.ogg");
			Store.mSoundSpring = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "jousi.ogg");
		} catch (final IOException e) {
			// The exception is only logged. Loading continues with music and textures, so callers
			// can meet a null Sound later.
			Debug.e(e);
		}
	}
	
	
	/**
	 * Builds a new music array on every call and loads only the menu track. The other slots stay
	 * null.
	 */
	private static void setMusics(Engine mEngine, Context context){
		// Create music and preload
		MusicFactory.setAssetBasePath("mfx/");
		// Four slots. Any index used to read this array must stay below 4, and only the MENU_SOUND
		// slot is filled here.
		Store.music = new Music[4];

		try{
			// MusicHandler.MENU_SOUND must lie between 0 and 3, or this line throws
			// ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
			Store.music[MusicHandler.MENU_SOUND] = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "Sun_Is_So_Bright.mp3");
			// Makes the menu track repeat when it reaches the end.
			Store.music[MusicHandler.MENU_SOUND].setLooping(true);
		}catch(final IOException e){
			Debug.e(e);
		}
	}
	
	
	/**
	 * Cuts the four enemy regions from the pool atlas Store.mTexture. That atlas must already
	 * exist, and the gfx/ asset base path must already be set, which both loaders do before
	 * calling this.
	 */
	private static void initEvils(Context context){
		Store.mEvils = new TiledTextureRegion[4];
		
		// Ten frames in one row starting at (0,98). The sprites that use mEvils[0] can step
		// through frames 0 to 9.
		Store.mEvils[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Store.mTexture, context, "spider3.png", 
				0, 98, 10, 1);
		Store.mEvils[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Store.mTexture, context, "spider_down.png", 
				0, 131, 2, 1);
		// thumpweed.png and trap_spike.png share the row at y 263. The spike is placed at x 33, to
		// the right of the thumpweed image.
		Store.mEvils[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Store.mTexture, context, "thumpweed.png", 
				0, 263, 1, 1);
		Store.mEvils[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Store.mTexture, context, "trap_spike.png", 
				33, 263, 1, 1);
	}
	
	
	/**
	 * Builds the breakable ground tiles and the tile shadows on their own atlas. themes selects
	 * how many breakable themes are cut: any value above 2 adds the ice and arizona rows.
	 */
	private static void initBreakable(Context context, int themes){
		// Breakable one plz
		Store.mGroundBreakbleRegion = new TiledTextureRegion[4];
		// This atlas is new on each call and is uploaded only through the loader's final
		// loadTextures call.
		Store.mBreakbleTilesTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Each theme gets one row of five frames, with rows starting 65 pixels apart: y 0 for
		// ground, 65 for cave, 130 for ice and 195 for arizona.
		Store.mGroundBreakbleRegion[0] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBreakbleTilesTexture, context,
						"ground04_breakable.png", 0, 0, 5, 1);
		Store.mGroundBreakbleRegion[1] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBreakbleTilesTexture, context,
						"cave04_breakable.png", 0, 65, 5, 1);
		// With themes 2, slots 2 and 3 of the new four-slot array stay null. Code reading those
		// slots must only do so after the full loader has run.
		if(themes > 2){
			Store.mGroundBreakbleRegion[2] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(Store.mBreakbleTilesTexture, context,
							"ice04_breakable.png", 0, 130, 5, 1);
			Store.mGroundBreakbleRegion[3] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(Store.mBreakbleTilesTexture, context,
							"arizona04_breakable.png", 0, 195, 5, 1);
		}
		
		// The four shadow regions are loaded whatever the value of themes. They sit to the right
		// of the breakable rows, at x 321 and 386, in rows y 0 and y 65.
		Store.mTileShadows = new TextureRegion[4];
		Store.mTileShadows[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBreakbleTilesTexture, context,
						"shadow_right_04.png", 321, 0);
		Store.mTileShadows[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBreakbleTilesTexture, context,
						"shadow_left_04.png", 386, 0);
		Store.mTileShadows[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBreakbleTilesTexture, context,
						"shadow_right_01.png", 321, 65);
		Store.mTileShadows[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBreakbleTilesTexture, context,
						"shadow_left_01.png", 386, 65);
	}
	
	
	/**
	 * Builds the three fixed edge tiles for each of the first themes rows of setFixedImageNames.
	 * themes must not exceed 4, since both the name table and the theme columns of
	 * mFixedGroundRegion have four entries.
	 */
	private static void initFixedTiles(int themes, Context context){
		Store.mFixedTilesTexture = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Theme rows 0 up to themes minus 1. The loaders pass 2 or 4.
		for (int type = 0; type < themes; type++) {
			for (int i = 0; i < Store.setFixedImageNames[type].length; i++) {
				// Each cell is 64 pixels plus a one-pixel gap, so the offset is index times 65.
				// For example, i 2 and type 3 place arizona04_both.png at (130,195). The array
				// index is [i][type], edge piece first and theme second.
				Store.mFixedGroundRegion[i][type] = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(Store.mFixedTilesTexture, context,
								Store.setFixedImageNames[type][i], i * 64 + i,
								type * 64 + type, 1, 1);
			}
		}
	}
	
	/**
	 * Fills all 28 block slots, indices 0 to 27, on a new 512x1024 atlas. Each position is fixed
	 * by hand, so moving or resizing one image means checking its neighbours on the atlas.
	 */
	private static void initBlocks(Context context){
		// The length must cover the highest index assigned below, which is 27. Adding a block
		// means enlarging this array.
		Store.mBlockTextureRegion = new TiledTextureRegion[28];
		Store.mBlockTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// wood block, index 0
		Store.mBlockTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"wood_block_64x16.png", 0, 0, 1, 1);
		// circle block, index 1
		Store.mBlockTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"circle_block.png", 0, 17, 1, 1);
		// mill block, index 2
		Store.mBlockTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context, "mill.png", 65,
						0, 1, 1);
		// millwheel, index 3
		Store.mBlockTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"millwheel.png", 0, 50, 1, 1);
		// millwing, index 4
		Store.mBlockTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"millwing.png", 0, 115, 1, 1);
		// trampoline, index 5
		Store.mBlockTextureRegion[5] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"trampoline.png", 0, 244, 1, 1);
		// trampoline_base, index 6
		Store.mBlockTextureRegion[6] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"trampoline_base.png", 0, 251, 1, 1);
		// switch, index 7
		Store.mBlockTextureRegion[7] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"switch.png", 0, 267, 2, 1);
		// spud_gun_gas, index 8
		Store.mBlockTextureRegion[8] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"spud_gun_gas.png", 0, 332, 1, 1);
		// spud_gun_pipe, index 9 - luukku
		Store.mBlockTextureRegion[9] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"spud_gun_pipe.png", 173, 332, 1, 1);
		// spud_gun_valve, index 10
		Store.mBlockTextureRegion[10] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"spud_gun_valve.png", 173, 353, 1, 1);
		// spud_ammo, index 11
		Store.mBlockTextureRegion[11] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"spud_ammo.png", 0, 397, 1, 1);
		// car_body, index 12
		Store.mBlockTextureRegion[12] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"car_body.png", 0, 429, 1, 1);
		// car_wheel, index 13
		Store.mBlockTextureRegion[13] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"car_wheel.png", 234, 429, 1, 1);
		// spike ball, rotating, index 14
		Store.mBlockTextureRegion[14] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"spike_ball.png", 299, 429, 1, 1);
		// basket, index 15
		Store.mBlockTextureRegion[15] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"basket.png", 331, 429, 1, 1);
		// tolppa, index 16
		Store.mBlockTextureRegion[16] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"tolppa.png", 386, 429, 1, 1);
		// tolppa + naru, index 17
		Store.mBlockTextureRegion[17] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"naru.png", 417, 429, 1, 1);
		// bike_body, index 18
		Store.mBlockTextureRegion[18] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"bike.png", 0, 538, 1, 1);
		// satula, index 19
		Store.mBlockTextureRegion[19] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"satula.png", 426, 538, 1, 1);
		// spike_holder, index 20
		Store.mBlockTextureRegion[20] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"spikes_holder.png", 240, 538, 1, 1);
		// spike_trap, index 21
		Store.mBlockTextureRegion[21] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"spike_trap.png", 304, 537, 1, 1);
		// door_holder, index 22
		Store.mBlockTextureRegion[22] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"door_holder.png", 361, 537, 1, 1);
		// rock_door, index 23
		Store.mBlockTextureRegion[23] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"rock_door.png", 0, 634, 1, 1);
		// baton_switch, index 24
		Store.mBlockTextureRegion[24] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"baton_switch.png", 60, 634, 2, 1);
		// fire_ball, index 25
		Store.mBlockTextureRegion[25] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"fire_ball.png", 252, 634, 3, 1);
		// stone, index 26
		Store.mBlockTextureRegion[26] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"stone.png", 252, 667, 1, 1);
		// van_body, index 27
		Store.mBlockTextureRegion[27] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBlockTexture, context,
						"van_body.png", 256, 700, 1, 1);
	}
	
	
	/*
	 * Loads the resources of the first two worlds only.
	 */
	public static void onLoadResources(Engine mEngine, Context context) {
		String[][] tmpsetImageNames = { 
				{ "ground000.png", "ground01.png", "ground02.png", "ground03.png",
				"ground04.png", "ground05.png", "ground06.png", "ground07.png",
				"ground08.png", "ground09.png", "pilleri3.png", "ground11.png",
				"ground12.png", "ground13.png", "ground14.png" 
				},
				{ "cave00.png", "cave01.png", "cave02.png", "cave03.png",
				"cave04.png", "ground05.png", "cave06.png", "ground07.png",
				"cave08.png", "cave09.png", "pilleri3.png", "cave11.png",
				"cave12.png", "ground13.png", "ground14.png" 
				}
		};
		// The two rows go over the first two of the static four-row table, which they match, so a
		// later full load in the same process still finds rows 2 and 3.
		System.arraycopy(tmpsetImageNames, 0, Store.setImageNames, 0, tmpsetImageNames.length);
		
		
		// Fonts are created first so that their atlases and fonts can be loaded before any other
		// resource.
		Store.setFonts(context);
		// The font atlases must be loaded through the texture manager before the fonts are loaded
		// through the font manager.
		mEngine.getTextureManager().loadTextures(
				Store.mFontTexture,Store.mPillsLeftTexture, Store.mHitsTexture,Store.mRankListTexture, Store.mOwnRankTexture);
		mEngine.getFontManager().loadFonts(Store.mFont, Store.mPillsLeftFont, Store.mHitsFont, Store.mRankListFont, Store.mOwnRankFont);

		// pool textures
		Store.mTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The static base path set here is used by every createFromAsset and createTiledFromAsset
		// call that follows, including those inside initEvils, initFixedTiles, initBreakable and
		// initBlocks. It must be set before the first of them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Four slots, but this loader fills only 0 and 1. Slots 2 and 3 stay null.
		Store.mCircleFaceTextureRegion = new TiledTextureRegion[4];

		// lol2.png at the top-left of the pool atlas and lol4.png at y 164. The same positions are
		// used in the full loader.
		Store.mCircleFaceTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "lol2.png", 0, 0, 1, 1);
		Store.mCircleFaceTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "lol4.png", 0, 164, 1, 1);
		
		// Both item regions go to the right of the faces, at x 321 and x 354 on row 0.
		Store.mItems[0] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "pilleri3.png", 321, 0, 1, 1);
		Store.mItems[1] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "timantti.png", 354, 0, 1, 1);
		
		// Pool
		Store.mComputer = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				Store.mTexture, context, "exit.png", 0, 33, 2, 1);
		
		// evil things
		Store.initEvils(context);
		
		// 1024 pixels wide, which holds 15 tiles at 65 pixels each (the last starts at 910 and
		// ends at 974). Its 512-pixel height holds up to four theme rows.
		Store.mTilesTexture = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Only themes 0 and 1. Columns 2 and 3 of mGroundRegion are not touched, so they stay null
		// unless a full load filled them earlier.
		for (int type = 0; type < 2; type++) {
			for (int i = 0; i < Store.setImageNames[type].length; i++) {
				// Same layout as the fixed tiles. For example, tile 10 of theme 1 (pilleri3.png)
				// lands at (650,65).
				Store.mGroundRegion[i][type] = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(Store.mTilesTexture, context,
								Store.setImageNames[type][i], i * 64 + i, type * 64 + type, 1, 1);
			}
		}
		
		// Passing 2 loads only the ground and cave rows of fixed and breakable tiles, to match the
		// two ground-tile themes loaded above.
		Store.initFixedTiles(2,	context);
		Store.initBreakable(context, 2);
		
		
		//Game backround
		Store.mBackRoundTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Both background arrays have four slots. This loader fills only slots 0 and 1.
		Store.mBackRoundTree = new TextureRegion[4];
		Store.mBackRoundCloud = new TextureRegion[4];
		// The second background atlas is created here, before the regions placed on it below. The
		// full loader creates it later, just before its first use.
		Store.mBackRoundTexture2 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mCaveSet = new TextureRegion[4];
		// Its single slot is left null by this loader, because cave_flame.png is cut only in
		// onLoadResourcesFull.
		Store.mCaveTiledSet = new TiledTextureRegion[1];
		
		// set 1
		Store.mBackRoundTree[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture,
						context, "backround_tree01.png", 0, 0);
		Store.mBackRoundCloud[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture,
						context, "backround_cloud01.png", 91, 0);

		// set 2
		Store.mBackRoundTree[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context,
						"backround_dropingstone01.png", 422, 0);
		Store.mBackRoundCloud[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture,
						context, "backround_cave01.png", 449, 0);
		
		// caverns
		Store.mCaveSet[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context, "cave_left_hand.png", 780, 0);
		Store.mCaveSet[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context, "cave_right_hand.png", 866, 0);
		Store.mCaveSet[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context, "zulu_weapons.png", 0, 290);
		Store.mCaveSet[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context, "cave_torch.png", 347, 290);
		
		
		// The shadow, front bush and top bar regions sit on the lower part of the 1024x1024
		// background atlas, in rows y 700 and y 861.
		Store.mFaceShadow = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						Store.mBackRoundTexture,
						context, "lol_varjo.png", 0, 700);

		Store.mPalmFaceShadow = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						Store.mBackRoundTexture,
						context, "varjo.png", 65, 700);

		Store.mFrontRoundBush = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						Store.mBackRoundTexture,
						context, "front_0.png", 200, 700);

		Store.mTopBar = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						Store.mBackRoundTexture,
						context, "top_bar.png", 0, 861);
		
		
		// Two mountain images share the row at y 690 on the second background atlas.
		Store.mOutSet = new TextureRegion[2];
		Store.mOutSet[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "face_mountain.png", 0, 690);
		Store.mOutSet[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "mountain.png", 304, 690);
		
		
		// The background plus three indicator images are packed in one row at y 169, at x 202,
		// 312, 348 and 384.
		Store.mEnergyStuff = new TextureRegion[4];
		Store.mEnergyStuff[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "indicator_bg.png", 202, 169);
		Store.mEnergyStuff[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "indicator_0.png", 312, 169);
		Store.mEnergyStuff[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "indicator_1.png", 348, 169);
		Store.mEnergyStuff[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "indicator_2.png", 384, 169);
		
		// tausta720p.png and ant_game.png are stacked at x 583, at y 690 and y 871.
		Store.mAdroidSuomi = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "tausta720p.png", 583, 690);
		Store.mAntGame = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "ant_game.png", 583, 871);
		
		// The four menu images are stacked 105 pixels apart, at y 0, 105, 210 and 315.
		Store.mMenuTexture = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		Store.mNewGameMenu = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mMenuTexture, context, "newgame3.png", 0, 0);
		Store.mQuitMenu = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mMenuTexture, context, "quit3.png", 0, 105);
		Store.mFastToGameMenu = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mMenuTexture, context, "levelofmonth.png", 0, 210);
		Store.mAuthorsMenu = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mMenuTexture, context, "authors2.png", 0, 315);
		
		// LevelStart
		Store.mLevelStartTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// ready, set and go are stacked at y 0, 72 and 154 on a small 256x256 atlas.
		Store.mReady = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelStartTexture, context, "ready.png", 0, 0);
		Store.mSet =BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelStartTexture, context, "set.png", 0, 72);
		Store.mGo =BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelStartTexture, context, "go.png", 0, 154);
		// buy_now.png is placed only by this loader. onLoadResourcesFull clears mBuyNow.
		Store.mBuyNow =BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelStartTexture, context, "buy_now.png", 118, 154);
		
		// Seven slots. This loader fills 0, 1, 2, 3 and 5 only, so slots 4 and 6 stay null here.
		Store.mWorldMenuTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mWorldMenu = new TextureRegion[7];
		
		Store.mWorldMenu[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_1.png", 0, 0);
		Store.mWorldMenu[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_2_d.png", 194, 0);
		Store.mWorldMenu[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_2.png", 388, 0);
		Store.mWorldMenu[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_3_d.png", 582, 0);
		Store.mWorldMenu[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_4_d.png", 0, 161);
		// Here world_na.png takes the cell at (194,161), the spot that world_4.png uses in the
		// full loader.
		Store.mWorldMenuNA = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_na.png", 194, 161);
		
		
		// Narrow 128x512 atlas holding the two level button images, stacked at y 0 and y 74.
		Store.mLevelMenuTexture = new BitmapTextureAtlas(128, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mLevelMenu = new TextureRegion[2];
		Store.mLevelMenu[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelMenuTexture, context, "level_0.png", 0, 0);
		Store.mLevelMenu[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelMenuTexture, context, "level_0_d.png", 0, 74);
		
		// Builds its own block atlas. That atlas must still be passed to the final loadTextures
		// call below.
		Store.initBlocks(context);
		
		// pause menu
		Store.mPauseTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The pause screen fills the top of the atlas. The four buttons sit in a row at y 257, 65
		// pixels apart.
		Store.mPauseScreenRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "pause.png", 0, 0);
		Store.mPauseFrontRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "front.png", 0, 257);
		Store.mPauseBackRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "back.png", 65, 257);
		Store.mPauseResetRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "reset.png", 130, 257);
		Store.mPauseNextRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "next.png", 195, 257);

		// The slider smiley at the top, and below it the slider bar at x 0 with four small speed
		// icons stacked in a column at x 46.
		Store.mSettingsTexture = new BitmapTextureAtlas(128, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		Store.mSlideSmiley = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "slider_smiley.png", 0, 0);
		Store.mSlideBar = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "slider_bar.png", 0, 85);
		Store.mTurtle = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "kilppari.png", 46, 85);
		Store.mSheepa = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "gepardi.png", 46, 103);
		Store.mCow = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "lehma.png", 46, 128);
		Store.mKenguru = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "kenguru.png", 46, 149);
		
		// A 256x256 atlas used as a grid of 64-pixel cells, two cells per row and four rows.
		// mOnOff's two frames start at (64,192).
		Store.mIconsTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		Store.mMusicOn = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "musicon.png", 0, 0);
		Store.mMusicOff = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "musicoff.png", 64, 0);
		Store.mSoundOn = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "soundon.png", 0, 64);
		Store.mSoundOff = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "soundoff.png", 64, 64);
		Store.mHelp = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "help.png", 0, 128);
		Store.mSettings = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "settings.png", 64, 128);
		Store.mFace = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "like.png", 0, 192);
		Store.mOnOff = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mIconsTexture, context, "postonoff.png", 64, 192, 2, 1);
		
		// Holds only the help phone image, at its origin.
		Store.mHelpTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mPhone = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mHelpTexture, context, "help_phone.png", 0, 0);
		
		// 1024x512 atlas used only for the start screen.
		Store.mStartTexture = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.startRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mStartTexture, context, "startscreen.png", 0, 0);
		
		// story
		Store.mStoryTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Four slots. This loader fills only 0 and 1, so slots 2 and 3 stay null.
		Store.story = new TextureRegion[4];
		Store.story[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mStoryTexture, context, "story1.png", 0, 0);
		// endDemo.png is placed below story1.png on the same atlas, starting at y 480.
		Store.story1End = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mStoryTexture, context, "endDemo.png", 0, 480);
		
		Store.mStoryTexture2 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.story[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mStoryTexture2, context, "story2.png", 0, 0);
		
		Store.mStoryTexture3 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The rank-list background at the top, and the three-frame loading animation below it,
		// starting at y 481.
		Store.rankListBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mStoryTexture3, context, "rank_list.png", 0, 0);
		Store.loading = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Store.mStoryTexture3, context, "loading.png", 0, 481, 3, 1);
		
		// sound effects
		Store.setSoundEffects(mEngine, context);
		// After music creation, the loadTextures call below uploads every atlas built in this
		// method except the font atlases, which were loaded earlier. The hot-air-balloon and Jedi
		// atlases are not listed, since this loader does not create them.
		Store.setMusics(mEngine, context);
		
		// Load the textures into the texture manager
		mEngine.getTextureManager().loadTextures(Store.mTexture, Store.mTilesTexture, Store.mFixedTilesTexture, Store.mBreakbleTilesTexture,
				Store.mBackRoundTexture, Store.mBackRoundTexture2, Store.mMenuTexture, Store.mWorldMenuTexture, Store.mLevelMenuTexture, 
				Store.mBlockTexture, Store.mPauseTexture, Store.mIconsTexture, Store.mSettingsTexture,
				Store.mHelpTexture, Store.mStoryTexture, Store.mStoryTexture2, Store.mStoryTexture3, Store.mStartTexture, Store.mLevelStartTexture);
		
	}

	/**
	 * Loads all four themes and every sprite, following the same order as onLoadResources but with
	 * extra regions. It reads all four rows of setImageNames, fills every slot of mWorldMenu and
	 * story, clears mBuyNow, and uploads two more atlases (hot air balloon and Jedi) at the end.
	 * Calling it after onLoadResources replaces every field the two loaders share.
	 */
	public static void onLoadResourcesFull(Engine mEngine, Context context) {

		// Same font sequence as the partial loader: create, then load the atlases, then load the
		// fonts.
		Store.setFonts(context);
		mEngine.getTextureManager().loadTextures(
				Store.mFontTexture,Store.mPillsLeftTexture, Store.mHitsTexture,Store.mRankListTexture, Store.mOwnRankTexture);
		mEngine.getFontManager().loadFonts(Store.mFont, Store.mPillsLeftFont, Store.mHitsFont, Store.mRankListFont, Store.mOwnRankFont);

		// pool textures
		Store.mTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Must be set before the first asset-based region below, since the helpers called later
		// depend on the same static base path.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// All four face slots are filled in this loader, stacked in the left column at y 0, 164,
		// 197 and 230.
		Store.mCircleFaceTextureRegion = new TiledTextureRegion[4];

		Store.mCircleFaceTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "lol2.png", 0, 0, 1, 1);
		Store.mCircleFaceTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "lol4.png", 0, 164, 1, 1);
		// lol5.png and lol6.png fill slots 2 and 3, which the partial loader leaves null.
		Store.mCircleFaceTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "lol5.png", 0, 197, 1, 1);
		Store.mCircleFaceTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "lol6.png", 0, 230, 1, 1);
		
		// Same item positions as the partial loader, at x 321 and 354 on row 0.
		Store.mItems[0] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "pilleri3.png", 321, 0, 1, 1);
		Store.mItems[1] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mTexture, context, "timantti.png", 354, 0, 1, 1);
		
		// Same two-frame exit region at (0,33).
		Store.mComputer = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				Store.mTexture, context, "exit.png", 0, 33, 2, 1);
		
		// evil things
		Store.initEvils(context);
		
		// The same 1024x512 size is enough for all four theme rows: the last row starts at y 195
		// and ends at y 259.
		Store.mTilesTexture = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// This loop reads all four rows of setImageNames. onLoadResources writes over only the
		// first two, with the same names.
		for (int type = 0; type < 4; type++) {
			// Each row has 15 names, so every theme fills mGroundRegion[0..14][type].
			for (int i = 0; i < Store.setImageNames[type].length; i++) {
				// For example, type 3 and i 14 place ground14.png at (910,195), the bottom-right
				// tile of the grid.
				Store.mGroundRegion[i][type] = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(Store.mTilesTexture, context,
								Store.setImageNames[type][i], i * 64 + i, type * 64 + type, 1, 1);
			}
		}
		
		// Passing 4 fills every column of mFixedGroundRegion. In initBreakable it also takes the
		// themes > 2 branch, so all four breakable rows are cut.
		Store.initFixedTiles(4,	context);
		Store.initBreakable(context, 4);
		
		/*********************** Game backround start!! ***************************/
		
		Store.mBackRoundTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// All four slots of both arrays are filled in this loader. Slots 0 and 1 go on the first
		// background atlas, and slots 2 and 3 go on the second.
		Store.mBackRoundTree = new TextureRegion[4];
		Store.mBackRoundCloud = new TextureRegion[4];
		// mCaveSet's four slots are filled the same way as in the partial loader.
		Store.mCaveSet = new TextureRegion[4];
		Store.mCaveTiledSet = new TiledTextureRegion[1];
		
		// set 1
		Store.mBackRoundTree[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture,
						context, "backround_tree01.png", 0, 0);
		Store.mBackRoundCloud[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture,
						context, "backround_cloud01.png", 91, 0);

		// set 2
		Store.mBackRoundTree[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context,
						"backround_dropingstone01.png", 422, 0);
		Store.mBackRoundCloud[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture,
						context, "backround_cave01.png", 449, 0);
		
		// caverns
		Store.mCaveSet[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context, "cave_left_hand.png", 780, 0);
		Store.mCaveSet[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context, "cave_right_hand.png", 866, 0);
		Store.mCaveSet[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context, "zulu_weapons.png", 0, 290);
		Store.mCaveSet[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture, context, "cave_torch.png", 347, 290);
		// Two frames from cave_flame.png in the cave row at y 290, to the right of cave_torch.png.
		Store.mCaveTiledSet[0] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mBackRoundTexture, context, "cave_flame.png", 545, 290, 2, 1);
		
		
		// Same placements as the partial loader, in rows y 700 and y 861 of the first background
		// atlas.
		Store.mFaceShadow = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						Store.mBackRoundTexture,
						context, "lol_varjo.png", 0, 700);

		Store.mPalmFaceShadow = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						Store.mBackRoundTexture,
						context, "varjo.png", 65, 700);

		Store.mFrontRoundBush = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						Store.mBackRoundTexture,
						context, "front_0.png", 200, 700);

		Store.mTopBar = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						Store.mBackRoundTexture,
						context, "top_bar.png", 0, 861);

		/*********************** Roundbackround end!! ***************************/
		
		Store.mBackRoundTexture2 = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Third Back
		Store.mBackRoundTree[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2,
						context, "snow-man.png", 0, 0);
		// The third theme's background pair sits in the top row of the second atlas, and the
		// fourth theme's pair in the row at y 256.
		Store.mBackRoundCloud[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2,
						context, "backround_ice01.png", 202, 0);

		// Four slots, but only 1, 2 and 3 are filled below, in a row at y 0 and 64 pixels apart.
		// Slot 0 stays null.
		Store.mIceSet = new TextureRegion[4];
		Store.mIceSet[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2,
						context, "star1.png", 533, 0);
		Store.mIceSet[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2,
						context, "star2.png", 597, 0);
		Store.mIceSet[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2,
						context, "spike_ball.png", 661, 0);

		// Fourth Back
		Store.mBackRoundTree[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2,
						context, "kaktus.png", 0, 256);
		Store.mBackRoundCloud[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2,
						context, "red-rock.png", 93, 256);

		// Four slots. Only 0 and 1 are filled, stacked at x 292.
		Store.mArizonaSet = new TextureRegion[4];
		Store.mArizonaSet[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2,
						context, "sun.png", 292, 256);
		Store.mArizonaSet[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2,
						context, "arizona_tree.png", 292, 376);

		// The regions from here on match the partial loader's positions on the second background
		// atlas.
		Store.mOutSet = new TextureRegion[2];
		Store.mOutSet[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "face_mountain.png", 0, 690);
		Store.mOutSet[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "mountain.png", 304, 690);
		
		// Same row of indicator images at y 169 as in the partial loader.
		Store.mEnergyStuff = new TextureRegion[4];
		Store.mEnergyStuff[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "indicator_bg.png", 202, 169);
		Store.mEnergyStuff[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "indicator_0.png", 312, 169);
		Store.mEnergyStuff[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "indicator_1.png", 348, 169);
		Store.mEnergyStuff[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "indicator_2.png", 384, 169);
		
		// Same two stacked images at x 583 as in the partial loader.
		Store.mAdroidSuomi = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "tausta720p.png", 583, 690);
		Store.mAntGame = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mBackRoundTexture2, context, "ant_game.png", 583, 871);
		
		// Same four menu images, stacked 105 pixels apart.
		Store.mMenuTexture = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		Store.mNewGameMenu = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mMenuTexture, context, "newgame3.png", 0, 0);
		Store.mQuitMenu = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mMenuTexture, context, "quit3.png", 0, 105);
		Store.mFastToGameMenu = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mMenuTexture, context, "levelofmonth.png", 0, 210);
		Store.mAuthorsMenu = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mMenuTexture, context, "authors2.png", 0, 315);
		
		// LevelStart
		Store.mLevelStartTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// ready and set are stacked at y 0 and y 72. go follows at y 154, after mBuyNow is
		// cleared.
		Store.mReady = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelStartTexture, context, "ready.png", 0, 0);
		Store.mSet =BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelStartTexture, context, "set.png", 0, 72);
		// buy_now.png is not placed here, and no buy item is shown even after an earlier
		// onLoadResources in the same process.
		Store.mBuyNow = null;
		Store.mGo =BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelStartTexture, context, "go.png", 0, 154);
		
		// All seven slots are filled: four in the top row at x 0, 194, 388, 582 and 776, and two
		// in the row at y 161.
		Store.mWorldMenuTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mWorldMenu = new TextureRegion[7];
		
		Store.mWorldMenu[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_1.png", 0, 0);
		Store.mWorldMenu[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_2_d.png", 194, 0);
		Store.mWorldMenu[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_2.png", 388, 0);
		Store.mWorldMenu[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_3_d.png", 582, 0);
		// world_3.png and world_4.png fill slots 4 and 6, which the partial loader leaves null.
		Store.mWorldMenu[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_3.png", 776, 0);
		Store.mWorldMenu[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_4_d.png", 0, 161);
		Store.mWorldMenu[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_4.png", 194, 161);
		// Moved to its own row at y 322, because world_4.png now occupies (194,161).
		Store.mWorldMenuNA = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mWorldMenuTexture, context, "world_na.png", 0, 322);
		
		
		// Same level button atlas as the partial loader.
		Store.mLevelMenuTexture = new BitmapTextureAtlas(128, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mLevelMenu = new TextureRegion[2];
		Store.mLevelMenu[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelMenuTexture, context, "level_0.png", 0, 0);
		Store.mLevelMenu[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mLevelMenuTexture, context, "level_0_d.png", 0, 74);
		
		// The 28 block regions are built exactly as in the partial loader.
		Store.initBlocks(context);
		
		// pause menu
		Store.mPauseTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Same layout as the partial pause atlas, except the button row starts at y 256.
		Store.mPauseScreenRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "pause.png", 0, 0);
		Store.mPauseFrontRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "front.png", 0, 256);
		Store.mPauseBackRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "back.png", 65, 256);
		Store.mPauseResetRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "reset.png", 130, 256);
		Store.mPauseNextRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mPauseTexture, context, "next.png", 195, 256);

		// Same slider and speed-icon layout as the partial loader.
		Store.mSettingsTexture = new BitmapTextureAtlas(128, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		Store.mSlideSmiley = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "slider_smiley.png", 0, 0);
		Store.mSlideBar = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "slider_bar.png", 0, 85);
		Store.mTurtle = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "kilppari.png", 46, 85);
		Store.mSheepa = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "gepardi.png", 46, 103);
		Store.mCow = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "lehma.png", 46, 128);
		Store.mKenguru = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mSettingsTexture, context, "kenguru.png", 46, 149);
		
		// Same 64-pixel icon grid as the partial loader.
		Store.mIconsTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		Store.mMusicOn = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "musicon.png", 0, 0);
		Store.mMusicOff = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "musicoff.png", 64, 0);
		Store.mSoundOn = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "soundon.png", 0, 64);
		Store.mSoundOff = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "soundoff.png", 64, 64);
		Store.mHelp = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "help.png", 0, 128);
		Store.mSettings = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "settings.png", 64, 128);
		Store.mFace = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mIconsTexture, context, "like.png", 0, 192);
		Store.mOnOff = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Store.mIconsTexture, context, "postonoff.png", 64, 192, 2, 1);
		
		
		// Built only by this loader. Its regions are usable only after the final loadTextures
		// call, which includes this atlas.
		Store.mHotAirBalloonTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mHotAirBalloon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mHotAirBalloonTexture, context, "hotairballoon.png", 0, 0);
		Store.mGrill = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mHotAirBalloonTexture, context, "grilli.png", 346, 0);
		Store.mFlame = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mHotAirBalloonTexture, context, "liekki.png", 346, 26);
		
		// Large atlas shared by the Jedi parts in the left column and the android parts starting
		// at x 513. Built only here.
		Store.mJediTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mJediBody = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mJediTexture, context, "jedi.png", 0, 0);
		Store.mJediRightHand = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mJediTexture, context, "jendi_right_hand.png", 340, 0);
		Store.mJediSit = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mJediTexture, context, "jedi_sit.png", 0, 512);
		
		// The three android regions are stacked at x 513, at y 0, 374 and 446.
		Store.mAndroidBody = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mJediTexture, context, "android_body.png", 513, 0);
		Store.mAndroidHand = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mJediTexture, context, "android_hand.png", 513, 374);
		Store.mAndroidHit = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mJediTexture, context, "android_hit.png", 513, 446);
		
		
		
		// Same help atlas as the partial loader.
		Store.mHelpTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.mPhone = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mHelpTexture, context, "help_phone.png", 0, 0);
		
		// Same start screen atlas as the partial loader.
		Store.mStartTexture = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.startRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mStartTexture, context, "startscreen.png", 0, 0);
		
		// story
		Store.mStoryTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// All four slots are filled here. Page 1 and endDemo go on mStoryTexture, and pages 2 to 4
		// go on mStoryTexture2.
		Store.story = new TextureRegion[4];
		Store.story[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mStoryTexture, context, "story1.png", 0, 0);
		Store.story1End = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Store.mStoryTexture, context, "endDemo.png", 0, 480);
		
		Store.mStoryTexture2 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.story[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mStoryTexture2, context, "story2.png", 0, 0);
		// story3.png sits to the right of story2.png at x 432, and story4.png sits below them at y
		// 351.
		Store.story[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mStoryTexture2, context, "story3.png", 432, 0);
		Store.story[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mStoryTexture2, context, "story4.png", 0, 351);
		
		// Same rank-list and loading layout as the partial loader.
		Store.mStoryTexture3 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Store.rankListBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Store.mStoryTexture3, context, "rank_list.png", 0, 0);
		Store.loading = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Store.mStoryTexture3, context, "loading.png", 0, 481, 3, 1);
		
		// sound effects
		Store.setSoundEffects(mEngine, context);
		Store.setMusics(mEngine, context);
		
		// Uploads every atlas built in this method except the font atlases, which were loaded
		// earlier. An atlas created above but left out of this list would not be loaded by this
		// call.
		mEngine.getTextureManager().loadTextures(Store.mTexture, Store.mTilesTexture, Store.mFixedTilesTexture, Store.mBreakbleTilesTexture,
				Store.mBackRoundTexture, Store.mBackRoundTexture2, Store.mMenuTexture, Store.mWorldMenuTexture, Store.mLevelMenuTexture, 
				Store.mBlockTexture, Store.mPauseTexture, Store.mIconsTexture, Store.mSettingsTexture,
				Store.mHelpTexture, Store.mStoryTexture, Store.mStoryTexture2, Store.mStoryTexture3, Store.mStartTexture, Store.mHotAirBalloonTexture,
				Store.mLevelStartTexture, Store.mJediTexture);
		
	}

}
