// Stand-in for AndEngine's font: a typeface, a size and a colour, measured and drawn with Paint.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	private final Paint mPaint = new Paint();

	public Font(BitmapTextureAtlas pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	/** A copy of the paint, for drawing in another colour. */
	public Paint getPaint() {
		return new Paint(mPaint);
	}

	public float getLineHeight() {
		return mPaint.getFontSpacing();
	}

	public float getStringWidth(String pText) {
		return mPaint.measureText(pText);
	}
}
