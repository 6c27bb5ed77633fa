/*
 * Hangs a dynamic rock from a static holder with a weld joint, then watches a switch sprite each
 * frame. The first time the face overlaps the switch while its tile is at index 0, the tile
 * advances and the weld is destroyed, leaving the rock free to move under physics. scaleX and
 * scaleY set the switch's offset from (x, y).
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * 
 * Removable rock blocking way.
 */

public class RockDoorGadget extends Gadget {

	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, 
			Scene scene, final PhysicsWorld mPhysicsWorld) {
		
		AnimatedSprite holderSprite = new AnimatedSprite(x, y, Store.mBlockTextureRegion[22]);
		Body holderBody = PhysicsFactory.createBoxBody(mPhysicsWorld, holderSprite, BodyDef.BodyType.StaticBody, HEAVY_HARD_EASYMOVEABLE);
		
		// The rock starts 24 pixels below the holder and is held there only by the weld created
		// below.
		AnimatedSprite doorSprite = new AnimatedSprite(x, y + 24, Store.mBlockTextureRegion[23]);
		final Body doorBody = PhysicsFactory.createBoxBody(mPhysicsWorld, doorSprite, BodyDef.BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);


		// A cloned region gives this switch its own tile state, separate from other sprites that
		// use entry 24.
		final AnimatedSprite switchSprite = new AnimatedSprite(x+scaleX, y+scaleY, Store.mBlockTextureRegion[24].clone());	
		switchSprite.stopAnimation();

		scene.attachChild(doorSprite);
		BodyPool.add(scene,holderSprite);
		scene.attachChild(switchSprite, 1);
		
		WeldJointDef weld = new WeldJointDef();
		// This weld is the only joint created on doorBody here, which the handler relies on when
		// it takes the first entry of the body's joint list.
		weld.initialize(doorBody, holderBody, holderBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		
		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(holderSprite, holderBody,true,true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(doorSprite, doorBody,true,true));

		switchSprite.registerUpdateHandler(new IUpdateHandler(){

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {             
				// The tile index acts as a one-shot flag: once nextTile moves it off 0, later
				// contacts skip the joint removal.
				if(RBLevel1.face.collidesWith(switchSprite) && switchSprite.getCurrentTileIndex() == 0){
					switchSprite.nextTile();
					mPhysicsWorld.destroyJoint(doorBody.getJointList().get(0).joint);

				}
			}

		});

	}
}
