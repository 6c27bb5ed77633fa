/*
 * Places a sliding door body and a switch sprite, then drives the door from a per-frame handler on
 * the switch. While the face overlaps the switch, the door is pushed right; otherwise it is pushed
 * back left until it reaches its start x. The rotation argument is used as the door's horizontal
 * speed, and scaleX and scaleY as the switch's offset from (x, y).
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * 
 * Door that slides open while the face touches its switch and closes again otherwise.
 */

public class PlateDoorGadget extends Gadget {

	@Override
	public void addNewGadget(final float x, final float y, final float rotation, final float scaleX, final float scaleY,
			String type, final Scene scene, final PhysicsWorld mPhysicsWorld) {

		// Raises the door by half the texture's height and rotates it 90 degrees before its body
		// is built.
		final AnimatedSprite doorSprite = new AnimatedSprite(x, y - Store.mBlockTextureRegion[23].getHeight()/2, Store.mBlockTextureRegion[23]);
		doorSprite.setRotation(90f);
		final Body doorBody = PhysicsFactory.createBoxBody(mPhysicsWorld, doorSprite, BodyDef.BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);

		// Cloning gives this switch its own copy of the tiled region, so its tile changes stay
		// separate from other users of entry 24.
		final AnimatedSprite switchSprite = new AnimatedSprite(x+scaleX, y+scaleY, Store.mBlockTextureRegion[24].clone());	
		switchSprite.setRotation(90f);
		switchSprite.stopAnimation();

		scene.attachChild(doorSprite);
		scene.attachChild(switchSprite, 1);

		// Example: rotation 2 gives velocities (2, 0) and (-2, 0).
		final Vector2 toRight = new Vector2(rotation,0);
		final Vector2 toLeft = new Vector2(-rotation,0);


		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(doorSprite, doorBody,true,true));


		switchSprite.registerUpdateHandler(new IUpdateHandler(){

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {             
				// While pressed, the tile advances only from index 0, so it steps once per press.
				// The door is pushed right only while its x is below x + 192, which caps its
				// travel at 192 pixels.
				if(RBLevel1.face.collidesWith(switchSprite)){
					if(switchSprite.getCurrentTileIndex() == 0)switchSprite.nextTile();
					if(doorSprite.getX() < (x + 192))
						doorBody.setLinearVelocity(toRight);
				}else
				if(doorSprite.getX() > x){
					// On release, the tile steps only from index 1, and the leftward push stops
					// once the door's x is back at or below x.
					if(switchSprite.getCurrentTileIndex() == 1)	switchSprite.nextTile();
					doorBody.setLinearVelocity(toLeft);
				}
					
			}

		});

	}
}
