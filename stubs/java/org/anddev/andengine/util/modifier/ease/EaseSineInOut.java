// Stand-in for AndEngine's sine in-out easing: slow at both ends.
package org.anddev.andengine.util.modifier.ease;

public class EaseSineInOut implements IEaseFunction {
	private static final EaseSineInOut INSTANCE = new EaseSineInOut();

	public static EaseSineInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pElapsed, float pDuration) {
		float p = pDuration <= 0 ? 1 : pElapsed / pDuration;
		return (float) (-0.5 * (Math.cos(Math.PI * p) - 1));
	}
}
