// Stand-in for AndEngine's font manager: keeps the fonts it was asked to load.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontManager {
	private final List<Font> mLoaded = new ArrayList<Font>();

	public void loadFonts(Font... pFonts) {
		mLoaded.addAll(Arrays.asList(pFonts));
	}
}
