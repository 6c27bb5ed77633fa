/*
 * Builds a row of dynamic block bodies, each tied to its sprite, and welds each neighbouring pair
 * so the row moves as one rigid bridge.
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

public class HardBridgeGadget extends Gadget {
	
	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {
		BodyDef.BodyType bodyType = BodyDef.BodyType.DynamicBody;
		
		// The float is truncated to the block count, e.g. 3.7 gives 3; 0 builds nothing, and a
		// negative value makes the array creation throw.
		int c = (int) scaleX;
		AnimatedSprite lam[] = new AnimatedSprite[c];
		Body lamP[] = new Body[c];
		
		for(int i=0; i<c; i++) {
			// Blocks sit 64 px apart, e.g. scaleX 3 at x 100 gives x 100, 164 and 228.
			lam[i] = new AnimatedSprite(i*64+x, y, Store.mBlockTextureRegion[0]);
			lamP[i] = PhysicsFactory.createBoxBody(mPhysicsWorld, lam[i], bodyType, HEAVY_HARD_HALFMOVEABLE);
			BodyPool.add(scene, lam[i]);
			// Both flags make the sprite follow the body's position and rotation each step.
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(lam[i], lamP[i], true, true));
		}
		
		// One definition is reused; initialize resets its bodies and anchor before each
		// createJoint.
		WeldJointDef weld = new WeldJointDef();
		for(int i=0; i<c; i++) {
			// c blocks get c - 1 welds, since the last block has no right neighbour.
			if(i+1 < c) {
				weld.initialize(lamP[i], lamP[i+1], lamP[i].getWorldCenter());
				mPhysicsWorld.createJoint(weld);
			}
		}
	}

}
