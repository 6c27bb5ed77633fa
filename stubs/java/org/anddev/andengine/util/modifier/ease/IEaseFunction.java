// Stand-in for AndEngine's easing: maps the elapsed share of a duration to a progress share.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pElapsed, float pDuration);
}
