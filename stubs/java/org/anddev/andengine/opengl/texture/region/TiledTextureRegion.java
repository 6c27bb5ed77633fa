// Stand-in for AndEngine's tiled region: a picture cut into equal tiles, columns then rows. The
// tile shown now lives in the region, so sprites that must not share it use a clone.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.Rect;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns;
	private final int mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(Context pContext, String pAssetPath, int pTexturePositionX, int pTexturePositionY, int pWidth,
			int pHeight, int pTileColumns, int pTileRows) {
		super(pContext, pAssetPath, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileWidth() {
		return mWidth / mTileColumns;
	}

	public int getTileHeight() {
		return mHeight / mTileRows;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	public void nextTile() {
		mCurrentTileIndex = (mCurrentTileIndex + 1) % getTileCount();
	}

	@Override
	public TiledTextureRegion clone() {
		TiledTextureRegion clone = new TiledTextureRegion(mContext, mAssetPath, mTexturePositionX, mTexturePositionY, mWidth,
				mHeight, mTileColumns, mTileRows);
		clone.setCurrentTileIndex(mCurrentTileIndex);
		return clone;
	}

	@Override
	public Rect getSourceRect() {
		int left = (mCurrentTileIndex % mTileColumns) * getTileWidth();
		int top = (mCurrentTileIndex / mTileColumns % mTileRows) * getTileHeight();
		return new Rect(left, top, left + getTileWidth(), top + getTileHeight());
	}
}
