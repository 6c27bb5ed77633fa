/*
 * Spawns a bridge of scaleX light blocks hung between two tall end posts. Each link is a distance
 * joint between the facing edges of neighbouring bodies. All blocks are laid out first, left to
 * right at 65 px steps. The joints are then created from those spawn positions, so their lengths
 * match the initial gaps.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class DynamicBridgeGadget extends Gadget {
	@Override
	public void addNewGadget(final float x, final float y, final float rotation, final float scaleX, final float scaleY, final String type, final Scene scene, final PhysicsWorld mPhysicsWorld) {
		final float headsLength = 65;
		// Truncated to int. At least 1 is required, because the joint code reads
		// bridgeStoneBodies[0] and [count - 1] unconditionally; a negative value fails when the
		// arrays are sized.
		final int bridgeStoneCount = (int) scaleX;
		final BodyType bodyType = BodyType.DynamicBody;
		final AnimatedSprite[] bridgeStones = new AnimatedSprite[bridgeStoneCount];
		final Body[] bridgeStoneBodies = new Body[bridgeStoneCount];
		// Start post at (x, y), stretched to double height.
		final AnimatedSprite startBridgeSprite = new AnimatedSprite(x, y, Store.mBlockTextureRegion[0]);
		startBridgeSprite.setScale(1, 2);
		BodyPool.add(scene, startBridgeSprite);
		final Body bridgeBodyStart = PhysicsFactory.createBoxBody(mPhysicsWorld, startBridgeSprite, bodyType, HEAVY_HARD_NOTMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(startBridgeSprite, bridgeBodyStart, true, true));
		int i;
		for(i = 0; i < bridgeStoneCount; i++) {
			// Stone i starts at x + 65 * (i + 1). With x = 100 and three stones they sit at 165,
			// 230 and 295, and the end post at 100 + 3 * 65 + 60 = 355.
			bridgeStones[i] = new AnimatedSprite(i * headsLength + x + headsLength, y, Store.mBlockTextureRegion[0]);
			BodyPool.add(scene, bridgeStones[i]);
	        bridgeStoneBodies[i] = PhysicsFactory.createBoxBody(mPhysicsWorld, bridgeStones[i], BodyType.DynamicBody, LIGHT_SOFT_HALFMOVEABLE);
	        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bridgeStones[i], bridgeStoneBodies[i], true, true));
		}
		final AnimatedSprite endBridgeSprite = new AnimatedSprite(bridgeStoneCount * headsLength + x + 60, y, Store.mBlockTextureRegion[0]);
		endBridgeSprite.setScale(1, 2);
		BodyPool.add(scene, endBridgeSprite);
		final Body bridgeBodyEnd = PhysicsFactory.createBoxBody(mPhysicsWorld, endBridgeSprite, bodyType, HEAVY_HARD_NOTMOVEABLE);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(endBridgeSprite, bridgeBodyEnd, true, true));

		final DistanceJointDef distanceJointDef = new DistanceJointDef();

		// Joints link the facing edges of neighbouring blocks
		Vector2 firstVec = bridgeBodyStart.getWorldCenter();
		// Offset in Box2D world units, since world centres are in physics space rather than
		// pixels. It moves each anchor from a body's centre toward the neighbour it links to.
		final float halfLenght = 0.8f;
		firstVec.x += halfLenght;
		Vector2 lastVec = bridgeStoneBodies[0].getWorldCenter();
		lastVec.x -= halfLenght;

		// There are count + 1 joints in all: start post to first stone, each stone to the next,
		// and last stone to end post.
		distanceJointDef.initialize(bridgeBodyStart, bridgeStoneBodies[0], firstVec, lastVec);
		mPhysicsWorld.createJoint(distanceJointDef);
		for(i = 1; i < bridgeStoneCount; i++) {
			firstVec = bridgeStoneBodies[i-1].getWorldCenter();
			firstVec.x += halfLenght;
			lastVec = bridgeStoneBodies[i].getWorldCenter();
			lastVec.x -= halfLenght;
	        distanceJointDef.initialize(bridgeStoneBodies[i-1], bridgeStoneBodies[i], firstVec, lastVec);
	        // Set on the shared def inside the loop, so the first joint keeps the default damping.
	        // With two or more stones, every inner joint and the closing joint to the end post get
	        // -2.
	        distanceJointDef.dampingRatio = -2;
	        mPhysicsWorld.createJoint(distanceJointDef);
		}
		// The closing joint uses the same edge offsets, from the last stone's right side to the
		// end post's left side.
		firstVec = bridgeStoneBodies[bridgeStoneCount-1].getWorldCenter();
		firstVec.x += halfLenght;
		lastVec = bridgeBodyEnd.getWorldCenter();
		lastVec.x -= halfLenght;
        distanceJointDef.initialize(bridgeStoneBodies[bridgeStoneCount-1], bridgeBodyEnd, firstVec, lastVec);
        mPhysicsWorld.createJoint(distanceJointDef);
	}
}
