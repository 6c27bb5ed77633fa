/*
 * Builds a suspended bridge: a static post on each side, a row of dynamic box stones between them,
 * and a chain of soft distance joints tying start post, stones and end post in order. The end
 * post's physics connector also redraws two brown lines each update, from each post's centre to
 * the nearest stone, so the lines follow the sagging bridge. Stone count comes from scaleX. The
 * rotation, scaleY and type arguments are not read.
 */
package fi.ralsania.h91.exko.gadget;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class StaticBridgeGadget extends Gadget
{
    @Override
    public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld)
    {
        // Horizontal pixel step between stones. With x = 0 and scaleX = 3, stones sit at x = 60,
        // 125 and 190, and the end post at 3 * 65 + 70 = 265.
        float headsLength = 65;
        // Truncated, so 3.7 gives 3 stones. At least one stone is required, because the joints and
        // the line update index element 0 and element count - 1.
        final int bridgeStoneCount = (int) scaleX;
        // Zero damping with a 10 Hz frequency makes every joint below a stiff spring that does not
        // lose energy.
        float damp = 0.0f;
        float hz = 10.0f;

        // Both lines start as a point at the origin and get real endpoints only when the end
        // connector first updates.
        final Line connectionLine = new Line(0, 0, 0, 0);
        final Line connectionLine2 = new Line(0, 0, 0, 0);
        connectionLine.setColor(0.6f, 0.2f, 0.0f);
        connectionLine2.setColor(0.6f, 0.2f, 0.0f);
        scene.attachChild(connectionLine);
        scene.attachChild(connectionLine2);

        // Used only for the two posts. The stones below are created as dynamic bodies so they can
        // sag between the fixed ends.
        final BodyDef.BodyType bodyType = BodyDef.BodyType.StaticBody;

        final AnimatedSprite bridgeStones[] = new AnimatedSprite[bridgeStoneCount];
        final Body bridgeStoneBodies[] = new Body[bridgeStoneCount];

        {
            // Start post: 20 px right of x, 40 px above the stones, tilted -25 degrees to mirror
            // the end post's +25.
            AnimatedSprite startBridgeSprite = new AnimatedSprite(20 + x, y-40,
                    Store.mBlockTextureRegion[16]);
            startBridgeSprite.setRotation(-25);

            BodyPool.add(scene, startBridgeSprite);

            final Body bridgeBodyStart = PhysicsFactory.createBoxBody(mPhysicsWorld,
                    startBridgeSprite, bodyType, NO_COLISION);

            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(startBridgeSprite,
                    bridgeBodyStart, true, true));

            // Each stone is placed headsLength apart on the same y as x, gets its own dynamic
            // body, and gets a connector that moves the sprite with that body.
            for (int i = 0; i < bridgeStoneCount; i++) {
                bridgeStones[i] = new AnimatedSprite(i * headsLength + x + 60, y,
                        Store.mBlockTextureRegion[0]);
                BodyPool.add(scene, bridgeStones[i]);

                bridgeStoneBodies[i] = PhysicsFactory.createBoxBody(mPhysicsWorld,
                        bridgeStones[i], BodyDef.BodyType.DynamicBody, HEAVY_SOFT_HALFMOVEABLE);

                mPhysicsWorld
                        .registerPhysicsConnector(new PhysicsConnector(bridgeStones[i],
                                bridgeStoneBodies[i], true, true));
            }

            // End post, placed headsLength * count + 70 px right of x, 10 px further than the
            // start pattern would give.
            AnimatedSprite endBridgeSprite = new AnimatedSprite(
                    bridgeStoneCount * headsLength + x + 70, y - 40,
                    Store.mBlockTextureRegion[16]);
            endBridgeSprite.setRotation(25);

            BodyPool.add(scene, endBridgeSprite);

            final Body bridgeBodyEnd = PhysicsFactory.createBoxBody(mPhysicsWorld,
                    endBridgeSprite, bodyType, NO_COLISION);

            // This connector also drives the line redraw. Line setup sits here because the post
            // bodies, the stone bodies and both lines are all in scope once the end post exists.
            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(endBridgeSprite,
                    bridgeBodyEnd, true, true)
            {
                @Override
                public void onUpdate(float pSecondsElapsed)
                {
                    super.onUpdate(pSecondsElapsed);

                    // Body world centres are in meters, so each coordinate is multiplied by the
                    // pixel/meter ratio before it goes into the pixel-space lines.
                    Vector2 start = bridgeBodyStart.getWorldCenter();
                    Vector2 end = bridgeBodyEnd.getWorldCenter();
                    Vector2 first = bridgeStoneBodies[0].getWorldCenter();
                    Vector2 last = bridgeStoneBodies[bridgeStoneCount - 1].getWorldCenter();
                    connectionLine.setPosition(
                            start.x * PIXEL_TO_METER_RATIO_DEFAULT,
                            start.y * PIXEL_TO_METER_RATIO_DEFAULT,
                            first.x * PIXEL_TO_METER_RATIO_DEFAULT,
                            first.y
                                    * PIXEL_TO_METER_RATIO_DEFAULT);

                    connectionLine2.setPosition(
                            end.x * PIXEL_TO_METER_RATIO_DEFAULT,
                            end.y * PIXEL_TO_METER_RATIO_DEFAULT,
                            last.x * PIXEL_TO_METER_RATIO_DEFAULT,
                            last.y
                                    * PIXEL_TO_METER_RATIO_DEFAULT);
                }
            });

            // One definition is reused for every joint. initialize replaces the bodies and anchors
            // and sets the rest length to the current anchor distance, so the bridge starts
            // unstretched.
            DistanceJointDef distanceJointDef = new DistanceJointDef();

            Vector2 firstVec;
            Vector2 lastVec;
            // Anchor offset in meters from each body's centre: the joint hooks onto the right side
            // of the left body and the left side of the right body, not centre to centre.
            float halfLenght = 0.9f;
            
            // First link: right side of the start post to the left side of the first stone.
            firstVec = bridgeBodyStart.getWorldCenter();
            firstVec.x = firstVec.x + halfLenght;
            lastVec = bridgeStoneBodies[0].getWorldCenter();
            lastVec.x = lastVec.x - halfLenght;
            distanceJointDef.initialize(bridgeBodyStart, bridgeStoneBodies[0], firstVec, lastVec);
            distanceJointDef.dampingRatio = damp;
            distanceJointDef.frequencyHz = hz;
            mPhysicsWorld.createJoint(distanceJointDef);

            // Links each stone to the one before it. With 3 stones this adds joints 0-1 and 1-2,
            // so count + 1 joints exist in all.
            for (int i = 1; i < bridgeStoneCount; i++)
            {
                firstVec = bridgeStoneBodies[i - 1].getWorldCenter();
                firstVec.x = firstVec.x + halfLenght;
                lastVec = bridgeStoneBodies[i].getWorldCenter();
                lastVec.x = lastVec.x - halfLenght;
                distanceJointDef.initialize(bridgeStoneBodies[i - 1], bridgeStoneBodies[i],
                        firstVec, lastVec);
                distanceJointDef.dampingRatio = damp;
                distanceJointDef.frequencyHz = hz;
                mPhysicsWorld.createJoint(distanceJointDef);
            }
            
            // Last link: right side of the last stone to the end post. The end anchor also gets a
            // 0.3 m y shift, which moves it down in the engine's y-down screen space.
            firstVec = bridgeStoneBodies[bridgeStoneCount - 1].getWorldCenter();
            firstVec.x = firstVec.x + halfLenght;
            lastVec = bridgeBodyEnd.getWorldCenter();
            lastVec.x = (float) (lastVec.x - 0.9);
            lastVec.y = (float) (lastVec.y + 0.3);
            distanceJointDef.initialize(bridgeStoneBodies[bridgeStoneCount - 1], bridgeBodyEnd,
                    firstVec, lastVec);
            distanceJointDef.dampingRatio = damp;
            distanceJointDef.frequencyHz = hz;
            mPhysicsWorld.createJoint(distanceJointDef);
        }
    }
}
