/*
 * Builds a spring-loaded cannon out of Box2D bodies and AndEngine sprites in one call. Four
 * dynamic blocks are welded into one tube and held at a fixed distance from a static anchor wheel.
 * A dynamic hit wheel sits between the tube halves on two soft distance joints. A touch area
 * centred on (x, y) drives the cannon: dragging pushes the wheel one way and the tube the other,
 * and releasing throws the wheel back reversed. Each frame, the wheel's physics connector also
 * redraws two lines from its centre to the top and bottom blocks.
 */
package fi.ralsania.h91.exko.gadget;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;

public class SmileyCannonGadget extends Gadget {

	/**
	 * All parts are placed relative to (x, y) in scene pixels. Every body is created before the
	 * joints at the end, because each joint needs both of its bodies to exist.
	 */
	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX,
			float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {
		
		BodyType bodyType;
		
		// Top cannon pieces
		int offset = 16;
		// The top pair of blocks sits 64 pixels right of x, with top edges at y-32 (offset plus
		// 16) and y-48. setScale runs before createBoxBody so that the box body takes the
		// three-times-wide size.
		AnimatedSprite topCannonBlock = new AnimatedSprite(x+64, y-offset-16, Store.mBlockTextureRegion[0]);
		topCannonBlock.setScale(3f, 1f);
		bodyType = BodyType.DynamicBody;
		
		// HEAVY_HARD_HALFMOVEABLE is the fixture definition inherited from Gadget, and every
		// cannon body shares it.
		final Body topCannonBody = PhysicsFactory.createBoxBody(mPhysicsWorld, topCannonBlock, bodyType, HEAVY_HARD_HALFMOVEABLE);
		// The two true flags make the connector copy both the body's position and its rotation
		// onto the sprite on each update.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				topCannonBlock, topCannonBody, true, true));
		
		AnimatedSprite topCannonBlock2 = new AnimatedSprite(x+64, y-offset*2-16, Store.mBlockTextureRegion[0]);
		topCannonBlock2.setScale(3f, 1f);
		bodyType = BodyType.DynamicBody;
		
		final Body topCannonBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, topCannonBlock2, bodyType, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				topCannonBlock2, topCannonBody2, true, true));
		
		// Bottom cannon tubes
		AnimatedSprite botCannonBlock = new AnimatedSprite(x+64, y+offset+16+16, Store.mBlockTextureRegion[0]);
		botCannonBlock.setScale(3f, 1f);
		bodyType = BodyType.DynamicBody;
		
		final Body botCannonBody = PhysicsFactory.createBoxBody(mPhysicsWorld, botCannonBlock, bodyType, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				botCannonBlock, botCannonBody, true, true));

		// The bottom pair mirrors the top pair: y+48 (offset plus 32) and y+64 (twice offset plus
		// 32), against y-32 and y-48 above. This leaves room between the halves for the wheel at
		// y+8.
		final AnimatedSprite botCannonBlock2 = new AnimatedSprite(x+64, y+offset*2+16+16, Store.mBlockTextureRegion[0]);
		botCannonBlock2.setScale(3f, 1f);
		bodyType = BodyType.DynamicBody;
		
		final Body botCannonBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, botCannonBlock2, bodyType, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				botCannonBlock2, botCannonBody2, true, true));
		
		// Middle cannon hittable wheel thing
		bodyType = BodyType.DynamicBody;
		// The hit wheel starts 64 right of x and 8 below y, between the tube halves. It is scaled
		// three times before its circle body is made, so the body gets the larger radius.
		AnimatedSprite hitWheel = new AnimatedSprite(x+64, y+8, Store.mBlockTextureRegion[1]);
		hitWheel.setScale(3f);
		final Body hitWheelbody = PhysicsFactory.createCircleBody(mPhysicsWorld, hitWheel, bodyType, HEAVY_HARD_HALFMOVEABLE);
		// Lines attaches together all the moving parts of the cannon
		final Line connectionLine = new Line(	hitWheel.getX(), 							hitWheel.getY(), 
												hitWheel.getX(),	hitWheel.getY());
		final Line connectionLine2 = new Line(	hitWheel.getX(), 							hitWheel.getY(), 
												hitWheel.getX(),	hitWheel.getY());
		// This connector also serves as the per-frame hook that aims both lines from the wheel
		// centre to the first top and first bottom block. Box2D centres are in metres, so each is
		// multiplied by PIXEL_TO_METER_RATIO_DEFAULT (32) to get pixels. For example, a centre at
		// 5 m is drawn at 160 pixels.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				hitWheel, hitWheelbody, true, true){
					@Override
					public void onUpdate(float pSecondsElapsed) {
						super.onUpdate(pSecondsElapsed);
						Vector2 v = topCannonBody.getWorldCenter();
						Vector2 v2 = hitWheelbody.getWorldCenter();
						Vector2 v3 = botCannonBody.getWorldCenter();
						connectionLine.setPosition(v2.x*PIXEL_TO_METER_RATIO_DEFAULT, 				v2.y*PIXEL_TO_METER_RATIO_DEFAULT, 
												   v.x*PIXEL_TO_METER_RATIO_DEFAULT,				v.y*PIXEL_TO_METER_RATIO_DEFAULT);
						connectionLine2.setPosition(v2.x*PIXEL_TO_METER_RATIO_DEFAULT, 				v2.y*PIXEL_TO_METER_RATIO_DEFAULT, 
								   v3.x*PIXEL_TO_METER_RATIO_DEFAULT,				v3.y*PIXEL_TO_METER_RATIO_DEFAULT);
					}
				});
		
		// Middle cannon moveable wheel thing
		Vector2 hitWheelDefaultLinearVelocity = new Vector2(0,0);
		// movingWheel has no body. It is only a marker that follows the finger during a drag, and
		// it starts at the hit wheel's position.
		final AnimatedSprite movingWheel = new AnimatedSprite(x+64, y+8, Store.mBlockTextureRegion[1]);
		movingWheel.setScale(2f);
		
		// Anchor point of the cannon. Not moved at all
		final AnimatedSprite anchorWheel = new AnimatedSprite(x-32, y, Store.mBlockTextureRegion[1]);
		anchorWheel.setScale(2f);
		// The anchor is the only static body, 32 left of x. The distance joints below tie the tube
		// to it, so the cannon swings around this point.
		bodyType = BodyType.StaticBody;
		final Body anchorWheelbody = PhysicsFactory.createCircleBody(mPhysicsWorld, anchorWheel, bodyType, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				anchorWheel, anchorWheelbody, true, true));
		
		// The marker stays hidden until ACTION_DOWN and is hidden again on UP or OUTSIDE.
		movingWheel.setVisible(false);
		// Touch controller for moving the cannon
		Sprite moveWheel = new Sprite(x - ((Store.mBackRoundCloud[1].getWidth()/2)),
				y - (Store.mBackRoundCloud[1].getHeight()/2), Store.mBackRoundCloud[1])
				{
					   // The touch sprite's top-left is (x, y) minus half the cloud region, which
					   // centres it on (x, y). Returning false for actions not listed reports the
					   // event as unhandled.
					   @Override
				      public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
				              final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					   boolean wasTouched = true;
					   
					   	// This line runs for every action, before the switch. So by the time UP or
					   	// OUTSIDE reads the velocity, y is already 0 and x is 5 lower. For
					   	// example, an x velocity of 2 becomes -3 here, and -3 times -4 gives 12 on
					   	// release.
					   	hitWheelbody.setLinearVelocity(new Vector2(hitWheelbody.getLinearVelocity().x-5, 0));
					   	
				            switch(pSceneTouchEvent.getAction()) {
				            case TouchEvent.ACTION_DOWN:
				            	movingWheel.setVisible(true);
				                break;
				            // During a move, the marker is placed 16 pixels up and left of the
				            // finger in scene coordinates, computed as the touch area's top-left
				            // plus the local touch point.
				            case TouchEvent.ACTION_MOVE:
					            // Move the wheel
						   		movingWheel.setPosition(
						   				x - ((Store.mBackRoundCloud[1].getWidth()/2)) - 16 + pTouchAreaLocalX, 
						   				y - (Store.mBackRoundCloud[1].getHeight()/2) - 16 + pTouchAreaLocalY	);
				            	
						   		// The drag maps the finger to a velocity: x is measured from a
						   		// quarter of the region width and halved, y from half its height
						   		// and quartered. For a 128 by 128 region, a touch at local (96,
						   		// 96) gives ((96-32)*0.5, (96-64)*0.25), which is (32, 8).
						   		Vector2 vec = new Vector2((pTouchAreaLocalX-(Store.mBackRoundCloud[1].getWidth()*.25f))*0.5f, 
						   								  (pTouchAreaLocalY-(Store.mBackRoundCloud[1].getHeight()*.5f))*0.25f);
						   		hitWheelbody.setLinearVelocity(vec);
						   		// The two linked tube blocks get the opposite velocity, so the
						   		// drag stretches the spring joints between the wheel and the tube.
						   		topCannonBody.setLinearVelocity(new Vector2(vec.x*(-1), vec.y*(-1)));
						   		botCannonBody.setLinearVelocity(new Vector2(vec.x*(-1), vec.y*(-1)));
						   		Log.v("actionMove", "action:"+pTouchAreaLocalX +","+pTouchAreaLocalY);
				                break;
				            case TouchEvent.ACTION_UP:
				            	// Wheel released: fire it back with amplified reversed velocity
				            	hitWheelbody.setLinearVelocity(new Vector2(hitWheelbody.getLinearVelocity().x*(-4), hitWheelbody.getLinearVelocity().y*(-4)));
				            	movingWheel.setVisible(false);
				                break;
			                case TouchEvent.ACTION_OUTSIDE:
				            	// Touch left the area: reverse the wheel velocity
				            	hitWheelbody.setLinearVelocity(new Vector2(hitWheelbody.getLinearVelocity().x*(-1), hitWheelbody.getLinearVelocity().y*(-1)));
				            	movingWheel.setVisible(false);
				                break;
				            default:
				            	wasTouched = false;
				                break;
				            }
				            return wasTouched;
				        }
				};
		// Registering the sprite makes it receive touches, and the attachChild below makes it
		// drawn; both calls are needed.
		scene.registerTouchArea(moveWheel);
		
		// Connection weld weldes the cannon as a one body cannon
		WeldJointDef weld = new WeldJointDef();
		// A single WeldJointDef is reused: initialize replaces its bodies and anchor, and
		// createJoint runs before the next initialize. The welds top-bottom, top2-bottom2 and
		// top2-bottom chain all four blocks into one rigid tube.
		weld.initialize(topCannonBody, botCannonBody, botCannonBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(topCannonBody2, botCannonBody2, botCannonBody2.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(topCannonBody2, botCannonBody, botCannonBody.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		
		// Distance joints restrain the cannon to the anchor point
		DistanceJointDef distanceJointDef = new DistanceJointDef(); 
		// These two anchor links are created before dampingRatio and frequencyHz are set on the
		// shared def, so they keep the default frequency of zero and hold a fixed length.
		// initialize only sets the bodies, anchors and length, so moving the assignments above
		// these calls would make the anchor links springy too.
		distanceJointDef.initialize(topCannonBody, anchorWheelbody, topCannonBody.getWorldCenter(), anchorWheelbody.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(botCannonBody, anchorWheelbody, botCannonBody.getWorldCenter(), anchorWheelbody.getWorldCenter());
		mPhysicsWorld.createJoint(distanceJointDef);
		
		// Distance joints makes the cannon tubes controlled by the middle part
		float dampingRatio = 0.3f;
		float frequencey = 1.5f;
		// The wheel-to-tube links are springs at 1.5 Hz with 0.3 damping. This is what lets a drag
		// pull the wheel and tube apart and lets them pull back together.
		distanceJointDef.initialize(hitWheelbody, topCannonBody, hitWheelbody.getWorldCenter(), topCannonBody.getWorldCenter());
		distanceJointDef.dampingRatio = dampingRatio;
		distanceJointDef.frequencyHz = frequencey;
		mPhysicsWorld.createJoint(distanceJointDef);
		distanceJointDef.initialize(hitWheelbody, botCannonBody, hitWheelbody.getWorldCenter(), botCannonBody.getWorldCenter());
		distanceJointDef.dampingRatio = dampingRatio ;
		distanceJointDef.frequencyHz = frequencey ;
		mPhysicsWorld.createJoint(distanceJointDef);
		
		// Add sprites to stage
		scene.attachChild(moveWheel);
		// Attach order is draw order. The touch cloud, attached just above, is behind everything,
		// and the marker is attached last so it shows over the hit wheel.
		scene.attachChild(anchorWheel);
		scene.attachChild(connectionLine);
		scene.attachChild(connectionLine2);
		scene.attachChild(topCannonBlock);
		scene.attachChild(botCannonBlock);
		scene.attachChild(topCannonBlock2);
		scene.attachChild(botCannonBlock2);
		scene.attachChild(hitWheel);
		scene.attachChild(movingWheel);
	}

}
