// Stand-in for AndEngine's texture region: a picture from the assets, with the size of its PNG.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TextureRegion implements Cloneable {
	private static final Map<String, Bitmap> BITMAPS = new HashMap<String, Bitmap>();

	protected final Context mContext;
	protected final String mAssetPath;
	protected final int mTexturePositionX;
	protected final int mTexturePositionY;
	protected final int mWidth;
	protected final int mHeight;

	public TextureRegion(Context pContext, String pAssetPath, int pTexturePositionX, int pTexturePositionY, int pWidth,
			int pHeight) {
		mContext = pContext;
		mAssetPath = pAssetPath;
		mTexturePositionX = pTexturePositionX;
		mTexturePositionY = pTexturePositionY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public String getAssetPath() {
		return mAssetPath;
	}

	@Override
	public TextureRegion clone() {
		return new TextureRegion(mContext, mAssetPath, mTexturePositionX, mTexturePositionY, mWidth, mHeight);
	}

	/** The part of the picture that is drawn now. */
	public Rect getSourceRect() {
		return new Rect(0, 0, mWidth, mHeight);
	}

	/** The decoded picture, or null where it cannot be decoded. */
	public Bitmap getBitmap() {
		synchronized (BITMAPS) {
			if (!BITMAPS.containsKey(mAssetPath)) {
				try (InputStream in = mContext.getAssets().open(mAssetPath)) {
					BITMAPS.put(mAssetPath, BitmapFactory.decodeStream(in));
				} catch (IOException e) {
					BITMAPS.put(mAssetPath, null);
				}
			}
			return BITMAPS.get(mAssetPath);
		}
	}
}
