/*
 * Builds a motor-driven arm that carries a hanging basket. A static body at (x, y) is the pivot: a
 * revolute joint with a motor turns the arm body wingBody1 around it, at the speed passed in as
 * rotation. A dynamic body welded to the arm serves as the hanging point. The basket is a floor
 * body with two upright side bodies welded to it, hung from the hanging point by two distance
 * joints. Two cord lines are redrawn on each update, from the hanging point to each side body.
 */
package fi.ralsania.h91.exko.gadget;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * This gadget builds a elevator for exko to try to progress.
 */
 public class BasketElevatorGadget extends Gadget {

	@Override
	public void addNewGadget(float x, float y, float rotation,
			float scaleX, float scaleY, String type, Scene s,
			PhysicsWorld mPhysicsWorld) {
		AnimatedSprite wheelSprite = new AnimatedSprite(x, y,
				Store.mBlockTextureRegion[1]);

		Body wheelBody = PhysicsFactory.createBoxBody(
				mPhysicsWorld, wheelSprite, BodyDef.BodyType.StaticBody,
				LIGHT_HARD_HALFMOVEABLE);

		AnimatedSprite wheelSprite2 = new AnimatedSprite(x+16+128, y-8,
				Store.mBlockTextureRegion[1]);

		Body wheelBody2 = PhysicsFactory.createBoxBody(
				mPhysicsWorld, wheelSprite2, BodyDef.BodyType.DynamicBody,
				LIGHT_HARD_HALFMOVEABLE);

		// Drop in pixels from the arm down to the basket floor.
		float lenght = 300;
		AnimatedSprite wingSprite1 = new AnimatedSprite(wheelSprite.getWidth()
				+ x, y, Store.mBlockTextureRegion[0]);
		// This sprite is drawn three times as wide, forming the arm.
		wingSprite1.setScaleX(3);
		Body wingBody1 = PhysicsFactory.createBoxBody(
				mPhysicsWorld, wingSprite1, BodyDef.BodyType.DynamicBody,
				LIGHT_HARD_HALFMOVEABLE);

		AnimatedSprite wingSprite2 = new AnimatedSprite(160 + x, y + lenght,
				Store.mBlockTextureRegion[0]);
		Body wingBody2 = PhysicsFactory.createBoxBody(
				mPhysicsWorld, wingSprite2, BodyDef.BodyType.DynamicBody,
				HEAVY_HARD_NOTMOVEABLE);

		AnimatedSprite wingSprite3 = new AnimatedSprite(190 + 8 + x, y + lenght
				- 32, Store.mBlockTextureRegion[0]);
		// The side pieces are turned upright and placed 32 pixels above the floor row, one near
		// each end, forming the basket walls.
		wingSprite3.setRotation(90);
		Body wingBody3 = PhysicsFactory.createBoxBody(
				mPhysicsWorld, wingSprite3, BodyDef.BodyType.DynamicBody,
				HEAVY_HARD_NOTMOVEABLE);

		AnimatedSprite wingSprite4 = new AnimatedSprite(120 + x, y + lenght
				- 32, Store.mBlockTextureRegion[0]);
		wingSprite4.setRotation(90);
		Body wingBody4 = PhysicsFactory.createBoxBody(
				mPhysicsWorld, wingSprite4, BodyDef.BodyType.DynamicBody,
				HEAVY_HARD_NOTMOVEABLE);

		// Both cords start as zero-length points at the same spot; the connector below sets their
		// real ends on each update.
		final Line connectionLine = new Line(wingSprite1.getX()+192, wingSprite1.getY()+8, wingSprite1.getX()+192, wingSprite1.getY()+8);
		final Line connectionLine2 = new Line(wingSprite1.getX()+192, wingSprite1.getY()+8, wingSprite1.getX()+192, wingSprite1.getY()+8);
		s.attachChild(connectionLine);
		s.attachChild(connectionLine2);
		
		BodyPool.add(s, wheelSprite2);
		BodyPool.add(s, wingSprite1);
		BodyPool.add(s, wingSprite2);
		BodyPool.add(s, wingSprite3);
		BodyPool.add(s, wingSprite4);
		BodyPool.add(s, wheelSprite);

		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				wingSprite1, wingBody1, true, true));
		// This connector's update also redraws the cords from the hanging body's centre to each
		// wall's centre, converting meters to pixels.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				wheelSprite2, wheelBody2, true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed){
				super.onUpdate(pSecondsElapsed);

				final Vector2 movingBodyWorldCenter = wingBody3.getWorldCenter();
				final Vector2 movingBodyWorldCenter2 = wheelBody2.getWorldCenter();
				final Vector2 movingBodyWorldCenter3 = wingBody4.getWorldCenter();

				connectionLine.setPosition(movingBodyWorldCenter2.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter2.y * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT);
				connectionLine2.setPosition(movingBodyWorldCenter2.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter2.y * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter3.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter3.y * PIXEL_TO_METER_RATIO_DEFAULT);
			}
		});
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				wingSprite2, wingBody2, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				wingSprite3, wingBody3, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				wingSprite4, wingBody4, true, true));

		// The motor joint at the pivot centre turns the arm with rotation as its speed, applying
		// torque of up to 26000 to carry the basket.
		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		revoluteJointDef.initialize(wheelBody, wingBody1,
				wheelBody.getWorldCenter());
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.motorSpeed = rotation;
		revoluteJointDef.maxMotorTorque = 26000;
		mPhysicsWorld.createJoint(revoluteJointDef);

		// One definition serves three welds: initialize replaces the bodies and anchor each time,
		// and createJoint reads the definition when called, so each joint keeps its own values.
		WeldJointDef weld =new WeldJointDef();

		weld.initialize(wheelBody2, wingBody1,wheelBody2.getWorldCenter());
        mPhysicsWorld.createJoint(weld);

		weld.initialize(wingBody2, wingBody3,wingBody3.getWorldCenter());
        mPhysicsWorld.createJoint(weld);
        
		weld.initialize(wingBody2, wingBody4,wingBody4.getWorldCenter());
        mPhysicsWorld.createJoint(weld);
        
        // The walls hang from the hanging body by distance joints whose lengths come from the
        // bodies' current spacing, so the basket keeps its built drop while the arm turns.
        DistanceJointDef dist = new DistanceJointDef();
        dist.initialize(wheelBody2, wingBody3,wheelBody2.getWorldCenter(),wingBody3.getWorldCenter());
        mPhysicsWorld.createJoint(dist);
        dist.initialize(wheelBody2, wingBody4,wheelBody2.getWorldCenter(),wingBody4.getWorldCenter());
        mPhysicsWorld.createJoint(dist);
	}
}
