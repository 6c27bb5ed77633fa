// Stand-in for AndEngine's colour background: the colour a scene is cleared with.
package org.anddev.andengine.entity.scene.background;

import android.graphics.Canvas;
import android.graphics.Color;

public class ColorBackground {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public ColorBackground(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void onDraw(Canvas pCanvas) {
		pCanvas.drawColor(Color.rgb(Math.round(mRed * 255), Math.round(mGreen * 255), Math.round(mBlue * 255)));
	}
}
