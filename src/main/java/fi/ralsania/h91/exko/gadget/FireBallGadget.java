/*
 * Launches an animated fireball sprite that flies in a straight line from (x, y) to a point 21 px
 * right of and below RBLevel1.face's position, turned toward it, and passes it to RBLevel1.isHit
 * every frame. rotation sets the flight time per 64 px of distance. When a flight ends, the path
 * listener resets the sprite and sends it again from the same start toward where the face is now,
 * so the flights repeat. Aim and duration come from two static vectors, which must be filled
 * before each countAngle or countRange call.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.math.Vector2;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class FireBallGadget extends Gadget{


	/**
	 * Static, so every fireball shares these two points; each addNewGadget and each re-aim
	 * overwrites them, a re-aim with its own fireball's start.
	 */
	static final  Vector2 fireBallPosition = new Vector2();

	static final Vector2 smileyPosition = new Vector2();
	
	@Override
	public void addNewGadget(float x, float y, float rotation,
			final float scaleX, float scaleY, String type, Scene scene,
			PhysicsWorld mPhysicsWorld) {
		
		
		final AnimatedSprite fireBall = new AnimatedSprite(x, y, Store.mBlockTextureRegion[25]);
		// Loops through its animation frames, 150 ms each.
		fireBall.animate(150);
		
		// The static vectors must hold this start and the face target before createPathModifier
		// and countAngle run, since both read only those vectors.
		fireBallPosition.x = x;
		fireBallPosition.y = y;
		
	// SMILEY POSITION

		smileyPosition.x = RBLevel1.face.getX() + 21;
		smileyPosition.y = RBLevel1.face.getY() + 21;
		
		createPathModifier(fireBall, x, y, rotation);
		
		fireBall.setRotation(countAngle());	
		
		fireBall.registerUpdateHandler(new IUpdateHandler() {
		public void onUpdate(float pSecondsElapsed) {
			// Hit test runs on every frame of every flight.
			RBLevel1.isHit(fireBall);
			}
		
			public void reset() {
			}
		});
		
		scene.attachChild(fireBall);
		
	}

	
	
	private static void createPathModifier(final AnimatedSprite fireBall, final float x, final float y, final float rotation ){
		
		// With two points there is one segment, so its end is the waypoint reported to
		// onPathWaypointFinished.
		PathModifier.Path path = new PathModifier.Path(2).to(x, y).to(smileyPosition.x, smileyPosition.y);
		
		// Duration in seconds is distance / 64 * rotation. Distance 320 with rotation 2 gives 10
		// s, so the speed is 64 / rotation px per second.
		final float time = (countRange() / 64F) * rotation;

		final PathModifier pm = new PathModifier(time, path, null,
				new PathModifier.IPathModifierListener() {

					@Override
					public void onPathFinished(PathModifier pPathModifier,
							IEntity pEntity) {

						

					}

					@Override
					public void onPathStarted(PathModifier pPathModifier,
							IEntity pEntity) {

					}

					@Override
					public void onPathWaypointFinished(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex) {	
						
						// Reset, re-aimed, then given a new modifier; because this listener is
						// attached again each time, the flight repeats without end.
						pEntity.reset();
						
						// angle and time are counted from this fireball's own start
						fireBallPosition.x = x;
						fireBallPosition.y = y;
						smileyPosition.x = RBLevel1.face.getX() + 21;
						smileyPosition.y = RBLevel1.face.getY() + 21;
						
						fireBall.setRotation(countAngle());
						createPathModifier(fireBall, x, y, rotation );	

					}

					@Override
					public void onPathWaypointStarted(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex) {
					}
				}, EaseLinear.getInstance());
		
		fireBall.registerEntityModifier(pm);
	}
	
	

	/**
	 * Every branch forms the same ratio, (target y - start y) / (target x - start x), because both
	 * signs flip together, and adds 180° when the target lies to the right. Start (0, 0) and
	 * target (100, 100) give atan(1) = 45°, plus 180 = 225°; a target straight left gives 0°.
	 * Equal x values make rangeX 0, and float division then yields infinity, so atan returns ±90°.
	 */
	private static float countAngle() {
		
		float rangeX = 0;
		float rangeY = 0;
		float angelModifier = 0;
		//Neljä ehtoa, joista jokaisessa selvitetään sijoitus ja määrätään rangeX ja rangeY
		
		if(fireBallPosition.y>=smileyPosition.y && smileyPosition.x>fireBallPosition.x){
			rangeX = smileyPosition.x - fireBallPosition.x;
			rangeY = smileyPosition.y - fireBallPosition.y;
			angelModifier = 180;
			}

		else if(fireBallPosition.y>=smileyPosition.y && smileyPosition.x<=fireBallPosition.x){
			rangeX = fireBallPosition.x - smileyPosition.x ;
			rangeY = fireBallPosition.y - smileyPosition.y ;
		}

		else if(fireBallPosition.y<smileyPosition.y && smileyPosition.x>fireBallPosition.x){
			rangeX = smileyPosition.x - fireBallPosition.x ;
			rangeY = smileyPosition.y - fireBallPosition.y ;
			angelModifier = 180;
		}

		else if(fireBallPosition.y<smileyPosition.y && smileyPosition.x<=fireBallPosition.x){
			rangeX = fireBallPosition.x - smileyPosition.x  ;
			rangeY = fireBallPosition.y - smileyPosition.y  ;
		}		
		
		return MathUtils.radToDeg((float) (Math.atan(rangeY/rangeX))) + angelModifier; 
	}
	
	/**
	 * The branches only choose signs, which squaring removes, so the result is the plain distance:
	 * start (0, 0) and target (30, 40) give 50.
	 */
	private static float countRange(){
		float rangeX = 0 ;
		float rangeY = 0 ;
		
		//Neljä ehtoa, joista jokaisessa selvitetään sijoitus ja määrätään rangeX ja rangeY
		
		if(fireBallPosition.y>=smileyPosition.y && smileyPosition.x>fireBallPosition.x){
			rangeX = smileyPosition.x - fireBallPosition.x ;
			rangeY = smileyPosition.y - fireBallPosition.y ;
			}

		else if(fireBallPosition.y>=smileyPosition.y && smileyPosition.x<=fireBallPosition.x){
			rangeX = fireBallPosition.x - smileyPosition.x ;
			rangeY = fireBallPosition.y - smileyPosition.y ;
		}

		else if(fireBallPosition.y<smileyPosition.y && smileyPosition.x>fireBallPosition.x){
			rangeX = smileyPosition.x - fireBallPosition.x  ;
			rangeY = smileyPosition.y - fireBallPosition.y  ;
		}

		else if(fireBallPosition.y<smileyPosition.y && smileyPosition.x<=fireBallPosition.x){
			rangeX = fireBallPosition.x - smileyPosition.x  ;
			rangeY = fireBallPosition.y - smileyPosition.y  ;
		}		
		
		
		return (float) Math.sqrt((rangeX*rangeX)+(rangeY*rangeY)); 		
		
		
	}
	
}
