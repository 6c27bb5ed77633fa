// Stand-in for AndEngine's camera scene: drawn and touched in screen coordinates wherever the
// camera is.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;

public class CameraScene extends Scene {
	protected final Camera mCamera;

	public CameraScene(Camera pCamera) {
		mCamera = pCamera;
	}

	@Override
	protected float[] convertScreenToSceneCoordinates(Camera pCamera, float pScreenX, float pScreenY) {
		return new float[] { pScreenX, pScreenY };
	}
}
