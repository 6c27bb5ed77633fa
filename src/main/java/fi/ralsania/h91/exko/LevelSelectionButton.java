/*
 * A plain sprite that carries an integer id, set once in the constructor and never changed, which
 * getId returns to callers.
 */
package fi.ralsania.h91.exko;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class LevelSelectionButton extends Sprite {

	private int buttonId;
	
	public LevelSelectionButton(int id, float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		buttonId = id;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return buttonId;
	}

}
