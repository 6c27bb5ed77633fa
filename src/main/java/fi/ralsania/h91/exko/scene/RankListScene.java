/*
 * Builds the rank list overlay: a background, score texts, an editable name, a toggle for
 * RankFactory.post, a back button and a vertically draggable rank list. When
 * RankFactory.validateVersion returns "ok", the list text is fetched and a start button is
 * attached; otherwise the returned string is shown and no start button appears. Button handlers
 * act on ACTION_UP, swapping the child scene of RollingBall.mMainScene and setting
 * RollingBall.currentPhase. Store's name and score texts are replaced on every call, so the name
 * handler clears the texts currently shown.
 */
package fi.ralsania.h91.exko.scene;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import fi.ralsania.h91.exko.RollingBall;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.RankFactory;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;

public class RankListScene {
	public static String userName = "Player";
	/**
	 * Static, so every list built shares the last touch y used while dragging.
	 */
	public static final Vector2 tabedDown2 = new Vector2();
	
	public static MenuScene getScene(final Engine mEngine, final Context context, 
			final RollingBall rb, final BoundCamera mBoundChaseCamera) {
		final MenuScene mResultListScene = new MenuScene(mBoundChaseCamera);
		mResultListScene.setBackgroundEnabled(false);
		
		Rectangle background = new Rectangle(0,  0, RollingBall.SCREEN_WIDTH, RollingBall.SCREEN_HEIGHT);
		background.setColor(0.398f, 0.598f, 1.000f);
		
		final Sprite backgroundImage = new Sprite(0,  0, Store.rankListBg);
		
		final Sprite toGame = new Sprite(700, 400, Store.mPauseNextRegion) {
			@Override	
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						// The overlay is closed before level -1 is built and attached; the jump
						// listener goes on getChildScene(), so setChildScene must run first.
						rb.loadLevelInfo();
						mResultListScene.back();
						
						RollingBall.level = -1;
	
						RollingBall.mLevelScene = 
							RBLevel1.getLevelScene(mEngine, context, mBoundChaseCamera, -1);
						
						RollingBall.mMainScene.
							setChildScene(RollingBall.mLevelScene, false, true, true);
			
						RollingBall.mMainScene.getChildScene().
							setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
							@Override
							public boolean onSceneTouchEvent(Scene pScene,
									TouchEvent pSceneTouchEvent) {
								if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
									// Each finger-down on the level scene triggers a jump and
									// consumes the touch.
									RBLevel1.jump(pScene);
									return true;
								} else return false ;
							}
						});
						
						RollingBall.currentPhase = RollingBall.PLAYING_PHASE;
					}		

					// True for every action, so touches on this button never reach areas beneath
					// it.
					return true; 
			}
		};
		
		final TiledSprite onOff = new TiledSprite(480, 90, Store.mOnOff) {
			@Override	
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						// Both branches advance the tile and invert the flag together, so each tap
						// keeps them changing in step.
						if (RankFactory.post) {
							nextTile();
							RankFactory.post = false;
						}
						else {
							nextTile();
							RankFactory.post = true;
						}
					}		
					return true; 
			}
		};
		
		final Sprite back = new Sprite(50, 400, Store.mPauseBackRegion) {
			@Override	
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					mResultListScene.back();

					// The menu is reset and rebuilt before it is attached again as the main
					// scene's child.
					RollingBall.mMenuScene.reset();
					RollingBall.createMenuScene();
					RollingBall.mMainScene.setChildScene(RollingBall.mMenuScene, false, true, true);
					RollingBall.currentPhase = RollingBall.MAIN_MENU_PHASE;
				}
			return true; 
			}
		};

		
		mResultListScene.attachChild(background);
		mResultListScene.attachChild(backgroundImage);
		mResultListScene.attachChild(back);
		mResultListScene.registerTouchArea(back);		
		
		mResultListScene.attachChild(onOff);
		mResultListScene.registerTouchArea(onOff);
		
		// Holds up to 10 characters. Tapping it opens dialog 0 and zeroes both scores along with
		// their shown texts, which exist by then because they are assigned below before any touch
		// arrives.
		Store.userNameText = new ChangeableText(480, 22, Store.mOwnRankFont, userName, 10) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					rb.openDialog(0);
					RankFactory.highScore = 0L;
					RankFactory.score = 0L;
					Store.rankListBest.setText("0");
					Store.rankListLast.setText("0");
				}
				return true;
			}
		};
				
		Store.rankListBest = new ChangeableText(495, 204, Store.mOwnRankFont, 
	            String.valueOf(RankFactory.highScore), 10);
		
		Store.rankListLast = new ChangeableText(495, 230, Store.mOwnRankFont, 
	            String.valueOf(RankFactory.score), 10);
		
		mResultListScene.attachChild(Store.rankListBest);
		mResultListScene.attachChild(Store.rankListLast);
		mResultListScene.attachChild(Store.userNameText);
		mResultListScene.registerTouchArea(Store.userNameText);
		
		// The version check's return value doubles as the text shown when it is not "ok".
		String rankList = RankFactory.validateVersion();
		
		if ("ok".equals(rankList)) {
			mResultListScene.attachChild(toGame);
			mResultListScene.registerTouchArea(toGame);
		
			rankList = RankFactory.getRankList();
		}
		
		// rank list text can be dragged vertically and snaps back to the top
		Text rankListText = 
            new Text(154, 0, Store.mRankListFont, rankList) {
			@Override	
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// ACTION_DOWN records y; each ACTION_MOVE shifts the text by the change since
					// the last event and records the new y. Down at 100 then move to 130 moves it
					// 30 down. On release, a list pulled below the top eases back to y 0 over 0.5
					// s; a list scrolled up stays put.
					switch(pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							tabedDown2.y = pSceneTouchEvent.getY();
							break;
			    		case TouchEvent.ACTION_UP:
							if (getY() > 0)
								registerEntityModifier(new MoveModifier(0.5f, getX(), getX(), getY(), 0));
							break;
							
						case TouchEvent.ACTION_OUTSIDE:
							break;
							
						case TouchEvent.ACTION_MOVE:
							setPosition(getX(), getY() + (pSceneTouchEvent.getY() - tabedDown2.y));
							tabedDown2.y = pSceneTouchEvent.getY();
							break;
							
						default: return false; 
					}
				return true; 
			}
		};
		
		mResultListScene.attachChild(rankListText);
		mResultListScene.registerTouchArea(rankListText);	
						
		// Binding keeps later move and up events going to the area that got the down, so a drag
		// continues after the finger leaves the text.
		mResultListScene.setTouchAreaBindingEnabled(true);
		
		return mResultListScene;
	}
}
