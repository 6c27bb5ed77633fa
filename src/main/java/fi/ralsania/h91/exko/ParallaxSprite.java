package fi.ralsania.h91.exko;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParallaxSprite extends Sprite {

	/**
	 * A default of 1 moves the sprite one pixel per monitored pixel.
	 */
	float parallaxModifier = 1;
	
	public ParallaxSprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	
	/**
	 * Sets the factor by which the sprite is moved, in pixels,
	 * relative to the monitored x value (parallaxModifier*monitoredX).
	 * @param parallaxModifier
	 */
	public void setParallaxModifier(float parallaxModifier) {
		this.parallaxModifier = parallaxModifier;
	}
	
	/**
	 * @param monitoredX
	 * Move the sprite horizontally parallax mode.
	 */
	public void moveParallax(final float monitoredX) {
		// Offset from the initial X, not the current one, so repeated calls don't add up. Example:
		// 100 + 0.5 * -40 = 80.
		final float posX = getInitialX()+ parallaxModifier*monitoredX;
		setPosition(posX, this.getY());
	}
	
}
