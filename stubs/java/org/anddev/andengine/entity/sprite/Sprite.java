// Stand-in for AndEngine's sprite: a texture region drawn at its own size or a given one.
package org.anddev.andengine.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Shape {
	protected final TextureRegion mTextureRegion;

	public Sprite(float pX, float pY, TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	public Sprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	@Override
	protected void drawSelf(Canvas pCanvas) {
		Bitmap bitmap = mTextureRegion.getBitmap();
		if (bitmap == null) {
			return;
		}
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(channel(mAlpha));
		if (mRed != 1 || mGreen != 1 || mBlue != 1) {
			paint.setColorFilter(new LightingColorFilter(android.graphics.Color.rgb(channel(mRed), channel(mGreen),
					channel(mBlue)), 0));
		}
		pCanvas.drawBitmap(bitmap, mTextureRegion.getSourceRect(), new RectF(0, 0, mWidth, mHeight), paint);
	}
}
