// Stand-in for AndEngine's angle conversions.
package org.anddev.andengine.util;

public class MathUtils {
	public static float radToDeg(float rad) {
		return (float) Math.toDegrees(rad);
	}

	public static float degToRad(float deg) {
		return (float) Math.toRadians(deg);
	}
}
