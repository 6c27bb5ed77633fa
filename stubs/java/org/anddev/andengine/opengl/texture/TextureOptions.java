// Stand-in for AndEngine's texture filtering options; nothing to filter without OpenGL.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
