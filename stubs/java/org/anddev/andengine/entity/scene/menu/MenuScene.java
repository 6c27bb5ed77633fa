// Stand-in for AndEngine's menu scene: a camera scene whose items are touch areas; a release on
// an item tells the click listener. buildAnimations stacks the items added so far, centred.
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene {
	private final List<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(Camera pCamera) {
		super(pCamera);
	}

	public void addMenuItem(IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		attachChild(pMenuItem);
		registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/**
	 * Lays the items out itself, centred and touching; AndEngine delegates this to the scene's
	 * menu animator.
	 */
	public void buildAnimations() {
		float height = 0;
		for (IMenuItem item : mMenuItems) {
			height += ((Shape) item).getHeight();
		}
		float y = (mCamera.getHeight() - height) / 2;
		for (IMenuItem item : mMenuItems) {
			Shape shape = (Shape) item;
			shape.setPosition((mCamera.getWidth() - shape.getWidth()) / 2, y);
			y += shape.getHeight();
		}
	}

	@Override
	protected boolean onAreaTouched(ITouchArea pTouchArea, TouchEvent pEvent) {
		if (!(pTouchArea instanceof IMenuItem)) {
			return super.onAreaTouched(pTouchArea, pEvent);
		}
		// No item gets selected on a press here, unlike AndEngine's menu scene.
		if (pEvent.isActionUp() && mOnMenuItemClickListener != null) {
			float[] local = pTouchArea.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
			return mOnMenuItemClickListener.onMenuItemClicked(this, (IMenuItem) pTouchArea, local[0], local[1]);
		}
		return true;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
