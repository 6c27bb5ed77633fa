// Stand-in for AndEngine's shape: an entity with a size that can be touched and can collide.
// Rotation and scale turn about the centre unless a rotation centre is set.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth;
	protected float mHeight;
	private Float mRotationCenterX;
	private Float mRotationCenterY;

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return mWidth * mScaleX;
	}

	public float getHeightScaled() {
		return mHeight * mScaleY;
	}

	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	protected float getRotationCenterX() {
		return mRotationCenterX == null ? mWidth / 2 : mRotationCenterX;
	}

	@Override
	protected float getRotationCenterY() {
		return mRotationCenterY == null ? mHeight / 2 : mRotationCenterY;
	}

	@Override
	protected float getScaleCenterX() {
		return mWidth / 2;
	}

	@Override
	protected float getScaleCenterY() {
		return mHeight / 2;
	}

	/**
	 * Does nothing in this stub; AndEngine's shape keeps these blend functions and uses them when
	 * drawing.
	 */
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	@Override
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	/** A point of the parent turned into this shape's unrotated, unscaled coordinates. */
	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		// Always turns about the centre, even after setRotationCenter, and ignores any parent
		// entity, where AndEngine converts through the shape's whole scene transform.
		double angle = Math.toRadians(-mRotation);
		float dx = pX - (mX + mWidth / 2);
		float dy = pY - (mY + mHeight / 2);
		float rx = (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
		float ry = (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
		return new float[] { rx / mScaleX + mWidth / 2, ry / mScaleY + mHeight / 2 };
	}

	/** Whether the two shapes overlap as drawn: scaled and rotated about their centres. */
	public boolean collidesWith(Shape pOther) {
		// Only this shape's own position, size, scale and centre rotation count here; AndEngine
		// checks the vertices as converted into the scene.
		float[][] a = corners();
		float[][] b = pOther.corners();
		return !separated(a, b) && !separated(b, a);
	}

	private float[][] corners() {
		double angle = Math.toRadians(mRotation);
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float hx = Math.abs(getWidthScaled()) / 2;
		float hy = Math.abs(getHeightScaled()) / 2;
		float cx = mX + mWidth / 2;
		float cy = mY + mHeight / 2;
		float[][] corners = new float[4][];
		int i = 0;
		for (int sx = -1; sx <= 1; sx += 2) {
			for (int sy = -1; sy <= 1; sy += 2) {
				corners[i++] = new float[] { cx + sx * hx * cos - sy * hy * sin, cy + sx * hx * sin + sy * hy * cos };
			}
		}
		return corners;
	}

	/** Whether an edge direction of the first box separates the two boxes. */
	private static boolean separated(float[][] pA, float[][] pB) {
		float[][] axes = { { pA[2][0] - pA[0][0], pA[2][1] - pA[0][1] }, { pA[1][0] - pA[0][0], pA[1][1] - pA[0][1] } };
		for (float[] axis : axes) {
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for (int i = 0; i < 4; i++) {
				float pa = pA[i][0] * axis[0] + pA[i][1] * axis[1];
				float pb = pB[i][0] * axis[0] + pB[i][1] * axis[1];
				minA = Math.min(minA, pa);
				maxA = Math.max(maxA, pa);
				minB = Math.min(minB, pb);
				maxB = Math.max(maxB, pb);
			}
			if (maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}
}
