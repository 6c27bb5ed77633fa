/*
 * Builds a small car from six dynamic box sprites and two dynamic circle wheels placed around (x,
 * y). The boxes are welded into one rigid frame, and the wheels are tied to that frame and to each
 * other by distance joints, so they hold their place but can still spin. Each sprite is passed to
 * BodyPool.add with the scene and given a PhysicsConnector that moves and turns it with its body.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BasicCarGadget extends Gadget{

	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type,
			Scene scene, PhysicsWorld mPhysicsWorld) {
		
		// The wheel centres sit 35 pixels below the frame row, so with y = 100 both wheels are
		// placed at 135.
		float wheelsY = y + 32 + 3;
		
		AnimatedSprite block = new AnimatedSprite(x - 64, y, Store.mBlockTextureRegion[0]);
		// createBoxBody reads the sprite's current position, size and rotation. Any setRotation or
		// setScale must therefore come before the body is made, as it does for block6, block4 and
		// block5.
		Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, block, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block, body, true, true));
		
		AnimatedSprite block2 = new AnimatedSprite(x , y, Store.mBlockTextureRegion[0]);
		Body body2 = PhysicsFactory.createBoxBody(mPhysicsWorld, block2, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block2, body2, true, true));
		
		AnimatedSprite block3 = new AnimatedSprite(x + 64 , y, Store.mBlockTextureRegion[0]);
		Body body3 = PhysicsFactory.createBoxBody(mPhysicsWorld, block3, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block3, body3, true, true));
		
		// block6 is offset 104 pixels left of x (64 + 32 + 8) and turned by -90 degrees before its
		// body is built.
		AnimatedSprite block6 = new AnimatedSprite(x - 64 - 32 - 8, y, Store.mBlockTextureRegion[0]);
		block6.setRotation(-90);
		Body body6 = PhysicsFactory.createBoxBody(mPhysicsWorld, block6, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block6, body6, true, true));
		
		// block4 and block5 sit above the row at x + 42 and x + 15, turned by 45 and -45 degrees.
		// block5 is also halved, and its body takes that smaller size.
		AnimatedSprite block4 = new AnimatedSprite(x + 64 + 18 - 40, y - 32 - 6, Store.mBlockTextureRegion[0]);
		block4.setRotation(45);
		Body body4 = PhysicsFactory.createBoxBody(mPhysicsWorld, block4, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block4, body4, true, true));
		
		AnimatedSprite block5 = new AnimatedSprite(x + 55 - 40, y - 32 - 25 - 6, Store.mBlockTextureRegion[0]);
		block5.setRotation(-45);
		block5.setScale(0.5F);
		Body body5 = PhysicsFactory.createBoxBody(mPhysicsWorld, block5, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block5, body5, true, true));
		
		// One WeldJointDef is reused. Each initialize overwrites the bodies, anchors and reference
		// angle, and createJoint copies the def, so every call makes a separate weld. The welds
		// chain body-body2-body3 and attach body6 to body, body4 to body3 and body5 to body4, so
		// all six boxes move as one piece.
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(body, body2, body2.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(body3, body2, body2.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(body, body6, body6.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(body3, body4, body4.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(body5, body4, body4.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		
		// The wheels are scaled by 2 before createCircleBody so the circle fixture matches the
		// drawn size.
		AnimatedSprite wheel1 = new AnimatedSprite(x - 32, wheelsY, Store.mBlockTextureRegion[1]);
		wheel1.setScale(2, 2);
		Body wheelbody = PhysicsFactory.createCircleBody(mPhysicsWorld, wheel1, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheel1, wheelbody, true, true));
		
		AnimatedSprite wheel2 = new AnimatedSprite(x + 64, wheelsY, Store.mBlockTextureRegion[1]);
		wheel2.setScale(2, 2);
		Body wheelbody2 = PhysicsFactory.createCircleBody(mPhysicsWorld, wheel2, BodyDef.BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheel2, wheelbody2, true, true));
		
		BodyPool.add(scene, block);
		BodyPool.add(scene, block2);
		BodyPool.add(scene, block3);
		BodyPool.add(scene, block6);
		BodyPool.add(scene, block4);
		BodyPool.add(scene, block5);
		BodyPool.add(scene, wheel1);
		BodyPool.add(scene, wheel2);
		
		// Each initialize sets the rest length to the current distance between the two centres.
		// The five joints form triangles (wheel to wheel, and each wheel to both body and body3),
		// which fixes the wheel positions against the frame. Because the joints are anchored at
		// the wheel centres, the wheels can still rotate.
		DistanceJointDef distanceJointDef = new DistanceJointDef();
		distanceJointDef.initialize(wheelbody, wheelbody2, wheelbody.getWorldCenter(), wheelbody2.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(wheelbody, body, wheelbody.getWorldCenter(), body.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(body, wheelbody2, body.getWorldCenter(), wheelbody2.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(wheelbody, body3, wheelbody.getWorldCenter(), body3.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(body3, wheelbody2, body3.getWorldCenter(), wheelbody2.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
	}

}
