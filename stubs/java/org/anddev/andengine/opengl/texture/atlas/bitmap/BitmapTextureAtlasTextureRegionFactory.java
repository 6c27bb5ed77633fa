// Stand-in for AndEngine's region factory: a region takes the size of the PNG asset it names.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * The picture is not placed on the atlas here, unlike AndEngine, which adds the asset to the
	 * atlas at the given position.
	 */
	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath,
			int pTexturePositionX, int pTexturePositionY) {
		String path = sAssetBasePath + pAssetPath;
		int[] size = readPngSize(pContext, path);
		return new TextureRegion(pContext, path, pTexturePositionX, pTexturePositionY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath,
			int pTexturePositionX, int pTexturePositionY, int pTileColumns, int pTileRows) {
		String path = sAssetBasePath + pAssetPath;
		int[] size = readPngSize(pContext, path);
		return new TiledTextureRegion(pContext, path, pTexturePositionX, pTexturePositionY, size[0], size[1], pTileColumns,
				pTileRows);
	}

	/** Width and height from the PNG header; a missing or unreadable asset fails. */
	private static int[] readPngSize(Context pContext, String pPath) {
		try (InputStream in = pContext.getAssets().open(pPath)) {
			DataInputStream data = new DataInputStream(in);
			// This reads the size from a PNG header only, while AndEngine decodes the bounds of
			// any image format that BitmapFactory reads.
			data.skipBytes(16);
			return new int[] { data.readInt(), data.readInt() };
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot load texture " + pPath, e);
		}
	}
}
