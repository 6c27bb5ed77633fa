/*
 * Draws three energy sprites, length apart, on the HUD whatever count is, and removes them right
 * to left. Each handleIndicator call hides one, and isDone turns true after the third.
 */
package fi.ralsania.h91.exko.sprite;

import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.sprite.Sprite;

public class EnergyIndicator extends Indicator {

	Sprite[] rec;
	/**
	 * Starts at 2, the rightmost of the three sprites.
	 */
	int index = 2;
	
	public EnergyIndicator(float posX, float posY, float length, int count, HUD hud) {
		super(posX, posY, length, count, hud);
		rec = new Sprite[3];	
		rec[0] = new Sprite(posX, posY, Store.mEnergyStuff[1]);
		rec[1] = new Sprite(posX + length , posY, Store.mEnergyStuff[2]);
		rec[2] = new Sprite(posX + 2*length , posY, Store.mEnergyStuff[3]);
		hud.attachChild(rec[0]);
		hud.attachChild(rec[1]);
		hud.attachChild(rec[2]);
	}
	
	@Override
	public void handleIndicator(){		
		if(!isDone()){
			rec[index--].setVisible(false);			
		}		
	}
	
	@Override
	public boolean isDone() {
		return index <0;
	}
}
