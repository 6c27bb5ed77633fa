/*
 * Works like the fixed spike ball, except that each reset moves the ball to a random horizontal
 * offset around pX. One Random is created per gadget and reused by the connector on every reset.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class SpikeBallRandomGadget extends Gadget {

	@Override
	public void addNewGadget(final float pX, final float pY, float rotation, final float scaleX,
			final float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {
		
		final AnimatedSprite sprite = new AnimatedSprite(pX, pY, Store.mBlockTextureRegion[14]);
		BodyType bodyType = BodyType.DynamicBody;
		final Body body = PhysicsFactory.createCircleBody(mPhysicsWorld, sprite, bodyType, LIGHT_MIDDLE_HALFMOVEABLE );
		body.setUserData("DynamicBlock");
		
		// Add body to pool.
		BodyPool.add(scene,sprite);
		
		final Random generator = new Random();
		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				sprite, body, true, true){
					@Override
					public void onUpdate(float pSecondsElapsed) {
						super.onUpdate(pSecondsElapsed);
						// A reset fires when isHit is true, when both speed components are below
						// 0.002, or when the top Y passes levelHeight times 64.
						boolean hit = RBLevel1.isHit(sprite);
						// Reset the ball when it hits, stops or falls out of the level
						if(	hit ||
							(Math.abs(body.getLinearVelocity().x) < .002 &&Math.abs(body.getLinearVelocity().y) < .002)
							|| sprite.getY() > RBLevel1.levelHeight*64	) {
							
							sprite.reset();
							// The launch velocity is the same (scaleX, scaleY) on every reset;
							// only the position varies.
							body.setLinearVelocity(new Vector2(scaleX, scaleY));
							// Respawn at a random horizontal offset of -64..63
							float randomModifier = generator.nextInt(128)-64;
							// The body centre goes to (pX + offset, pY) without the half-size
							// shift used by the fixed ball, and is divided by 32 into physics
							// units. For example, if nextInt gives 100, the offset is 36 and the
							// centre x is (pX + 36) / 32.
							body.setTransform(new Vector2(pX+(randomModifier), pY).scl(0.03125f), 0.0f);
						}
				}
		});
	}

}
