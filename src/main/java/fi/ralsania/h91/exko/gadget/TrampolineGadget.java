/*
 * Places a trampoline made of two static box bodies, a base and a top block. Both get the same
 * position, rotation and scale and are tagged "DynamicBlock". Connectors keep each sprite in line
 * with its body.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class TrampolineGadget extends Gadget
{
    @Override
    public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld)
    {
        // The base is offset 2 px down in y from the block, so the two bodies overlap almost
        // entirely.
        final AnimatedSprite trampolineBase = new AnimatedSprite(x, 2 + y,
                Store.mBlockTextureRegion[6]);
        trampolineBase.setRotation(rotation);
        trampolineBase.setScale(scaleX, scaleY);

        // Rotation and scale are applied to the sprite before the body is built, so the box shape
        // takes the sprite's rotated, scaled size.
        Body trampolineBaseBody = PhysicsFactory.createBoxBody(mPhysicsWorld,
                trampolineBase, BodyDef.BodyType.StaticBody, HEAVY_HARD_NOTMOVEABLE);
        // The same tag is on both bodies, so any code that checks user data cannot tell the base
        // from the top block.
        trampolineBaseBody.setUserData("DynamicBlock");

        BodyPool.add(scene, trampolineBase);

        final AnimatedSprite block = new AnimatedSprite(x, y,
                Store.mBlockTextureRegion[5]);
        block.setRotation(rotation);
        block.setScale(scaleX, scaleY);

        // Both bodies are static. They differ only in texture and fixture definition, and the top
        // block uses HEAVY_TRAMPOLINE_HALFMOVEABLE.
        Body blockBody = PhysicsFactory.createBoxBody(mPhysicsWorld,
                block, BodyDef.BodyType.StaticBody, HEAVY_TRAMPOLINE_HALFMOVEABLE);
        blockBody.setUserData("DynamicBlock");

        BodyPool.add(scene, block);

        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(trampolineBase,
                trampolineBaseBody, true, true));
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block,
                blockBody, true, true));
    }
}
