// Stand-in for AndEngine's rectangle: a filled box in its colour.
package org.anddev.andengine.entity.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.anddev.andengine.entity.shape.Shape;

public class Rectangle extends Shape {
	public Rectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	@Override
	protected void drawSelf(Canvas pCanvas) {
		Paint paint = new Paint();
		paint.setColor(argb());
		pCanvas.drawRect(0, 0, mWidth, mHeight, paint);
	}
}
