// Stand-in for AndEngine's render options; there are no vertex buffers to turn off here.
package org.anddev.andengine.engine.options;

public class RenderOptions {
	public RenderOptions disableExtensionVertexBufferObjects() {
		return this;
	}
}
