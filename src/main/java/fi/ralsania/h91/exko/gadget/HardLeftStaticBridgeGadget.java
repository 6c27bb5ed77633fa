/*
 * Builds the same welded row of blocks as the dynamic bridge, except that the leftmost block is a
 * static body, so the rest of the row hangs from it as a rigid arm.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class HardLeftStaticBridgeGadget extends Gadget {
	
	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {
		// Only the first body is static; the check inside the loop switches the type for every
		// later block, so a single block (scaleX 1) stays fully static.
		BodyDef.BodyType bodyType = BodyDef.BodyType.StaticBody;
		
		int c = (int) scaleX;
		AnimatedSprite lam[] = new AnimatedSprite[c];
		Body lamP[] = new Body[c];
		
		for(int i=0; i<c; i++) {
			lam[i] = new AnimatedSprite(i*64+x, y, Store.mBlockTextureRegion[0]);
			if(i > 0) bodyType = BodyDef.BodyType.DynamicBody;
			lamP[i] = PhysicsFactory.createBoxBody(mPhysicsWorld, lam[i], bodyType, HEAVY_HARD_HALFMOVEABLE);
			BodyPool.add(scene, lam[i]);
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(lam[i], lamP[i], true, true));
		}
		
		WeldJointDef weld = new WeldJointDef();
		for(int i=0; i<c; i++) {
			if(i+1 < c) {
				// The weld to block 0 anchors the whole chain, since every later block is held
				// through its left neighbour.
				weld.initialize(lamP[i], lamP[i+1], lamP[i].getWorldCenter());
				mPhysicsWorld.createJoint(weld);
			}
		}
	}

}
