/*
 * Assembles a drivable car in the Box2D world: sprites tied to dynamic bodies by physics
 * connectors, a chassis of blocks held rigid by weld joints, and two circle-body tyres braced by
 * distance joints and driven by two motorized revolute joints. The float parameters are reused as
 * tuning values: rotation caps the motor speed, scaleX is the speed step and scaleY is a delay in
 * milliseconds. A per-frame callback changes motor speed when the tier1 or tier2 block touches
 * RBLevel1.face. A Flame object records the time of that last push, so speed decays after scaleY
 * ms and stops after three times that.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Keeps no fields, so each addNewGadget call makes a separate car, but every car tests contact
 * against the same static RBLevel1.face.
 */
public class EngineCarGadget extends Gadget {

	@Override
	public void addNewGadget(float x, float y, final float rotation, final float scaleX, final float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld) {
		
		// Tyre centres sit 19 px (16 + 3) below the y of the stock row.
		float wheelsY = y + 16 + 3;
			
		// Car body sprite sits 83 px left of and 60 px above (x, y), and it is the only block
		// using the CAR_BODY fixture; the rest share HEAVY_HARD_HALFMOVEABLE.
		final AnimatedSprite animatedBodyBlock = new AnimatedSprite(x-83, y - 60, Store.mBlockTextureRegion[12]);
		Body animatedBody = PhysicsFactory.createBoxBody(mPhysicsWorld, animatedBodyBlock, BodyType.DynamicBody, CAR_BODY);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(animatedBodyBlock, animatedBody, true, true));
		
		// Three stock blocks 64 px apart form the chassis floor; the weld joints below make them
		// one rigid piece.
		final AnimatedSprite animatedBlockLeft = new AnimatedSprite(x - 64, y, Store.mBlockTextureRegion[0]);
		Body leftStockBody = PhysicsFactory.createBoxBody(mPhysicsWorld, animatedBlockLeft, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(animatedBlockLeft, leftStockBody, true, true));
		
		final AnimatedSprite animatedBlockCenter = new AnimatedSprite(x, y, Store.mBlockTextureRegion[0]);
		Body centerStockBody = PhysicsFactory.createBoxBody(mPhysicsWorld, animatedBlockCenter, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(animatedBlockCenter, centerStockBody, true, true));
        
		final AnimatedSprite animatedBlockRight = new AnimatedSprite(x + 64, y, Store.mBlockTextureRegion[0]);
		Body rightStockBody = PhysicsFactory.createBoxBody(mPhysicsWorld, animatedBlockRight, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(animatedBlockRight, rightStockBody, true, true));

		// Scale and rotation are set before createBoxBody, which builds the box from the sprite's
		// scaled size and rotation, so this edge becomes an upright box 1.2 times as wide along
		// its own x axis.
		final AnimatedSprite animatedBlockLeftEdge = new AnimatedSprite(x - 64 - 32 - 8, y, Store.mBlockTextureRegion[0]);
		animatedBlockLeftEdge.setScale(1.2f, 1);
		animatedBlockLeftEdge.setRotation(-90);
		Body leftEdgeBody = PhysicsFactory.createBoxBody(mPhysicsWorld, animatedBlockLeftEdge, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(animatedBlockLeftEdge, leftEdgeBody, true, true));
				
		final AnimatedSprite animatedBlockRightEdge = new AnimatedSprite(x + 64 + 18, y - 32 - 6, Store.mBlockTextureRegion[0]);
		animatedBlockRightEdge.setRotation(45);
		Body rightEdgeBody = PhysicsFactory.createBoxBody(mPhysicsWorld, animatedBlockRightEdge, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(animatedBlockRightEdge, rightEdgeBody, true, true));

		// tier1 is the forward trigger. Its connector is registered only at the end, because that
		// connector's callback needs both revolute joints.
		final AnimatedSprite tier1 = new AnimatedSprite(x + 55, y - 32 - 25 - 6, Store.mBlockTextureRegion[0]);
		tier1.setRotation(-45);
		tier1.setScale(0.5f);
		Body tier1Body = PhysicsFactory.createBoxBody(mPhysicsWorld, tier1, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);	

		// tier2 is the reverse trigger, welded below to the left edge.
		final AnimatedSprite tier2 = new AnimatedSprite(x - 64 - 26, y - 32, Store.mBlockTextureRegion[0]);
		tier2.setRotation(-90);
		tier2.setScale(0.5f);
		Body tier2Body = PhysicsFactory.createBoxBody(mPhysicsWorld, tier2, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(tier2, tier2Body, true, true));
		
        // One WeldJointDef is reused: each initialize overwrites its bodies and anchor, and
        // createJoint builds from the values current at that moment, so each initialize must stay
        // directly before its createJoint.
        WeldJointDef def = new WeldJointDef();    
        def.initialize(leftStockBody, centerStockBody, centerStockBody.getWorldCenter());
        mPhysicsWorld.createJoint(def);
        
        def.initialize(rightStockBody, centerStockBody, centerStockBody.getWorldCenter());
        mPhysicsWorld.createJoint(def);
        
        def.initialize(leftStockBody, leftEdgeBody, leftEdgeBody.getWorldCenter());
        mPhysicsWorld.createJoint(def);
        
        def.initialize(rightStockBody, rightEdgeBody, rightEdgeBody.getWorldCenter());
        mPhysicsWorld.createJoint(def);
        
        // tier1 hangs only from the right edge and tier2 only from the left edge, while the car
        // body is welded to both edges.
        def.initialize(tier1Body, rightEdgeBody, rightEdgeBody.getWorldCenter());
        mPhysicsWorld.createJoint(def);
        
        def.initialize(animatedBody, rightEdgeBody, rightEdgeBody.getWorldCenter());
        mPhysicsWorld.createJoint(def);
        
        def.initialize(animatedBody, leftEdgeBody, leftEdgeBody.getWorldCenter());
        mPhysicsWorld.createJoint(def);
        
        def.initialize(tier2Body, leftEdgeBody, leftEdgeBody.getWorldCenter());
        mPhysicsWorld.createJoint(def);
		
        final AnimatedSprite animatedTyre1 =
            new AnimatedSprite(x - 62, wheelsY, Store.mBlockTextureRegion[13]);
        // Circle bodies with the WHEEL fixture; the motor joints below turn them.
        final Body	animatedTyre1body = PhysicsFactory.createCircleBody(mPhysicsWorld, animatedTyre1, BodyType.DynamicBody, WHEEL);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(animatedTyre1, animatedTyre1body, true, true));
        
        final AnimatedSprite animatedTyre2 =
            new AnimatedSprite(x + 64 + 16, wheelsY, Store.mBlockTextureRegion[13]);
        final Body animatedTyre2body = PhysicsFactory.createCircleBody(mPhysicsWorld, animatedTyre2, BodyType.DynamicBody, WHEEL);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(animatedTyre2, animatedTyre2body, true, true));
                	
        //alustetaan pool
        BodyPool.add(scene, animatedBlockLeft);
        BodyPool.add(scene, animatedBlockCenter);
        BodyPool.add(scene, animatedBlockRight);
        BodyPool.add(scene, animatedBlockLeftEdge);
        BodyPool.add(scene, animatedBlockRightEdge);
        BodyPool.add(scene,tier1);
        BodyPool.add(scene,tier2);
        BodyPool.add(scene,animatedTyre1);
        BodyPool.add(scene,animatedTyre2);
        
        // The car body sprite goes straight onto the scene, while the nine other sprites are
        // handed to BodyPool with the scene.
        scene.attachChild(animatedBodyBlock);
        
        // initialize takes each rest length from the two given anchors. Tying the tyres to each
        // other and to both outer stock blocks forms triangles that hold the wheels in place under
        // the chassis.
        DistanceJointDef distanceJointDef = new DistanceJointDef();
        distanceJointDef.initialize(animatedTyre1body, animatedTyre2body, animatedTyre1body.getWorldCenter(), animatedTyre2body.getWorldCenter());
        mPhysicsWorld.createJoint(distanceJointDef);
        
        distanceJointDef.initialize(animatedTyre1body, leftStockBody, animatedTyre1body.getWorldCenter(), leftStockBody.getWorldCenter());
        mPhysicsWorld.createJoint(distanceJointDef);
        
        distanceJointDef.initialize(leftStockBody, animatedTyre2body, leftStockBody.getWorldCenter(), animatedTyre2body.getWorldCenter());
        mPhysicsWorld.createJoint(distanceJointDef);
        
        distanceJointDef.initialize(animatedTyre1body, rightStockBody, animatedTyre1body.getWorldCenter(), rightStockBody.getWorldCenter());
        mPhysicsWorld.createJoint(distanceJointDef);
        
        distanceJointDef.initialize(rightStockBody, animatedTyre2body, rightStockBody.getWorldCenter(), animatedTyre2body.getWorldCenter());
        mPhysicsWorld.createJoint(distanceJointDef);
        
        // Both motors join the right stock block to a tyre at the tyre centre, start at speed 0
        // and may apply up to 2000 torque; only the callback below changes their speed.
        RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
        revoluteJointDef.initialize(rightStockBody, animatedTyre2body, animatedTyre2body.getWorldCenter());
        revoluteJointDef.enableMotor = true;
        revoluteJointDef.motorSpeed = 0;
        revoluteJointDef.maxMotorTorque = 2000;        
        // Kept as RevoluteJoint so the callback can read and set the motor speed.
        final RevoluteJoint revJoint = (RevoluteJoint) mPhysicsWorld.createJoint(revoluteJointDef);
    	
        revoluteJointDef.initialize(rightStockBody, animatedTyre1body, animatedTyre1body.getWorldCenter());
        revoluteJointDef.enableMotor = true;
        revoluteJointDef.motorSpeed = 0;
        revoluteJointDef.maxMotorTorque = 2000;        
        final RevoluteJoint revJoint2 = (RevoluteJoint) mPhysicsWorld.createJoint(revoluteJointDef);

        // Used only for its lastFlamed time stamp. While it is still 0, the trigger check passes
        // at once and the shutdown check below holds both motors at 0 until the first trigger.
        final Flame flame = new Flame();
        
        // Overriding tier1's connector runs the control logic once per physics update, right after
        // the sprite is synced to its body.
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(tier1, tier1Body, true, true)
		{
        	@Override
        	public void onUpdate(final float pSecondsElapsed) 
        	{
        		super.onUpdate(pSecondsElapsed);
				// Triggers are rate-limited to one every 200 ms (50 * 4).
				if (flame.lastFlamed + 50 * 4 < System.currentTimeMillis())
				{
					// tier1 is tested first, so when both triggers touch the face, only forward
					// acceleration happens.
					if  (tier1.collidesWith(RBLevel1.face))
					{
						// Example with rotation 9 and scaleX 2: speed climbs 0, 2, 4, 6, 8, then 8
						// < 9 lets it reach 10, so the cap can be passed by less than one step.
						if (revJoint.getMotorSpeed() < rotation)
						{
							revJoint.setMotorSpeed(revJoint.getMotorSpeed()+ scaleX);
							// revJoint2 is copied from revJoint here and stepped by the same
							// amounts elsewhere, so both tyres get the same speed.
							revJoint2.setMotorSpeed(revJoint.getMotorSpeed());
						}
						// Stored even when speed is already at the cap, so continued contact keeps
						// the decay and shutdown timers from starting.
						flame.setLastFlamed(System.currentTimeMillis());
					}							
					else if (tier2.collidesWith(RBLevel1.face))
					{
						// Reverse speed is capped only from below, at -rotation.
						if (revJoint.getMotorSpeed() > -rotation)
						{
							revJoint.setMotorSpeed(revJoint.getMotorSpeed()+ scaleX * -1);
							revJoint2.setMotorSpeed(revJoint2.getMotorSpeed() + scaleX * -1);
						}
						flame.setLastFlamed(System.currentTimeMillis());
					}
				}
				
				// Once scaleY ms pass without a trigger, speed moves one scaleX step toward zero
				// on every frame, not once per 200 ms.
				if (flame.lastFlamed + (long) scaleY < System.currentTimeMillis())
				{
					// Both checks run in the same frame. With scaleX 2 and speed -1, the first
					// gives 1 and the second gives -1 again, which the band test then sets to 0.
					if (revJoint.getMotorSpeed() < 0)
					{
						revJoint.setMotorSpeed(revJoint.getMotorSpeed()+ scaleX);
						revJoint2.setMotorSpeed(revJoint2.getMotorSpeed() + scaleX);
					}
					if (revJoint.getMotorSpeed() > 0)
					{
						revJoint.setMotorSpeed(revJoint.getMotorSpeed() - scaleX);
						revJoint2.setMotorSpeed(revJoint2.getMotorSpeed() - scaleX);
					}
					// The band (-2*scaleX, 2*scaleX) excludes its bounds. With scaleX 2, starting
					// from 10 the frames give 8, 6, 4 (kept, since 4 is not below 4), then 2,
					// which becomes 0.
					if((revJoint.getMotorSpeed() < scaleX * 2) && (revJoint.getMotorSpeed() > scaleX * -2))
					{
						revJoint.setMotorSpeed(0);
						revJoint2.setMotorSpeed(0);
					}
				}
				
				//auton sammutus
				if (flame.lastFlamed + (long) (scaleY * 3) < System.currentTimeMillis())
				{
					// After 3 * scaleY ms without a trigger, both motors stop outright, whatever
					// value the decay had reached.
					revJoint.setMotorSpeed(0);
					revJoint2.setMotorSpeed(0);
				}
        	}
		});

	}

}
