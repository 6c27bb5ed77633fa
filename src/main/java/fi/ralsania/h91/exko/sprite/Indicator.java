/*
 * Contract for HUD counters: handleIndicator uses up one step and isDone reports when none remain.
 */
package fi.ralsania.h91.exko.sprite;

import org.anddev.andengine.engine.camera.hud.HUD;

public abstract class Indicator {
	public Indicator(float posX, float posY, float length, int count, HUD hud){}
	public abstract void handleIndicator();
	public abstract boolean isDone();
}
