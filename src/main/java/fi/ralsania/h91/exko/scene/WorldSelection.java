/*
 * Builds a world selection scene: a coloured backdrop, one rotated world image, a back button, and
 * a scene touch listener that pans the camera as the finger drags. Touches on the back button are
 * handled as a touch area, and touches elsewhere go to the scene listener, which records the down
 * point and moves the camera centre on each move event.
 */
package fi.ralsania.h91.exko.scene;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class WorldSelection {
	public static Scene getScene(final Engine mEngine, final Context context, 
			BoundCamera mBoundChaseCamera, int currentLevel, int levelStartCap) {
		final Scene mWorldMenuScene = new Scene();
		mWorldMenuScene.setBackgroundEnabled(true);
		// Fixed at 0, so only the first Store.mWorldMenu image is shown.
		final int levelThemeIndex = 0;
		
		Rectangle bg = new Rectangle(0, 0, 800, 800);
		bg.setColor(1.000f, 0.824f, 0.484f);
		mWorldMenuScene.attachChild(bg);
		
		final Sprite world1 = new Sprite(200, 40, Store.mWorldMenu[levelThemeIndex]);
		world1.setPosition(200, 40);
		world1.setRotation(5);
		mWorldMenuScene.attachChild(world1);
		
		final Sprite back = new Sprite(50, 400, Store.mPauseBackRegion) {
			@Override	
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only ACTION_UP acts, by closing the scene; the other listed actions return true
				// to keep the touch, and any other action returns false.
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						break;
						
					case TouchEvent.ACTION_UP:
						mWorldMenuScene.back();
						
						break;
						
					case TouchEvent.ACTION_MOVE:
						break;
	
					case TouchEvent.ACTION_OUTSIDE:
						break;
						
					default: return false; 
				}
			return true; 
			}
		};
		mWorldMenuScene.attachChild(back);
		mWorldMenuScene.registerTouchArea(back);
		
		// Each scene built gets its own down point, unlike the shared static in the rank list.
		final Vector2 tabedDown = new Vector2();
		
		// dragging the scene pans the camera
		mWorldMenuScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			
			@Override
			public boolean onSceneTouchEvent(final Scene pScene, 
					final TouchEvent pSceneTouchEvent) {
				
				if(pSceneTouchEvent.isActionDown()) {
					tabedDown.x = pSceneTouchEvent.getX();
					tabedDown.y = pSceneTouchEvent.getY();
					
					return true;
				}else if(pSceneTouchEvent.isActionMove()) {
					// The centre moves opposite to the drag by the distance from the down point;
					// down at x 100 and a move event at x 90 adds 10 to the centre x.
					mEngine.getCamera().
						setCenter(mEngine.getCamera().getCenterX() 
							+ (tabedDown.x - pSceneTouchEvent.getX()),
							mEngine.getCamera().getCenterY() 
							+ (tabedDown.y - pSceneTouchEvent.getY()));
					return true;
				}else{
					return false;
				}
			}
		});
		
		return mWorldMenuScene;
	}
}
