// Stand-in for AndEngine's modifier: changes an item over time, one frame at a time.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by the given seconds; returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();
}
