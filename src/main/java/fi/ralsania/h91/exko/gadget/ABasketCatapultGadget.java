/*
 * Builds a catapult from a fixed wheel, a basket hanging below it, and a touch area used to catch,
 * drag and fling the level's ball. When the basket touches the ball, the ball moves to the wheel
 * and is tied to it by a springy distance joint. While the ball is held, drags set its velocity
 * each frame. A release, or a drag near the area's edge, breaks the joint and launches the ball
 * through throwPower. The drag points are static, so every catapult shares them.
 */
package fi.ralsania.h91.exko.gadget;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.JointStore;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ABasketCatapultGadget extends Gadget  {
	
	/**
	 * Drag start and current point in touch-area local pixels; a zero pos2 means no drag for the
	 * per-frame velocity code.
	 */
	static final Vector2 pos = new Vector2();
	static final Vector2 pos2 = new Vector2();
	
	@Override
	public void addNewGadget(final float x, final float y, final float rotation,
			final float scaleX, final float scaleY,
			final String type, Scene scene, final PhysicsWorld mPhysicsWorld) {
	
		final AnimatedSprite wheelSprite1 = new AnimatedSprite(x, y, Store.mBlockTextureRegion[1]);
		final Body wheelBody1 = PhysicsFactory.createCircleBody(mPhysicsWorld, wheelSprite1, BodyDef.BodyType.StaticBody, NO_COLISION);
		// Truncated to whole pixels, so a scaleY of 120.7 hangs the basket 120 px below the wheel.
		final float lenght = (int) scaleY;
		
		final AnimatedSprite wingSprite2 = new AnimatedSprite(x - 16, y + lenght, Store.mBlockTextureRegion[15]);
		
		final Line connectionLine = new Line(wheelSprite1.getX() + 16, wheelSprite1.getY() + 16, wingSprite2.getX() + wingSprite2.getWidth()/2, wingSprite2.getY());
		
		scene.attachChild(connectionLine);
		scene.attachChild(wheelSprite1);
		scene.attachChild(wingSprite2);
		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheelSprite1, wheelBody1, true, true));
		
		DistanceJointDef distanceJointDef = new DistanceJointDef();
		
		final JointStore js1 = new JointStore();	
		
		// Holds the last throw time in milliseconds and a state that is 1 right after a throw and
		// 0 otherwise.
		final Flame throwed = new Flame();
		
		wingSprite2.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				// catch the ball in the basket and tie it to the wheel
				if (wingSprite2.collidesWith(RBLevel1.face) && js1.getDistanceJoint() == null && throwed.lastFlamed + 1000 < System.currentTimeMillis()) {
					
					// The 1000 ms gate lasts only until the reset step zeroes lastFlamed, so the
					// ball can be caught again about 900 ms after a throw. The ball is moved to x
					// and y, scaled by 1/32, before the joint is made.
					RBLevel1.faceBody.setTransform(new Vector2(x, y).scl(1/32f), 0f);
					// The joint length is the distance between the centres at this moment; damping
					// 0.02 at 1.8 Hz makes a loose spring.
					distanceJointDef.initialize(wheelBody1, (Body)RBLevel1.face.getUserData(), wheelBody1.getWorldCenter(), ((Body)RBLevel1.face.getUserData()).getWorldCenter());
					distanceJointDef.dampingRatio = 0.02f;
					distanceJointDef.frequencyHz = 1.8f;
					DistanceJoint dj1 = (DistanceJoint) mPhysicsWorld.createJoint(distanceJointDef);
			
					js1.setDistanceJoint(dj1);
					
					distanceJointDef.dampingRatio = 0.02f;
					distanceJointDef.frequencyHz = 1.8f;
			
				}
				
				// the line and the basket follow the ball while it is held or just thrown
				if (js1.getDistanceJoint() != null || (throwed.lastFlamed+400 > System.currentTimeMillis() && throwed.getState() == 1)) {
					// World centres are in meters, so multiplying by the ratio gives scene pixels;
					// the basket is centred horizontally under the ball.
					Vector2 movingBodyWorldCenter = ((Body)RBLevel1.face.getUserData()).getWorldCenter();
					Vector2 movingBodyWorldCenter1 = wheelBody1.getWorldCenter();
					connectionLine.setPosition(movingBodyWorldCenter1.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter1.y * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT);
					wingSprite2.setPosition(movingBodyWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT - wingSprite2.getWidth()/2, movingBodyWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT);
				}
				
				//reset to startPosition shortly after a throw
				if (throwed.lastFlamed+900 < System.currentTimeMillis() && throwed.getState() == 1) {
					// Clearing the state ends the 400 ms follow branch, and the zero timestamp
					// reopens the catch gate from the next frame.
					throwed.setState(0);
					throwed.setLastFlamed(0);
					wingSprite2.setPosition(x - 16, y + lenght);
					connectionLine.setPosition(wheelSprite1.getX() + 16, wheelSprite1.getY() + 16, wingSprite2.getX() + wingSprite2.getWidth()/2, wingSprite2.getY() + 20);
				
				}
				
				// Both pos2 coordinates must be non-zero. A drag of 100 px right gives velocity 5,
				// while 300 px gives 15, which is clamped to 8.
				if (js1.getDistanceJoint() != null && pos2.x != 0 && pos2.y != 0){
					
					float powerX = (pos2.x - pos.x)/20f;
					float powerY = (pos2.y - pos.y)/20f;
					
					if (powerX > 8) {
						powerX = 8;
					} else if (powerX < -8){
						powerX = -8;
					}
					
					if (powerY > 8) {
						powerY = 8;
					} else if (powerY < -8){
						powerY = -8;
					}
					
					Vector2 vec = new Vector2(powerX, powerY);
					((Body)RBLevel1.face.getUserData()).setLinearVelocity(vec);
				}
				
			}
		});
		
		
		
		
		
		 final TextureRegion launchArea = Store.story1End;
		 

		// Centred horizontally on x, with a quarter of its height above the basket's start row.
		Sprite moveWheel = new Sprite(x - launchArea.getWidth()/2, y + lenght - launchArea.getHeight()/4, launchArea){
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                
				// Touches count only while the ball is held; otherwise the event is declined.
				if (js1.getDistanceJoint() != null) {
				
					switch(pSceneTouchEvent.getAction()) {
	                	case TouchEvent.ACTION_DOWN:
	                		pos.x = pTouchAreaLocalX;
		                    pos.y = pTouchAreaLocalY;	
		                    pos2.x = pTouchAreaLocalX;
		                    pos2.y = pTouchAreaLocalY;
		                    Log.v("action", "action:down");
		                	return true;
		            
		                case TouchEvent.ACTION_MOVE:
		                	pos2.x = pTouchAreaLocalX;
		                	pos2.y = pTouchAreaLocalY;
		                	
		                	// throw as soon as the finger leaves the inner launch area
		                	if (pos2.x < 64 || pos2.x > launchArea.getWidth() - 64 || pos2.y < 64 || pos2.y > launchArea.getHeight() - 64) {
		                		
		                		 // Once the joint is gone, later moves and the up event in this
		                		 // gesture return false, so one gesture throws only once.
		                		 throwed.setLastFlamed(System.currentTimeMillis());
		                		 throwed.setState(1);
		                		 mPhysicsWorld.destroyJoint(js1.getDistanceJoint());      
		                         js1.setDistanceJoint(null);
		                         throwPower(rotation, scaleX);
		                	} 
		                	
		                	return true;
		                	
		                case TouchEvent.ACTION_UP:
		                	 // A tap with no move throws with zero drag and adds no velocity.
		                	 throwed.setLastFlamed(System.currentTimeMillis());
	                		 throwed.setState(1);
	                		 mPhysicsWorld.destroyJoint(js1.getDistanceJoint());      
	                         js1.setDistanceJoint(null);
	                         throwPower(rotation, scaleX);
	                         return true;
		                case TouchEvent.ACTION_OUTSIDE:
		                	return true;
		                default: 
		                	return false;
		            
		            
	        	}
				}
				
				return false;
				
			}
			
			
		};
		
		
		scene.registerTouchArea(moveWheel);
		
	}
	
	
	
	
	// launches the ball with the drag distance divided by rotation, clamped and scaled by throwPower
	private static void throwPower(float rotation, float throwPower){
		
		// With rotation 20, a drag from x 100 to 40 gives -3, and with scaleX 2 the velocity
		// becomes +6, opposite to the drag. A rotation of 0 makes any non-zero drag infinite,
		// which the clamp turns into 8 or -8.
		float powerX = (pos2.x - pos.x)/rotation;
        float powerY = (pos2.y - pos.y)/rotation;
        
        if (powerX > 8) {
			powerX = 8;
		} else if (powerX < -8){
			powerX = -8;
		}
		
		if (powerY > 8) {
			powerY = 8;
		} else if (powerY < -8){
			powerY = -8;
		}
        
		RBLevel1.faceBody.setLinearVelocity(-throwPower*powerX, -throwPower*powerY);
		// Zeroing the points stops the per-frame drag velocity until the next touch down.
		pos2.x = 0;
        pos2.y = 0;
        pos.x = 0;
        pos.y = 0;
		 
		
		// A horizontal speed above 7 sets RBLevel1.throwTime to 1.5 seconds from now.
		if (Math.abs(RBLevel1.faceBody.getLinearVelocity().x) > 7) {
        	RBLevel1.throwTime = System.currentTimeMillis() + 1500;
        }
	}
}
