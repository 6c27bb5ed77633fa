// Stand-in for AndEngine's camera: the part of the world that the screen shows, with the HUD
// over it and an entity it can follow.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.Shape;

public class Camera {
	private final float mInitialMinX;
	private final float mInitialMinY;
	private float mMinX;
	private float mMinY;
	private final float mWidth;
	private final float mHeight;
	private HUD mHUD;
	private IEntity mChaseEntity;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mInitialMinX = mMinX = pX;
		mInitialMinY = mMinY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getMinX() {
		return mMinX;
	}

	public float getMinY() {
		return mMinY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getCenterX() {
		return mMinX + mWidth / 2;
	}

	public float getCenterY() {
		return mMinY + mHeight / 2;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mMinX = pCenterX - mWidth / 2;
		mMinY = pCenterY - mHeight / 2;
	}

	/** Back to where the camera first looked. */
	public void reset() {
		mMinX = mInitialMinX;
		mMinY = mInitialMinY;
	}

	public HUD getHUD() {
		return mHUD;
	}

	public void setHUD(HUD pHUD) {
		mHUD = pHUD;
	}

	public void setChaseEntity(IEntity pChaseEntity) {
		mChaseEntity = pChaseEntity;
	}

	/** Updates the HUD and centres on the chased entity. */
	public void onUpdate(float pSecondsElapsed) {
		if (mHUD != null) {
			mHUD.onUpdate(pSecondsElapsed);
		}
		if (mChaseEntity != null) {
			float x = mChaseEntity.getX();
			float y = mChaseEntity.getY();
			if (mChaseEntity instanceof Shape) {
				x += ((Shape) mChaseEntity).getWidth() / 2;
				y += ((Shape) mChaseEntity).getHeight() / 2;
			}
			setCenter(x, y);
		}
	}
}
