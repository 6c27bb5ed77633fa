/*
 * Welds a dynamic trap block 24 pixels below a static holder and drops it when the player's face
 * passes underneath. The trap's connector runs each frame: contact with the face calls
 * RBLevel1.isHit. Once the face is horizontally within the trap and vertically inside a window
 * below the holder, the weld is destroyed so the trap is free to fall.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Array;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class SpikeTrapGadget extends Gadget {

	@Override
	public void addNewGadget(float x, float y, float rotation, final float scaleX,
			final float scaleY, String type, Scene scene, final PhysicsWorld mPhysicsWorld) {
		
		final AnimatedSprite holderSprite = new AnimatedSprite(x, y, 
				Store.mBlockTextureRegion[20]);
		BodyType bodyType = BodyType.StaticBody;
		Body holderBody = PhysicsFactory.createBoxBody(mPhysicsWorld, holderSprite, bodyType, HEAVY_HARD_EASYMOVEABLE);
		
		final AnimatedSprite trapSprite = new AnimatedSprite(x+3, y+24, Store.mBlockTextureRegion[21]);
		bodyType = BodyType.DynamicBody;
		final Body trapBody = PhysicsFactory.createBoxBody(mPhysicsWorld, trapSprite, bodyType, HEAVY_HARD_NOTMOVEABLE );
	
		// The trap is attached before the holder, so the holder is drawn on top of it. The holder
		// has no connector, and its static body stays where it was created.
		scene.attachChild(trapSprite);
		scene.attachChild(holderSprite);
		
		final WeldJointDef weld = new WeldJointDef();
		weld.initialize(trapBody, holderBody, holderBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		final Vector2 faceCenter = new Vector2();
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				trapSprite, trapBody, true, true){
					@Override
					public void onUpdate(float pSecondsElapsed) {
						super.onUpdate(pSecondsElapsed);
						if( trapSprite.collidesWith(RBLevel1.face) ){
							RBLevel1.isHit(trapSprite);
						}
						// Only x is read: the face's left edge plus 16 is used as its horizontal
						// centre for the test below.
						faceCenter.x =  RBLevel1.face.getX()+16;
						
						// Drop the trap when the face is below the holder within scaleY
						if(	trapSprite.getX() < faceCenter.x &&
							trapSprite.getX() + trapSprite.getWidth() > faceCenter.x &&
							RBLevel1.face.getY() > holderSprite.getY() &&
							RBLevel1.face.getY() < holderSprite.getY()+scaleY ){
							// scaleY is the depth of the trigger window in pixels. With the holder
							// at y 200 and scaleY 300, a face at y 350 drops the trap and one at y
							// 520 does not. The weld is the only joint created on trapBody here,
							// so removing entry 0 frees the trap, and the empty list then stops
							// any further destroys.
							if( !trapBody.getJointList().isEmpty() ){
								Array<JointEdge> jl = trapBody.getJointList();
								mPhysicsWorld.destroyJoint(jl.get(0).joint);
							}
						}
						
				}
		});
	}

}
