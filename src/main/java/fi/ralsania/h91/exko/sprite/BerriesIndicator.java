/*
 * Shows a row of berry icons over a pale translucent HUD backdrop and counts them down. Each
 * handleIndicator call hides the rightmost visible berry. Hiding the last one reveals a "Finish"
 * label and sets RBLevel1.computer to tile 1, after which further calls do nothing.
 */
package fi.ralsania.h91.exko.sprite;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.util.HorizontalAlign;

public class BerriesIndicator extends Indicator  {

	AnimatedSprite[] berries;
	int index = 0;
	final Text helpText;
	
	public BerriesIndicator(float startX, float posY, float length, int count, HUD hud) {
		super(startX, length, posY, count, hud);
		helpText = new Text(2, 8, Store.mPillsLeftFont, "Finish\n", HorizontalAlign.LEFT);
		
		helpText.setPosition(startX, posY+5);
		helpText.setVisible(false);
		
		// Starting at the last slot makes the row empty from right to left.
		index = count-1;
		Rectangle back = new Rectangle(startX - 2, posY - 2 , length + 34, 35);
		back.setColor(0.7f, 0.7f, 1f);
		back.setAlpha(0.3f);
		
		hud.attachChild(back);
		
		berries = new AnimatedSprite[count];
		// Berries are spaced evenly: length 150 and count 5 give a space of 30, so berries sit at
		// startX plus 0, 30, 60, 90 and 120.
		float space = length/count;
		for(int i =0;i<berries.length;i++){
			berries[i] = new AnimatedSprite(startX+i*space, posY, 30, 30, Store.mItems[0]);
			hud.attachChild(berries[i]);
		}
		
		hud.attachChild(helpText);
	}

	

	@Override
	public void handleIndicator() {		
		if(!isDone()){
			berries[index--].setVisible(false);
			if(index == -1){
				helpText.setVisible(true);
				RBLevel1.computer.setCurrentTileIndex(1);
			}
		}		
	}

	@Override
	public boolean isDone() {
		return index < 0;
	}

}
