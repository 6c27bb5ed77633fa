// Stand-in for AndEngine's update handler interface: called once a frame on the update thread.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
