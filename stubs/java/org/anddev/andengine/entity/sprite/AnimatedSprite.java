// Stand-in for AndEngine's animated sprite: steps through a run of tiles, each shown for its
// duration in milliseconds, once or in a loop.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	private long[] mFrameDurations;
	private int mFirstTile;
	private int mLastTile;
	private boolean mLoop;
	private boolean mRunning;
	private int mFrame;
	private float mFrameElapsed;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	public void animate(long pFrameDuration) {
		animate(pFrameDuration, true);
	}

	public void animate(long pFrameDuration, boolean pLoop) {
		long[] durations = new long[getTextureRegion().getTileCount()];
		Arrays.fill(durations, pFrameDuration);
		animate(durations, 0, durations.length - 1, pLoop);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		mFrameDurations = pFrameDurations;
		mFirstTile = pFirstTileIndex;
		mLastTile = pLastTileIndex;
		mLoop = pLoop;
		mFrame = 0;
		mFrameElapsed = 0;
		// No check on the durations: an empty array leaves the sprite still and other lengths
		// repeat by index modulo, where AndEngine throws when the count differs from the tile
		// range.
		mRunning = pFrameDurations.length > 0;
		setCurrentTileIndex(pFirstTileIndex);
	}

	public void stopAnimation() {
		mRunning = false;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mRunning) {
			mFrameElapsed += pSecondsElapsed * 1000;
			int frames = mLastTile - mFirstTile + 1;
			long duration;
			while (mRunning && mFrameElapsed >= (duration = Math.max(1, mFrameDurations[mFrame % mFrameDurations.length]))) {
				mFrameElapsed -= duration;
				if (mFrame + 1 < frames) {
					mFrame++;
				} else if (mLoop) {
					mFrame = 0;
				} else {
					mRunning = false;
				}
			}
			setCurrentTileIndex(mFirstTile + mFrame);
		}
		super.onUpdate(pSecondsElapsed);
	}
}
