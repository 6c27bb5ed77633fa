// Stand-in for AndEngine's text: lines in a font, sized by the font, aligned left, centre or right.
package org.anddev.andengine.entity.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends Shape {
	protected final Font mFont;
	private final HorizontalAlign mHorizontalAlign;
	private String mText;

	public Text(float pX, float pY, Font pFont, String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	public Text(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mHorizontalAlign = pHorizontalAlign;
		updateText(pText);
	}

	public String getText() {
		return mText;
	}

	protected void updateText(String pText) {
		mText = pText;
		String[] lines = pText.split("\n", -1);
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, mFont.getStringWidth(line));
		}
		mWidth = width;
		mHeight = lines.length * mFont.getLineHeight();
	}

	@Override
	protected void drawSelf(Canvas pCanvas) {
		Paint paint = mFont.getPaint();
		int color = paint.getColor();
		paint.setColor(Color.argb(channel(Color.alpha(color) / 255f * mAlpha), channel(Color.red(color) / 255f * mRed),
				channel(Color.green(color) / 255f * mGreen), channel(Color.blue(color) / 255f * mBlue)));
		String[] lines = mText.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			float free = mWidth - paint.measureText(lines[i]);
			float x = mHorizontalAlign == HorizontalAlign.RIGHT ? free : mHorizontalAlign == HorizontalAlign.CENTER ? free / 2 : 0;
			pCanvas.drawText(lines[i], x, i * mFont.getLineHeight() - paint.ascent(), paint);
		}
	}
}
