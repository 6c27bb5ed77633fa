// Stand-in for AndEngine's line: from (x, y) to a second point, in its colour.
package org.anddev.andengine.entity.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
	private float mX2;
	private float mY2;

	public Line(float pX1, float pY1, float pX2, float pY2) {
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
		mX2 = pX2;
		mY2 = pY2;
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		setPosition(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
		mWidth = pX2 - pX1;
		mHeight = pY2 - pY1;
	}

	@Override
	protected void drawSelf(Canvas pCanvas) {
		Paint paint = new Paint();
		paint.setColor(argb());
		// Two pixels wide here; AndEngine's line width defaults to one.
		paint.setStrokeWidth(2);
		pCanvas.drawLine(0, 0, mX2 - mX, mY2 - mY, paint);
	}
}
