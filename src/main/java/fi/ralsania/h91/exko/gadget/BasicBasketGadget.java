/*
 * Builds a hanging basket: a static wheel at x,y and a dynamic three-piece cup whose bottom lies
 * scaleY pixels below it. The two side pieces are welded to the bottom so the cup moves as one
 * body, and each side piece is tied to the wheel by a distance joint. Two lines from the wheel to
 * the side pieces are moved on every physics update by the wheel's connector, so they look like
 * ropes.
 */
package fi.ralsania.h91.exko.gadget;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BasicBasketGadget extends Gadget{		
	/**
	 * Places every piece in pixels relative to the wheel position x, y, then creates a Box2D body
	 * for each and registers it with the given world.
	 */
	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {		
		//connects wheel and wing of the basket
		final AnimatedSprite wheelSprite2=new AnimatedSprite(x, y, Store.mBlockTextureRegion[1]);
		final Body wheelBody2=PhysicsFactory.createCircleBody(mPhysicsWorld, wheelSprite2, BodyType.StaticBody, LIGHT_HARD_EASYMOVEABLE);
		
		// scaleY is used as the hanging length, truncated to whole pixels.
		final float lenght=(int)scaleY;
		final AnimatedSprite wingSprite2=new AnimatedSprite(x-16, y+lenght, Store.mBlockTextureRegion[0]);
		// The cup pieces are dynamic and held only by the joints, so they swing below the static
		// wheel.
		final Body wingBody2=PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite2, BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);

		final AnimatedSprite wingSprite3=new AnimatedSprite(x-56, y+lenght-26, Store.mBlockTextureRegion[0]);
		// The side walls use the same block turned upright and halved in x scale, set 26 px above
		// the bottom piece.
		wingSprite3.setRotation(90f);
		wingSprite3.setScaleX(0.5f);
		final Body wingBody3=PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite3, BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);
		
		final AnimatedSprite wingSprite4=new AnimatedSprite(x+22, y+lenght-26, Store.mBlockTextureRegion[0]);
		wingSprite4.setRotation(90f);
		wingSprite4.setScaleX(0.5f);
		final Body wingBody4=PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite4, BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);
		// Both lines start as zero-length points at the wheel and get their real ends on the first
		// update.
		final Line connectionLine = new Line(wheelSprite2.getX(), wheelSprite2.getY(), wheelSprite2.getX(), wheelSprite2.getY());
		// dubbel the lines for each direction 
		final Line connectionLine2 = new Line(wheelSprite2.getX(), wheelSprite2.getY(), wheelSprite2.getX(), wheelSprite2.getY());
		scene.attachChild(connectionLine);
		scene.attachChild(connectionLine2);
		BodyPool.add(scene, wheelSprite2);
		BodyPool.add(scene, wingSprite2);
		BodyPool.add(scene, wingSprite3);
		BodyPool.add(scene, wingSprite4);
		
		//lines follow the wheel and the side wings
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheelSprite2, wheelBody2, true, true){			
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				// Calling super first keeps the wheel sprite synced before the lines are set.
				super.onUpdate(pSecondsElapsed);	
				Vector2 movingBodyWorldCenter = wingBody3.getWorldCenter();
				Vector2 movingBodyWorldCenter2= wheelBody2.getWorldCenter();
				Vector2 movingBodyWorldCenter3= wingBody4.getWorldCenter();
				// Body centers are in meters; multiplying by PIXEL_TO_METER_RATIO_DEFAULT turns
				// them back into scene pixels for the line ends.
				connectionLine.setPosition(movingBodyWorldCenter2.x*PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter2.y*PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.x*PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.y*PIXEL_TO_METER_RATIO_DEFAULT);
				connectionLine2.setPosition(movingBodyWorldCenter2.x*PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter2.y*PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter3.x*PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter3.y*PIXEL_TO_METER_RATIO_DEFAULT);
			}
		});
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite2, wingBody2, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite3, wingBody3, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite4, wingBody4, true, true));
		// createJoint reads the definition when it is called, so the same def can be
		// re-initialized for the second weld.
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(wingBody2, wingBody3, wingBody3.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(wingBody2, wingBody4, wingBody4.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		// With Box2D's default frequency of zero, each distance joint keeps the fixed
		// wheel-to-wall length it had at creation.
		DistanceJointDef distanceJointDef = new DistanceJointDef();
		distanceJointDef.initialize(wheelBody2, wingBody3, wheelBody2.getWorldCenter(), wingBody3.getWorldCenter());
		distanceJointDef.dampingRatio = 0;
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(wheelBody2, wingBody4, wheelBody2.getWorldCenter(), wingBody4.getWorldCenter());
		distanceJointDef.dampingRatio = 0;
		mPhysicsWorld.createJoint(distanceJointDef);
	}
}
