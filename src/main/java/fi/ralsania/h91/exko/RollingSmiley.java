/*
 * A RollingBall variant that loads resources with a 60-level cap and turns on accelerometer input.
 */
package fi.ralsania.h91.exko;

import com.heyzap.sdk.HeyzapLib;

import fi.ralsania.h91.exko.store.Store;

public class RollingSmiley extends RollingBall {
	@Override
	public void onLoadResources() {
		// The cap is set before onLoadResourcesFull runs.
		Store.levelCap = 60;
		Store.onLoadResourcesFull(mEngine, this);
		mmEngine = mEngine;
		mmContext = this;

		HeyzapLib.load(this);
	     
		// Set sensor values
		enableAccelerometerSensor(this);
	}
}
