/*
 * Lays out a horizontal row of dynamic blocks 64 pixels apart, using a soft fixture, and welds
 * each block to its neighbour so the row holds together as a bridge.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class SoftBridgeGadget extends Gadget {

	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX,
			float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {
		
		// scaleX gives the number of blocks in the bridge
		AnimatedSprite[] block = new AnimatedSprite[(int)scaleX];
		BodyType bodyType = BodyType.DynamicBody;
		// scaleX is truncated to give the block count. For example, 3.7 gives three blocks at x,
		// x+64 and x+128. A value below 1 gives no blocks, and a negative value makes the array
		// allocation throw.
		final Body body[] = new Body[(int)scaleX];
		WeldJointDef weld = new WeldJointDef();
		for(int i=0; i< (int)scaleX; i++){
			block[i] = new AnimatedSprite(i*64+x, y, Store.mBlockTextureRegion[0]);
			body[i] = PhysicsFactory.createBoxBody(mPhysicsWorld, block[i], bodyType, MIDDLE_SOFT_HALFMOVEABLE);
			BodyPool.add(scene, block[i]);
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					block[i], body[i], true, true));
		}
		for(int i=0; i< (int)scaleX; i++){
			// The bound check skips the last block, so n blocks get n-1 welds, each anchored at
			// the left block's centre.
			if( i+1 < (int)scaleX ){
				weld.initialize(body[i], body[i+1], body[i].getWorldCenter());
				mPhysicsWorld.createJoint(weld);
			}
		}
	}

}
