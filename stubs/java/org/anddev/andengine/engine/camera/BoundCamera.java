// Stand-in for AndEngine's bound camera: while bounds are enabled, it never shows beyond them.
package org.anddev.andengine.engine.camera;

public class BoundCamera extends Camera {
	private float mBoundMinX;
	private float mBoundMaxX;
	private float mBoundMinY;
	private float mBoundMaxY;
	private boolean mBoundsEnabled;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(float pBoundMinX, float pBoundMaxX, float pBoundMinY, float pBoundMaxY) {
		mBoundMinX = pBoundMinX;
		mBoundMaxX = pBoundMaxX;
		mBoundMinY = pBoundMinY;
		mBoundMaxY = pBoundMaxY;
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
	}

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		if (mBoundsEnabled) {
			pCenterX = bound(pCenterX, mBoundMinX, mBoundMaxX, getWidth());
			pCenterY = bound(pCenterY, mBoundMinY, mBoundMaxY, getHeight());
		}
		super.setCenter(pCenterX, pCenterY);
	}

	private static float bound(float pCenter, float pMin, float pMax, float pSize) {
		if (pMax - pMin < pSize) {
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
	}
}
