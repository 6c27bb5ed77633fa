// Stand-in for the ad service's banner: a plain grey box of the banner's size saying "Ad", with no
// network.
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {
	private final AdSize mAdSize;

	/**
	 * The ad unit id is ignored here, while the real banner uses it to choose which ad unit's ads
	 * to request.
	 */
	public AdView(Activity pActivity, AdSize pAdSize, String pAdUnitId) {
		super(pActivity);
		mAdSize = pAdSize;
	}

	/**
	 * Only redraws the grey box; the real loadAd sends the request to the ad network.
	 */
	public void loadAd(AdRequest pAdRequest) {
		invalidate();
	}

	@Override
	protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(mAdSize.getWidth() * density), Math.round(mAdSize.getHeight() * density));
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		pCanvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getHeight() / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		pCanvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.65f, paint);
	}
}
