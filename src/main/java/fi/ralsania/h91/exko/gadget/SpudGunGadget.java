/*
 * Builds a static spud gun with pipe and valve sprites that have no bodies, plus a dynamic spud
 * fired with velocity (scaleX, scaleY). The gun's connector acts as a per-frame loop for the spud.
 * It relaunches the spud once it slows, caps its y speed while it is near full x speed, and passes
 * it to RBLevel1.isHit. The spud's own connector, registered afterwards, keeps its sprite on its
 * body.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class SpudGunGadget extends Gadget {

	@Override
	public void addNewGadget(final float x, final float y, float rotation, final float scaleX,
			final float scaleY, String type, Scene scene, final PhysicsWorld mPhysicsWorld) {
		
		// Create spudGun
		final AnimatedSprite spudGunSprite = new AnimatedSprite(x, y, Store.mBlockTextureRegion[8]);
		BodyType bodyType = BodyType.StaticBody;
		final Body spudGunBody = PhysicsFactory.createBoxBody(mPhysicsWorld, spudGunSprite, bodyType, HEAVY_HARD_NOTMOVEABLE);
		
		// Spud gun pipes
		final AnimatedSprite spudPipeSprite = new AnimatedSprite(x+16*10.5f, y+16, Store.mBlockTextureRegion[9]);
		
		// Spud gun valve
		final AnimatedSprite spudValveSprite = new AnimatedSprite(x+30, y-11, Store.mBlockTextureRegion[10]);
		
		// Create Spud
		final AnimatedSprite spudAmmoSprite = new AnimatedSprite(x+32*10,y+28,
				Store.mBlockTextureRegion[11]);
		bodyType = BodyType.DynamicBody;
		final Body spudAmmoBody = PhysicsFactory.createBoxBody(mPhysicsWorld, spudAmmoSprite, bodyType, HEAVY_HARD_NOTMOVEABLE);
	
		BodyPool.add(scene,spudGunSprite);
		BodyPool.add(scene,spudPipeSprite);
		BodyPool.add(scene,spudValveSprite);
		BodyPool.add(scene,spudAmmoSprite);
		
		final Vector2 ammoVector = new Vector2(scaleX, scaleY); 
		
		spudAmmoBody.setLinearVelocity(ammoVector);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				spudGunSprite, spudGunBody, true, true){
					@Override
					public void onUpdate(float pSecondsElapsed) {
						super.onUpdate(pSecondsElapsed);
						
						// Relaunch the spud once it has slowed down
						if( spudAmmoBody.getLinearVelocity().x < 0.2 ){
							// The test uses the signed x velocity, so a spud moving left or
							// standing still is also relaunched. The body is moved back to (x+320,
							// y+28), the point used to create its sprite, scaled by 1/32.
							spudAmmoSprite.reset();
							spudAmmoBody.setTransform(new Vector2(x+32*10, y+28).scl(0.03125f), 0);
							spudAmmoBody.setLinearVelocity(ammoVector);
						}
						// Prevent gaining velocity
						if( spudAmmoBody.getLinearVelocity().y > scaleY && spudAmmoBody.getLinearVelocity().x > scaleX-1){
							// The clamp applies only while the x speed is above scaleX-1. With
							// scaleX 10 and scaleY 2, a spud at (9.5, 3) is set to (9.5, 2), while
							// one at (8.9, 3) keeps its y speed.
							spudAmmoBody.setLinearVelocity(new Vector2(
									spudAmmoBody.getLinearVelocity().x,
									scaleY));
						}
						
						// isHit runs every frame for the spud, and its result is not read here.
						RBLevel1.isHit(spudAmmoSprite);
				}
		});
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				spudAmmoSprite, spudAmmoBody, true, true));
		
	}

}
