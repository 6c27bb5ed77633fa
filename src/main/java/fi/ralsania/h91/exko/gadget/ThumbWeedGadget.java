/*
 * Spawns an animated sprite that loops back and forth between (x, y) and (scaleX, scaleY) while it
 * keeps spinning. Each frame it passes itself to RBLevel1.isHit. No physics body is created, so it
 * moves only through entity modifiers.
 */
package fi.ralsania.h91.exko.gadget;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class ThumbWeedGadget extends Gadget
{
    @Override
    public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld)
    {
        final AnimatedSprite thubweed = new AnimatedSprite(x, y, Store.mEvils[2]);
        // Two waypoints. scaleX and scaleY are read as the target point's coordinates, not as
        // scale factors.
        PathModifier.Path path = new PathModifier.Path(2).to(x, y).to(scaleX, scaleY);
        // The rotation argument is the time in seconds for one pass along the path.
        PathModifier pm = new PathModifier(rotation, path, null, 
        new PathModifier.IPathModifierListener() {
            @Override
            public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {}
            
            @Override
            public void onPathWaypointStarted(PathModifier pPathModifier,
                            IEntity pEntity, int pWaypointIndex) {}
            
            @Override
            public void onPathWaypointFinished(PathModifier pPathModifier,
                            IEntity pEntity, int pWaypointIndex)
            {
                // Runs after each waypoint and calls reset on the entity.
                pEntity.reset();   
            }
            
            @Override
            public void onPathFinished(PathModifier pPathModifier,
                            IEntity pEntity) {}

        }
        , EaseLinear.getInstance());
        // The spin period is a quarter of the path time. With rotation = 8 the path takes 8 s and
        // a full 360-to-0 turn takes 2 s, so the sprite turns four times per pass.
        RotationModifier rm = new RotationModifier(rotation/4, 360, 0);

        thubweed.registerEntityModifier(new LoopEntityModifier(pm));
        thubweed.registerEntityModifier(new LoopEntityModifier(rm));
        thubweed.registerUpdateHandler(new IUpdateHandler()
        {
            @Override
            public void reset() {}
            @Override
            public void onUpdate(float pSecondsElapsed)
            {
                // Runs every frame, so the level checks this sprite on every update whether or not
                // the path is moving.
                RBLevel1.isHit(thubweed);
            }
        });
        scene.attachChild(thubweed);
    }
}
