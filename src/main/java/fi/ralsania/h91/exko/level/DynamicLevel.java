/*
 * Holds an array of animated sprites alongside an integer grid; both setters store the arrays as
 * passed and the getters return those same references.
 */
package fi.ralsania.h91.exko.level;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class DynamicLevel {

	private AnimatedSprite[] items;
	private int[][] level;
	
	public void setItems(AnimatedSprite[] sp) {
		this.items = sp;
	}
	
	public AnimatedSprite[] getItems() {
		return this.items;
	}
	
	public void setLevel(int[][] lvl) {
		this.level = lvl;
	}
	
	public int[][] getLevel() {
		return this.level;
	}
	
	
}
