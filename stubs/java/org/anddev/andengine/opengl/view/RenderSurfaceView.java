// Stand-in for AndEngine's render surface: a plain View that draws the engine's scene through the
// camera, then the camera's HUD, with android.graphics.Canvas, and hands its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setRenderer(Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		return mEngine != null && mEngine.onTouch(this, pEvent);
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		if (mEngine == null) {
			return;
		}
		synchronized (mEngine) {
			Camera camera = mEngine.getCamera();
			pCanvas.save();
			pCanvas.scale(getWidth() / camera.getWidth(), getHeight() / camera.getHeight());
			if (mEngine.getScene() != null) {
				mEngine.getScene().onDraw(pCanvas, camera);
			}
			if (camera.getHUD() != null) {
				camera.getHUD().onDraw(pCanvas, camera);
			}
			pCanvas.restore();
		}
	}
}
