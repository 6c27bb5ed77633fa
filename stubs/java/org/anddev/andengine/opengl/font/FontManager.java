// Stand-in for AndEngine's font manager: without OpenGL there is nothing to upload; texts draw
// straight with their font's Paint.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFonts(Font... pFonts) {
	}
}
