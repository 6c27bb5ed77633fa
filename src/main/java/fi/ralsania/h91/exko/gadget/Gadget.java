/*
 * Holds shared Box2D fixture presets and the one factory method that each gadget subclass
 * implements to build its sprites, bodies and joints. The presets are static, so every gadget
 * using one gets the same density, elasticity, friction and, where given, collision filter.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class Gadget {
		/**
		 * Each preset passes density, elasticity and friction in that order, e.g. density 1, no
		 * bounce and friction 0.5 here.
		 */
		public final static FixtureDef HEAVY_HARD_HALFMOVEABLE = PhysicsFactory.createFixtureDef(1, 0.0f, 0.5f);
		public final static FixtureDef HEAVY_HARD_NOTMOVEABLE = PhysicsFactory.createFixtureDef(1, 0.0f, 0.9f);
		public final static FixtureDef HEAVY_SOFT_HALFMOVEABLE = PhysicsFactory.createFixtureDef(1, 1f, 0.5f);
		public final static FixtureDef MIDDLE_SOFT_HALFMOVEABLE = PhysicsFactory.createFixtureDef(0.5f, 1f, 0.5f);
		public final static FixtureDef LIGHT_HARD_HALFMOVEABLE = PhysicsFactory.createFixtureDef(0.01f, 0.0f, 0.5f);
		public final static FixtureDef LIGHT_MIDDLE_HALFMOVEABLE = PhysicsFactory.createFixtureDef(0.01f, 0.3f, 0.5f);
		public final static FixtureDef LIGHT_SOFT_HALFMOVEABLE = PhysicsFactory.createFixtureDef(0.01f, 1f, 0.5f);
		public final static FixtureDef LIGHT_HARD_EASYMOVEABLE = PhysicsFactory.createFixtureDef(0.01f, 0.0f, 0.1f);
		public final static FixtureDef HEAVY_HARD_EASYMOVEABLE = PhysicsFactory.createFixtureDef(1, 0.0f, 0.5f);
		public final static FixtureDef HEAVY_TRAMPOLINE_HALFMOVEABLE = PhysicsFactory.createFixtureDef(1, 1.2f, 0.5f);
		
		public final static FixtureDef HOT_AIR_BALLOON = PhysicsFactory.createFixtureDef(0.02f, 1f, 0.01f);
		public final static FixtureDef HOT_AIR_BASKET = PhysicsFactory.createFixtureDef(0.7f, 0.0f, 0.5f);
		public final static FixtureDef HOT_AIR_BASKET_HEAVY = PhysicsFactory.createFixtureDef(1f, 0.0f, 0.5f);
		public final static FixtureDef WHEEL = PhysicsFactory.createFixtureDef(1f, 0.0f, 2f);
		/**
		 * Category 1, mask 2 and group 1: by the Box2D filter rule these fixtures collide with
		 * each other through the shared positive group, but not with a default-filtered fixture in
		 * category 1, whose bit mask 2 leaves out.
		 */
		public final static FixtureDef CAR_BODY = PhysicsFactory.createFixtureDef(0.1f, 0.0f, 0.1f, false, (short) 1, (short) 2 ,(short) 1);
		
		public final static FixtureDef NO_COLISION = PhysicsFactory.createFixtureDef(1, 0.0f, 0.5f, false, (short) 1, (short) 2, (short) 1);
		public final static FixtureDef NO_COLISION_B = PhysicsFactory.createFixtureDef(1, 0.0f, 0.5f, false, (short) 1, (short) 2, (short) 1);
		
		/**
		 * Implementations add the gadget's sprites to scene and its bodies and joints to
		 * mPhysicsWorld; the shown ones place blocks relative to x and y and read scaleX as a
		 * block count.
		 */
		public abstract void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld);
}
