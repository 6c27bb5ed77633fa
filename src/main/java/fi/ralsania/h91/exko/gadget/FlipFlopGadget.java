/*
 * Builds a swinging arm. A static circle body at (x, y) holds a dynamic box, stretched four times
 * wide, through a springy distance joint, and a thin box offset by scaleX from x is welded to that
 * arm. A Line is redrawn on every physics update between the two bodies' centres to show the link.
 * The three sprites reach the scene through BodyPool, while the line is attached directly.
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

public class FlipFlopGadget extends Gadget {

	@Override
	public void addNewGadget(float x, float y, float rotation,
			float scaleX, float scaleY, String type, Scene scene,
			PhysicsWorld mPhysicsWorld) {
		
			AnimatedSprite flipFlopCover = new AnimatedSprite(x, y, Store.mBlockTextureRegion[1]);			
		    // Static, so the cover stays in place and acts as the pivot.
		    final Body flipFlopCoverBody = PhysicsFactory.createCircleBody(mPhysicsWorld, flipFlopCover, BodyType.StaticBody, LIGHT_HARD_EASYMOVEABLE);					    
			
		    AnimatedSprite flipFlop = new AnimatedSprite(x -16.0f, 10 + y, Store.mBlockTextureRegion[0]);
		    // Scale is set before createBoxBody because that call builds the box from the sprite's
		    // scaled size.
		    flipFlop.setScale(4, 1);
		    final Body flipFlopBody = PhysicsFactory.createBoxBody(mPhysicsWorld, flipFlop, BodyType.DynamicBody, LIGHT_HARD_EASYMOVEABLE);
		    
		    // scaleX serves here as an x offset in pixels for the small piece, not as a scale.
		    AnimatedSprite flip = new AnimatedSprite(x + scaleX, y - 4, Store.mBlockTextureRegion[0]);
		    flip.setScale(0.25f, 1);
		    Body flipBody = PhysicsFactory.createBoxBody(mPhysicsWorld, flip, BodyType.DynamicBody, LIGHT_HARD_EASYMOVEABLE);
		    
		    BodyPool.add(scene,flipFlopCover);
			BodyPool.add(scene,flipFlop);
			BodyPool.add(scene,flip);
				
		    /* 
		     * CONNECT FIRST TO FLOPCOVER	
		     * 
		     * 
		     * [0--------------------x]
		     * *-------------------mass
		     * 
		     * 
		     * 
		     */
		    final Line connectionLine = new Line(flipFlopCover.getX(), flipFlopCover.getY(), flipFlopCover.getX(), flipFlopCover.getY());
		    // Starts as a zero-length line at the cover's position; the update below sets its real
		    // ends.
		    scene.attachChild(connectionLine);
		    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(flipFlop, flipFlopBody, true, true));
		    
		    
		    // The cover is static, so this override serves only to refresh the line each physics
		    // update. getWorldCenter returns metres, so each coordinate is multiplied by
		    // PIXEL_TO_METER_RATIO_DEFAULT to get back to pixels.
		    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(flipFlopCover, flipFlopCoverBody, true, true) {
				
				@Override
				public void onUpdate(final float pSecondsElapsed) {
					super.onUpdate(pSecondsElapsed);
				
				Vector2 flipFlopCoverWorldCenter = flipFlopCoverBody.getWorldCenter();
				Vector2 flipFlopWorldCenter = flipFlopBody.getWorldCenter();
				
				connectionLine.setPosition(
						flipFlopWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT, 
						flipFlopWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT, 
						flipFlopCoverWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT, 
						flipFlopCoverWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT);
				}
			});
		    
		    
			 
		    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(flip, flipBody, true, true));			
					
			
		    DistanceJointDef distanceJointDef = new DistanceJointDef();
		    // link cover with arm
		    distanceJointDef.initialize(flipFlopCoverBody, flipFlopBody, flipFlopCoverBody.getWorldCenter(), flipFlopBody.getWorldCenter());
		    // initialize fixes the rest length at the current distance between the centres. 10 Hz
		    // with zero damping makes the link a soft spring that keeps oscillating, not a rigid
		    // rod.
		    distanceJointDef.dampingRatio = 0.0f;
		    distanceJointDef.frequencyHz = 10;
		    
		            
		    mPhysicsWorld.createJoint(distanceJointDef);
		    
		    //link armpart ends with weld joint
		    WeldJointDef def = new WeldJointDef();
		    // Anchored at the arm's centre, so the small piece moves with the arm as one body.
		    def.initialize(flipBody, flipFlopBody, flipFlopBody.getWorldCenter());		    
		    mPhysicsWorld.createJoint(def);
	}

}
