/*
 * A sprite that carries a point value and can spawn a floating text showing that value.
 * getScoreUpText builds the text at the sprite's position, then shrinks it while sliding it upward
 * over two seconds, then hides it. The caller attaches the returned text to a scene.
 */
package fi.ralsania.h91.exko.sprite;

import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class ScoreSprite extends AnimatedSprite {
	int scoreValue;
	
	public ScoreSprite(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion, int scoreValue) {
		super(pX, pY, pTiledTextureRegion);
		this.scoreValue = scoreValue;
	}
	

	public int getScoreValue() {
		return scoreValue;
	}
	
	/**
	 * Each call makes a new Text. When the path ends the text is hidden, not detached.
	 */
	public Text getScoreUpText(){
		Text scoreUpText = new Text(this.getX(), this.getY(), Store.mFont, ""+scoreValue, HorizontalAlign.CENTER);
		scoreUpText.setScale(3);
		
		// Over 2 seconds this scales both axes from 3, matching setScale above, down to 0.7.
		ScaleModifier sm = new ScaleModifier(2, 3, 0.7f, 3, 0.7f);
		//--------extra boom 
		scoreUpText.registerEntityModifier(sm);
	
		// Waypoints are read from the text's starting position. The text rises 128 pixels, then 1
		// more, over the same 2 seconds as the scaling.
		PathModifier pm = new PathModifier(2, 
	    	new PathModifier.Path(3).to(scoreUpText.getX(), scoreUpText.getY())
	    		.to(scoreUpText.getX(), scoreUpText.getY()-128)
	    		.to(scoreUpText.getX(), scoreUpText.getY()-129),
	    		null, 
	    		new PathModifier.IPathModifierListener() {
		    		@Override
		    		public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {}
		    		@Override
		    		public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {}
		    		@Override
		    		public void onPathStarted(final PathModifier pPathModifier, IEntity pEntity) {}
		    		@Override
		    		public void onPathFinished(final PathModifier pPathModifier, IEntity pEntity) {
		    			pEntity.setVisible(false);
		    		}
	    		});
	    	
	    	scoreUpText.registerEntityModifier(pm);
	    	
	    return scoreUpText;
	}
	
}
