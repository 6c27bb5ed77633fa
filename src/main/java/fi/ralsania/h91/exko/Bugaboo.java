/*
 * An animated sprite that carries an ordered list of path handlers, which callers insert and read
 * back by position.
 */
package fi.ralsania.h91.exko;

import fi.ralsania.h91.exko.utils.PathHandler;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Bugaboo extends AnimatedSprite {

	List<PathHandler> pathList = new ArrayList<PathHandler>();
	
	public Bugaboo(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}
	
	public void addPathHandler(int index, PathHandler pathHandler) {
		// Index must lie between 0 and the current size; handlers at or after it shift one place
		// on.
		pathList.add(index, pathHandler);
	}
	
	public PathHandler getPathHandler(int index) {
		return pathList.get(index);
	}

}
