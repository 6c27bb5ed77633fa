/*
 * Builds a dynamic wheel with a basket hanging below it. A bottom box and two upright side boxes
 * are welded into one rigid piece. Each side box hangs from the wheel's centre on a spring
 * distance joint. Every update, the wheel's connector redraws two lines from the wheel's centre to
 * the side boxes, so the rope lines follow the swinging basket. scaleY sets how far below the
 * wheel the basket starts. rotation, scaleX and type are not read.
 */
package fi.ralsania.h91.exko.gadget;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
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

public class WheelBasketGadget extends Gadget
{
    @Override
    public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld)
    {
        final AnimatedSprite wheelSprite2 = new AnimatedSprite(x, y,
                Store.mBlockTextureRegion[1]);
        final Body wheelBody2 = PhysicsFactory.createCircleBody(mPhysicsWorld, wheelSprite2,
                BodyDef.BodyType.DynamicBody, HEAVY_HARD_EASYMOVEABLE);

        // Truncated to a whole number of pixels, so scaleY = 100.9 gives a 100 px drop from the
        // wheel to the basket floor.
        float lenght = (int) scaleY;

        // Basket floor, 16 px left of x and lenght px below y.
        final AnimatedSprite wingSprite2 = new AnimatedSprite(x - 16, y + lenght,
                Store.mBlockTextureRegion[0]);

        final Body wingBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite2,
                BodyDef.BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);
        // Left side: 40 px further left than the floor and 16 px higher, turned 90 degrees to
        // stand upright.
        final AnimatedSprite wingSprite3 = new AnimatedSprite(x - 56, y + lenght - 16,
                Store.mBlockTextureRegion[0]);
        wingSprite3.setRotation(90);

        // Right side: 22 px right of x and 16 px above the floor, also turned upright, which
        // closes the basket.
        final AnimatedSprite wingSprite4 = new AnimatedSprite(22 + x, y + lenght - 16,
                Store.mBlockTextureRegion[0]);
        wingSprite4.setRotation(90);

        final Body wingBody3 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite3,
                BodyDef.BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);

        final Body wingBody4 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite4,
                BodyDef.BodyType.DynamicBody, HEAVY_HARD_NOTMOVEABLE);

        // Both lines start as a point at the wheel sprite's position until the first connector
        // update sets their ends.
        final Line connectionLine = new Line(wheelSprite2.getX(), wheelSprite2.getY(),
                wheelSprite2.getX(), wheelSprite2.getY());
        final Line connectionLine2 = new Line(wheelSprite2.getX(), wheelSprite2.getY(),
                wheelSprite2.getX(), wheelSprite2.getY());
        scene.attachChild(connectionLine);
        scene.attachChild(connectionLine2);

        BodyPool.add(scene, wheelSprite2);
        BodyPool.add(scene, wingSprite2);
        BodyPool.add(scene, wingSprite3);
        BodyPool.add(scene, wingSprite4);

        // The wheel connector also redraws the ropes. Body centres are in meters, so each
        // coordinate is multiplied by the ratio to get pixels.
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheelSprite2,
                wheelBody2, true, true) {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);
                Vector2 movingBodyWorldCenter = wingBody3.getWorldCenter();
                Vector2 movingBodyWorldCenter2 = wheelBody2.getWorldCenter();
                Vector2 movingBodyWorldCenter3 = wingBody4.getWorldCenter();
                connectionLine.setPosition(
                        movingBodyWorldCenter2.x * PIXEL_TO_METER_RATIO_DEFAULT,
                        movingBodyWorldCenter2.y * PIXEL_TO_METER_RATIO_DEFAULT,
                        movingBodyWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT,
                        movingBodyWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT);
                connectionLine2.setPosition(
                        movingBodyWorldCenter2.x * PIXEL_TO_METER_RATIO_DEFAULT,
                        movingBodyWorldCenter2.y * PIXEL_TO_METER_RATIO_DEFAULT,
                        movingBodyWorldCenter3.x * PIXEL_TO_METER_RATIO_DEFAULT,
                        movingBodyWorldCenter3.y * PIXEL_TO_METER_RATIO_DEFAULT);
            }
        });

        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wheelSprite2,
                wheelBody2, true, true));
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite2,
                wingBody2, true, true));
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite3,
                wingBody3, true, true));
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite4,
                wingBody4, true, true));

        // One weld definition is reused: initialize sets new bodies and an anchor, and the sides
        // are welded to the floor at their own centres, so the three boxes move as one body.
        WeldJointDef weld = new WeldJointDef();

        weld.initialize(wingBody2, wingBody3, wingBody3.getWorldCenter());
        mPhysicsWorld.createJoint(weld);

        weld.initialize(wingBody2, wingBody4, wingBody4.getWorldCenter());
        mPhysicsWorld.createJoint(weld);

        // Rest length is the distance from each side's centre to the wheel's centre at creation,
        // so the basket starts at rest and then swings on 10 Hz springs with no damping.
        DistanceJointDef distanceJointDef = new DistanceJointDef();

        distanceJointDef.initialize(wingBody3, wheelBody2, wingBody3.getWorldCenter(),
                wheelBody2.getWorldCenter());
        distanceJointDef.dampingRatio = 0;
        distanceJointDef.frequencyHz = 10;

        mPhysicsWorld.createJoint(distanceJointDef);

        distanceJointDef.initialize(wingBody4, wheelBody2, wingBody4.getWorldCenter(),
                wheelBody2.getWorldCenter());
        distanceJointDef.dampingRatio = 0;
        distanceJointDef.frequencyHz = 10;

        mPhysicsWorld.createJoint(distanceJointDef);
    }
}
