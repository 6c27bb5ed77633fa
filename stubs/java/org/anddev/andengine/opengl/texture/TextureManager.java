// Stand-in for AndEngine's texture manager: keeps the atlases it was asked to load.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final List<BitmapTextureAtlas> mLoaded = new ArrayList<BitmapTextureAtlas>();

	public void loadTextures(BitmapTextureAtlas... pTextures) {
		mLoaded.addAll(Arrays.asList(pTextures));
	}
}
