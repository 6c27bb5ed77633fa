/*
 * Holds one background element's data: its integer position, its texture region and two float
 * settings. Each has a getter and a setter, and there is no other logic.
 */
package fi.ralsania.h91.exko.utils;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BackroundItem {

	/**
	 * Defaults to 1, but the constructor always overwrites it with its argument.
	 */
	float modifier = 1;
	/**
	 * Stays -1 unless setScala changes it, because the constructor never sets it.
	 */
	float scala = -1f;
	int positionX;
	int positionY;
	TextureRegion mTextureRegion;
	
	public BackroundItem(int posX, int posY, float modifier, TextureRegion mRegion){
		positionX = posX;
		positionY = posY;
		this.modifier = modifier;
		mTextureRegion = mRegion;
	}

	public int getPositionX() {
		return positionX;
	}

	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	public int getPositionY() {
		return positionY;
	}

	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}

	public TextureRegion getmTextureRegion() {
		return mTextureRegion;
	}

	public void setmTextureRegion(TextureRegion mTextureRegion) {
		this.mTextureRegion = mTextureRegion;
	}

	public float getModifier() {
		return modifier;
	}

	public void setModifier(float modifier) {
		this.modifier = modifier;
	}

	public float getScala() {
		return scala;
	}

	public void setScala(float scala) {
		this.scala = scala;
	}		
}
