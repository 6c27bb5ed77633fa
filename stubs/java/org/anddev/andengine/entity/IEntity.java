// Stand-in for AndEngine's entity interface: a node of the scene graph.
package org.anddev.andengine.entity;

import android.graphics.Canvas;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Entities here draw themselves onto an Android Canvas through onDraw, whereas AndEngine's
 * entities draw with OpenGL and the camera.
 */
public interface IEntity extends IUpdateHandler {
	float getX();

	float getY();

	float getInitialX();

	void setPosition(float pX, float pY);

	float getRotation();

	void setRotation(float pRotation);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	float getAlpha();

	void setAlpha(float pAlpha);

	void setColor(float pRed, float pGreen, float pBlue);

	boolean isVisible();

	void setVisible(boolean pVisible);

	IEntity getParent();

	void setParent(IEntity pParent);

	int getChildCount();

	IEntity getChild(int pIndex);

	void attachChild(IEntity pEntity);

	void attachChild(IEntity pEntity, int pIndex);

	boolean detachChild(IEntity pEntity);

	Object getUserData();

	void setUserData(Object pUserData);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void clearEntityModifiers();

	/** Draws this entity and its children in its parent's coordinates. */
	void onDraw(Canvas pCanvas);
}
