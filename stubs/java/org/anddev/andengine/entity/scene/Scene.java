// Stand-in for AndEngine's scene: the root of what is shown, drawn and touched in world
// coordinates through the camera. It can show a child scene over itself, which may hold back
// the scene's own drawing, updates or touches (modal). Touches go to the child scene first, then
// to the touch areas, topmost first, then to the scene touch listener.
package org.anddev.andengine.entity.scene;

import android.graphics.Canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalDraw;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;
	private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled;
	private ITouchArea mBoundTouchArea;
	private ColorBackground mBackground = new ColorBackground(0, 0, 0);
	private boolean mBackgroundEnabled = true;

	public void setChildScene(Scene pChildScene) {
		setChildScene(pChildScene, false, false, false);
	}

	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		pChildScene.mParentScene = this;
		mChildScene = pChildScene;
		mChildSceneModalDraw = pModalDraw;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	/** Closes this scene: it drops its own child scene and leaves the scene it was shown over. */
	public void back() {
		clearChildScene();
		if (mParentScene != null) {
			mParentScene.clearChildScene();
			mParentScene = null;
		}
	}

	@Override
	public void reset() {
		super.reset();
		clearChildScene();
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setTouchAreaBindingEnabled(boolean pTouchAreaBindingEnabled) {
		mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	public void setBackground(ColorBackground pBackground) {
		mBackground = pBackground;
	}

	public void setBackgroundEnabled(boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		Scene child = mChildScene;
		if (child == null || !mChildSceneModalUpdate) {
			super.onUpdate(pSecondsElapsed);
		}
		child = mChildScene;
		if (child != null) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Where a point of the screen lies in this scene. */
	protected float[] convertScreenToSceneCoordinates(Camera pCamera, float pScreenX, float pScreenY) {
		return new float[] { pCamera.getMinX() + pScreenX, pCamera.getMinY() + pScreenY };
	}

	/** Hands a touch at a point of the screen to this scene; true when something took it. */
	public boolean onSceneTouchEvent(Camera pCamera, int pAction, float pScreenX, float pScreenY) {
		Scene child = mChildScene;
		if (child != null) {
			if (child.onSceneTouchEvent(pCamera, pAction, pScreenX, pScreenY)) {
				return true;
			}
			if (mChildSceneModalTouch) {
				return false;
			}
		}
		float[] point = convertScreenToSceneCoordinates(pCamera, pScreenX, pScreenY);
		TouchEvent event = new TouchEvent(pAction, point[0], point[1]);
		ITouchArea bound = mBoundTouchArea;
		if (bound != null && pAction != TouchEvent.ACTION_DOWN) {
			if (pAction == TouchEvent.ACTION_UP || pAction == TouchEvent.ACTION_CANCEL) {
				mBoundTouchArea = null;
			}
			if (onAreaTouched(bound, event)) {
				return true;
			}
		}
		for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
			ITouchArea area = mTouchAreas.get(i);
			if (area != bound && area.contains(event.getX(), event.getY()) && onAreaTouched(area, event)) {
				if (mTouchAreaBindingEnabled && pAction == TouchEvent.ACTION_DOWN) {
					mBoundTouchArea = area;
				}
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, event);
	}

	protected boolean onAreaTouched(ITouchArea pTouchArea, TouchEvent pEvent) {
		float[] local = pTouchArea.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
		return pTouchArea.onAreaTouched(pEvent, local[0], local[1]);
	}

	/** Draws the background, the entities and then the child scene. */
	public void onDraw(Canvas pCanvas, Camera pCamera) {
		Scene child = mChildScene;
		if (child == null || !mChildSceneModalDraw) {
			if (mBackgroundEnabled) {
				mBackground.onDraw(pCanvas);
			}
			pCanvas.save();
			float[] origin = convertScreenToSceneCoordinates(pCamera, 0, 0);
			pCanvas.translate(-origin[0], -origin[1]);
			for (int i = 0; i < getChildCount(); i++) {
				getChild(i).onDraw(pCanvas);
			}
			pCanvas.restore();
		}
		if (child != null) {
			child.onDraw(pCanvas, pCamera);
		}
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

}
