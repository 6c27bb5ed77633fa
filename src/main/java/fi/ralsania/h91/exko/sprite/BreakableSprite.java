package fi.ralsania.h91.exko.sprite;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BreakableSprite extends AnimatedSprite {
	
	private int maxHits = 4; // max hits 
	private int currentHit = 0; // current amount of hits
	private boolean broken = false;
	private long lastHit = 0; // last hit time -> it can be hit at most once per 500 ms
	private float hitPowerY = 3; // hit power to Y-direction
	private float hitPowerX = 3; // hit power to X-direction
	
	public BreakableSprite(float pX, float pY, float w, float h, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, w, h, pTiledTextureRegion);		
	}
	
	/**
	 * Returns whether the motion counts as a hit, even when the 500 ms cooldown keeps it from
	 * being counted.
	 */
	public boolean hit(float x, float y, Vector2 v){
		long systemTime = System.currentTimeMillis();
		boolean rightHit = false;
		
		// check that is guy on top of the block or under that // swing  check
		if(v.y > hitPowerY && y < this.getY()){
			rightHit = true;
		}else if(v.y < hitPowerY*-1 && y > this.getY()){			
			rightHit = true;	
		}
		
		// guy moves on ground   left side					// right side
		// check that swing is powerful enough will hit
		if((v.x > hitPowerX && x < this.getX() && y >= this.getY()) || 
			(v.x < hitPowerX*-1 && x > this.getX() && y >= this.getY()) ){
			rightHit = true;
		}		
		
		// lastHit starts at 0, so the first valid hit always counts.
		if(lastHit + 500 < systemTime && rightHit){
			// Counted hits 1-4 each advance one tile; the fifth counted hit sets broken.
			if(currentHit < maxHits){
				currentHit++;
				nextTile();			
			}else{
				broken = true;				
			}
			lastHit = systemTime;
		}		
		
		return rightHit;
	}
	
	public boolean isBroken() {
		return broken;
	}
}
