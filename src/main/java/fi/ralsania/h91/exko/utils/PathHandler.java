/*
 * Parses an animation's frame count and its first and last tile from strings, giving every frame a
 * duration of 200.
 */
package fi.ralsania.h91.exko.utils;

public class PathHandler {
	
	long[] frameDuration;
	int firstTile;
	int lastTile;
	
	/**
	 * Integer.parseInt throws NumberFormatException on non-numeric text, and a negative count
	 * makes the array allocation throw.
	 */
	public PathHandler(String countStr, String firstTileStr, String lastTileStr) {
		int count = Integer.parseInt(countStr);
		frameDuration = new long[count];
		for(int i = 0; i < count; i++){
			frameDuration[i] = 200;
		}
		firstTile = Integer.parseInt(firstTileStr);
		lastTile = Integer.parseInt(lastTileStr);
	}
	
	/**
	 * Returns the array itself, so edits to it change this handler's durations.
	 */
	public long[] getFrameDuration() {
		return frameDuration;
	}
	public void setFrameDuration(long[] frameDuration) {
		this.frameDuration = frameDuration;
	}
	public int getFirstTile() {
		return firstTile;
	}
	public void setFirstTile(int firstTile) {
		this.firstTile = firstTile;
	}
	public int getLastTile() {
		return lastTile;
	}
	public void setLastTile(int lastTile) {
		this.lastTile = lastTile;
	}

}
