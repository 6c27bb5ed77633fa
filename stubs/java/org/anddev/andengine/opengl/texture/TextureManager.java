// Stand-in for AndEngine's texture manager: without OpenGL there is nothing to upload; regions
// draw straight from their PNG assets.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	public void loadTextures(BitmapTextureAtlas... pTextures) {
	}
}
