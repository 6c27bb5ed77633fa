/*
 * Places one android enemy into a scene and physics world, then drives it from a single per-frame
 * handler registered on its fireball sprite. That handler aims the hand on the face's side and
 * counts rock strikes on the hidden head. It also returns rocks that missed to their start, and
 * restarts the level when the face enters the android's lower region while any strike marker is
 * hidden. The fireball path is rebuilt by createPathModifier each time the ball reaches its
 * target, using countAngle, launchPosition and countRange over the shared static vectors.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import fi.ralsania.h91.exko.RollingBall;
import fi.ralsania.h91.exko.music.MusicHandler;
import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

/**
 * Builds the android enemy. It has an invisible static head target, three falling rocks and two
 * hands that turn toward the player's face. It also has a fireball that keeps chasing the face
 * until two rocks have hit the head. The position vectors and the hit counter are static, so every
 * instance shares and overwrites them; building an android zeroes the counter.
 */
public class AndroidGadget extends Gadget{			
	/**
	 * Start of the fireball's current path, rewritten in turn by addNewGadget, createPathModifier
	 * and launchPosition.
	 */
	static final Vector2 fireBallPosition2= new Vector2();
	/**
	 * Target point: the face position plus 21 on each axis, refreshed during updates and before
	 * each new path.
	 */
	static final Vector2 smileyPosition= new Vector2();
	/**
	 * Pivot points of the left and right hands, derived from x and y in addNewGadget; each hand
	 * sprite's right-middle edge sits on its point.
	 */
	static final Vector2 leftHandPosition= new Vector2();
	static final Vector2 rigthHandPosition= new Vector2();
	/**
	 * Counts rocks that hit the head. Each android built starts it again from zero.
	 */
	static final Flame hitit= new Flame();
	/**
	 * Builds every part from the android's top-left x and y. rockX and rockY place the first rock,
	 * and rotation is passed on as the fireball's time factor. The shared counter is zeroed first
	 * so hits from an earlier android don't stop the new fireball.
	 */
	@Override
	public void addNewGadget(final float x,final float y, float rotation, final float rockX,final float rockY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {
		hitit.setLastFlamed(0);
		// The fireball starts at the center of the body image until createPathModifier moves it to
		// a hand.
		fireBallPosition2.x= Store.mAndroidBody.getWidth()/2+x;
		fireBallPosition2.y= Store.mAndroidBody.getHeight()/2+y;
		Vector2 headPosition= new Vector2(64+x, 15+y);
		final AnimatedSprite androidHead= new AnimatedSprite(headPosition.x, headPosition.y, 119f, 77f, Store.mBlockTextureRegion[0]);
		androidHead.setVisible(false);
		// Static, so the falling rocks stop on it; being invisible, it serves only as the
		// collision target for the hit checks in the update handler.
		Body androidHeadBody= PhysicsFactory.createBoxBody(mPhysicsWorld, androidHead, BodyType.StaticBody, LIGHT_HARD_EASYMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(androidHead, androidHeadBody, true, true));
		// Markers stay hidden until their rock strikes, and their visibility is the only record of
		// which rocks have hit.
		final Sprite headHit1= new Sprite(0f, 0f, Store.mAndroidHit);
		final Sprite headHit2= new Sprite(0f, 0f, Store.mAndroidHit);
		final Sprite headHit3= new Sprite(0f, 0f, Store.mAndroidHit);
		headHit1.setPosition(headPosition.x+20, headPosition.y);
		headHit1.setScale(0.7f);
		headHit1.setVisible(false);
		headHit2.setPosition(headPosition.x+75, headPosition.y-5);
		headHit2.setScale(0.6f);
		headHit2.setVisible(false);
		headHit3.setPosition(headPosition.x+50, headPosition.y);
		headHit3.setVisible(false);
		//falling rocks and their bodies
		final AnimatedSprite hiterRock1=new AnimatedSprite(rockX, rockY, Store.mBlockTextureRegion[26]);
		final Body hitterRockBody1=PhysicsFactory.createCircleBody(mPhysicsWorld, hiterRock1, BodyType.DynamicBody, LIGHT_HARD_EASYMOVEABLE);
		BodyPool.add(scene, hiterRock1);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hiterRock1, hitterRockBody1, true, true));
		
		// Rocks two and three start 320 px higher, and the third also 640 px to the left; the
		// reset code below reuses these same offsets, so both places must change together.
		final AnimatedSprite hiterRock2=new AnimatedSprite(rockX,  rockY-320, Store.mBlockTextureRegion[26]);
		final Body hitterRockBody2=PhysicsFactory.createCircleBody(mPhysicsWorld, hiterRock2, BodyType.DynamicBody, LIGHT_HARD_EASYMOVEABLE);
		BodyPool.add(scene, hiterRock2);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hiterRock2, hitterRockBody2, true, true));
		
		final AnimatedSprite hiterRock3=new AnimatedSprite(rockX-640,  rockY-320, Store.mBlockTextureRegion[26]);
		final Body hitterRockBody3=PhysicsFactory.createCircleBody(mPhysicsWorld, hiterRock3, BodyType.DynamicBody, LIGHT_HARD_EASYMOVEABLE);
		BodyPool.add(scene, hiterRock3);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hiterRock3, hitterRockBody3, true, true));
		//only fireball
		final AnimatedSprite fireBall= new AnimatedSprite(fireBallPosition2.x, fireBallPosition2.y, Store.mBlockTextureRegion[25]);
		// Frame duration in milliseconds for the looping fireball animation.
		fireBall.animate(150);
		//face where android shots is smileys
		smileyPosition.x= RBLevel1.face.getX()+21;
		smileyPosition.y= RBLevel1.face.getY()+21;
		//leftHand=findLeftHandCenter
		leftHandPosition.x= 33+x;
		leftHandPosition.y= 70+y;
		//rigthHand=findRigthHandCenter
		rigthHandPosition.x= 33+x+40+Store.mAndroidHand.getWidth();
		rigthHandPosition.y= 70+y;
		//figure sprites
		final Sprite androidBody= new Sprite(x, y, Store.mAndroidBody);
		final Sprite androidLeftHand= new Sprite(leftHandPosition.x-Store.mAndroidHand.getWidth(), leftHandPosition.y, Store.mAndroidHand);
		// The pivot is the right-middle edge, which is the hand position point, so setting a
		// rotation turns the hand around that point.
		androidLeftHand.setRotationCenter(Store.mAndroidHand.getWidth(), Store.mAndroidHand.getHeight()/2);
		final Sprite androidRigthHand= new Sprite(rigthHandPosition.x-Store.mAndroidHand.getWidth(), rigthHandPosition.y, Store.mAndroidHand);
		androidRigthHand.setRotationCenter(Store.mAndroidHand.getWidth(), Store.mAndroidHand.getHeight()/2);
		// The right hand keeps this -90 degree pose until a frame with the face right of x re-aims
		// it.
		androidRigthHand.setRotation(-90f);
		//fireball position and angle
		fireBall.setRotation(countAngle(fireBallPosition2));
		createPathModifier(fireBall, x, y, rotation);
		fireBall.registerUpdateHandler(new IUpdateHandler(){
			@Override
			public void reset() {	
			}
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// isHit is only called while the ball is visible, so once it is hidden after two
				// head hits it is no longer tested against the face.
				if(fireBall.isVisible())
					RBLevel1.isHit(fireBall);
				// Only the hand on the face's side is re-aimed; when face.getX() equals x, neither
				// a hand nor smileyPosition changes in that frame.
				if( RBLevel1.face.getX() < x){
					smileyPosition.x= RBLevel1.face.getX()+21;
					smileyPosition.y= RBLevel1.face.getY()+21;
					androidLeftHand.setRotation(countAngle(leftHandPosition));
				}else if( RBLevel1.face.getX() > x){
					smileyPosition.x= RBLevel1.face.getX()+21;
					smileyPosition.y= RBLevel1.face.getY()+21;
					androidRigthHand.setRotation(countAngle(rigthHandPosition));
				}
				// The hidden-marker guard makes each rock count at most once, so the counter
				// reaches at most 3 per android.
				if(!headHit1.isVisible() && hiterRock1.collidesWith(androidHead)){
					headHit1.setVisible(true);
					hitit.setLastFlamed(hitit.getLastFlamed()+1);
				}
				if(!headHit2.isVisible() && hiterRock2.collidesWith(androidHead)){
					headHit2.setVisible(true);
					hitit.setLastFlamed(hitit.getLastFlamed()+1);
				}
				if(!headHit3.isVisible() && hiterRock3.collidesWith(androidHead)){
					headHit3.setVisible(true);
					hitit.setLastFlamed(hitit.getLastFlamed()+1);
				}
				// A rock that falls past y 1830 without having hit is put back at its start.
				// 0.03125 is 1/32 and turns the pixel start point into body meters, and the
				// velocities are zeroed so the rock falls again from rest. A rock that has hit is
				// left where it is.
				if(!headHit1.isVisible() && hiterRock1.getY() > 1830){
					hiterRock1.reset();
					hitterRockBody1.setTransform(new Vector2(rockX,  rockY).scl(0.03125f),0);
					hitterRockBody1.setLinearVelocity(new Vector2());
					hitterRockBody1.setAngularVelocity(0);
				}
				if(!headHit2.isVisible() && hiterRock2.getY() > 1830){
					hiterRock2.reset();
					hitterRockBody2.setTransform(new Vector2(rockX,  rockY-320).scl(0.03125f),0);
					hitterRockBody2.setLinearVelocity(new Vector2());
					hitterRockBody2.setAngularVelocity(0);
				}
				if(!headHit3.isVisible() && hiterRock3.getY() > 1830){
					hiterRock3.reset();
					hitterRockBody3.setTransform(new Vector2(rockX-640,  rockY-320).scl(0.03125f),0);
					hitterRockBody3.setLinearVelocity(new Vector2());
					hitterRockBody3.setAngularVelocity(0);
				}
				//level reseted if any part of android is not killed and player hits it
				if((!headHit1.isVisible()||!headHit2.isVisible()||!headHit3.isVisible()) 
					&& RBLevel1.face.getX() > x && RBLevel1.face.getX() < x+155 && RBLevel1.face.getY() > y+100){
					RollingBall.setLevel();
					MusicHandler.playSound(Store.mSoundDeath);
					RBLevel1.hitTimer=System.currentTimeMillis();
				}
				
				
				
			}});
		// Children are drawn in attach order, so the hit markers, added last, draw over the head.
		scene.attachChild(fireBall);
		scene.attachChild(androidLeftHand);
		scene.attachChild(androidRigthHand);
		scene.attachChild(androidBody, 10);
		scene.attachChild(androidHead);
		scene.attachChild(headHit1);
		scene.attachChild(headHit2);
		scene.attachChild(headHit3);
	}
	//recursive nature of pathmodifier
	private static void createPathModifier(final AnimatedSprite fireBall, final float x, final float y, final float rotation){
		if( RBLevel1.face.getX() < x){
			 fireBallPosition2.x= leftHandPosition.x;
			 fireBallPosition2.y= leftHandPosition.y+20;
			 // Moves the start point 150 px along the line toward the face, so the ball begins
			 // ahead of the hand.
			 launchPosition(150f);
		}else if( RBLevel1.face.getX() > x){
			 fireBallPosition2.x= rigthHandPosition.x-40;
			 fireBallPosition2.y= rigthHandPosition.y+20;
			 launchPosition(150f);
		}
		// Two points give one segment, so waypoint 0 finishing means the ball has reached the face
		// point captured here; later face movement doesn't bend this path.
		final PathModifier.Path path = new PathModifier.Path(2).to(fireBallPosition2.x, fireBallPosition2.y).to(smileyPosition.x,smileyPosition.y);
        // Duration is distance / 64 * rotation, where rotation is the gadget's rotation argument. For
        // example, 320 px with a rotation of 1 gives 5 seconds.
        float time=countRange(fireBallPosition2)/64*rotation;
        PathModifier pm= new PathModifier(time, path, null, new PathModifier.IPathModifierListener(){
                @Override
                public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity) {
                }

                @Override
                public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
                }

                @Override
                public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
                		// Below two head hits the chase goes on with a new path aimed at the
                		// face's current position. The else branch also covers a face exactly at
                		// x, using the right hand.
                		if(hitit.getLastFlamed() < 2){
                			pEntity.reset();
                			smileyPosition.x= RBLevel1.face.getX()+21;
                			smileyPosition.y= RBLevel1.face.getY()+21;
            				if( RBLevel1.face.getX() < x ){
            					fireBall.setRotation(countAngle(leftHandPosition));
            					createPathModifier(fireBall, x, y, rotation);
            				}else{
            					fireBall.setRotation(countAngle(rigthHandPosition));
            					createPathModifier(fireBall, x, y, rotation);
            				}
                		}else{
                    // From two hits on, no new path is made and the ball stays hidden, which also
                    // stops the isHit checks in the update handler.
                    fireBall.setVisible(false);
                	}
                }
                
                @Override
                public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity) {;
        	}}, EaseLinear.getInstance());

		fireBall.registerEntityModifier(pm);
	}
		
	/**
	 * Returns, in degrees, the direction of the vector from smileyPosition to the given point.
	 * When the face is to the right, the differences are taken as face minus point and 180 is
	 * added, which gives the same direction. Example: point (0,0) and face (300,0) give
	 * atan(0)+180 = 180.
	 */
	private static float countAngle(final Vector2 fireBallPosition){
		float rangeX=0;
		float rangeY=0;
		float angelModifier=0f;	
		if(fireBallPosition.y >= smileyPosition.y && smileyPosition.x > fireBallPosition.x){
			rangeX=smileyPosition.x-fireBallPosition.x;
			rangeY=smileyPosition.y-fireBallPosition.y;
			angelModifier=180f;
		}else if(fireBallPosition.y >= smileyPosition.y && smileyPosition.x <= fireBallPosition.x){
			rangeX=fireBallPosition.x-smileyPosition.x;
			rangeY=fireBallPosition.y-smileyPosition.y;
		}else if(fireBallPosition.y < smileyPosition.y && smileyPosition.x > fireBallPosition.x){
			rangeX=smileyPosition.x-fireBallPosition.x;
			rangeY=smileyPosition.y-fireBallPosition.y;
			angelModifier=180f;		
		}else if(fireBallPosition.y < smileyPosition.y && smileyPosition.x <= fireBallPosition.x){
			rangeX=fireBallPosition.x-smileyPosition.x;
			rangeY=fireBallPosition.y-smileyPosition.y;	
		}
		return MathUtils.radToDeg((float)Math.atan(rangeY/rangeX))+angelModifier;
	}
	/**
	 * Subtracting range along that direction moves fireBallPosition2 toward the face. Example:
	 * from (0,0) with the face at (300,0), the angle is 180, launch_x is -150, and x becomes 150.
	 */
	private static void launchPosition(final float range){
		float angle= MathUtils.degToRad(countAngle(fireBallPosition2));
		float launch_x = (float)Math.cos(angle)*range;
		float launch_y = (float)Math.sin(angle)*range;
		fireBallPosition2.x -=launch_x;
		fireBallPosition2.y -=launch_y;
	}
	/**
	 * Straight-line distance from the point to smileyPosition. The four branches only change
	 * signs, which squaring removes, and together they cover every case, so a value is always set.
	 */
	private static float countRange(final Vector2 fireBallPosition){
		float rangeX=0;
		float rangeY=0;
		if(fireBallPosition.y >= smileyPosition.y && smileyPosition.x > fireBallPosition.x){
			rangeX=smileyPosition.x-fireBallPosition.x;
			rangeY=smileyPosition.y-fireBallPosition.y;
		}else if(fireBallPosition.y >= smileyPosition.y && smileyPosition.x <= fireBallPosition.x){
			rangeX=fireBallPosition.x-smileyPosition.x;
			rangeY=fireBallPosition.y-smileyPosition.y;
		}else if(fireBallPosition.y < smileyPosition.y && smileyPosition.x > fireBallPosition.x){
			rangeX=smileyPosition.x-fireBallPosition.x;
			rangeY=smileyPosition.y-fireBallPosition.y;	
		}else if(fireBallPosition.y < smileyPosition.y && smileyPosition.x <= fireBallPosition.x){
				rangeX=fireBallPosition.x-smileyPosition.x;
				rangeY=fireBallPosition.y-smileyPosition.y;	
		}
		return (float)Math.sqrt(rangeX*rangeX+rangeY*rangeY);
	}
}
