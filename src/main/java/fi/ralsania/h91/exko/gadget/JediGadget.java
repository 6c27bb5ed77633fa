/*
 * Places a throwing figure: a body and a hand that loops a pull-back then throw swing, three spike
 * balls it hurls to the left, and a tall dynamic block above it. An update handler on the block
 * moves the level's face between player control and being pulled to the hand when the face touches
 * the figure. The same handler hides the figure in favour of a sitting sprite once the block falls
 * onto it. At the end of each swing the modifier listener either throws the held face back out or
 * fires the next spike ball. Two Flame objects carry the shared state: one holds the control
 * state, and the other's lastFlamed is the next ball index, or -1 while the face is held.
 */
package fi.ralsania.h91.exko.gadget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import fi.ralsania.h91.exko.RollingBall;
import fi.ralsania.h91.exko.music.MusicHandler;
import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.util.modifier.IModifier;

public class JediGadget extends Gadget {
    /**
     * Values stored in smileyState to tell who moves the face.
     */
    final int STATE_PLAYER_CONTROL = 0;
    final int STATE_JEDI_CONTROL = 1;
    final int STATE_JEDI_DROPING = 2;


    @Override
    public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, final String type, final Scene scene, final PhysicsWorld mPhysicsWorld) {

        final Flame smileyState = new Flame();
        final Flame lastThrow = new Flame();

        final Sprite jediBody = new Sprite(x, y, Store.mJediBody);

        final Sprite jediSit = new Sprite(x, y + 140, Store.mJediSit);
        jediSit.setVisible(false);

        final Sprite jediHand = new Sprite(x - 80, y + 130, Store.mJediRightHand);
        // The hand pivots around (120, 50) in its own coordinates. The pull-back turns it from 60
        // to 0 degrees over 5 seconds, and the throw turns it back to 60 in half a second.
        jediHand.setRotationCenter(120, 50);
        jediHand.setRotation(60);
        final RotationModifier pullbackModifier = new RotationModifier(5, 60, 0);
        final RotationModifier throwModifier = new RotationModifier(0.5f, 0.0f, 60.0f);

        // A block four times taller than a plain one, 192 px above the figure, that can fall onto
        // the body and stop the figure.
        AnimatedSprite block = new AnimatedSprite(x, y - 192, Store.mBlockTextureRegion[0]);
        block.setScale(1, 4);

        final Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, block, BodyType.DynamicBody, HEAVY_HARD_HALFMOVEABLE);
        body.setUserData("DynamicBlock");
        BodyPool.add(scene, block);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block, body, true, true));

        // The ball spawn point, which is also the reference for holding and releasing the face.
        final float spikeBallX = x - 100;
        final float spikeBallY = y + 160;

        block.registerUpdateHandler(new IUpdateHandler() {

            @Override
            public void reset() {
            }

            @Override
            public void onUpdate(float pSecondsElapsed) {
                if (jediBody.isVisible()) {
                    // Touching the figure while the player is in control hands the face to the
                    // figure and sets hitTimer 10 seconds ahead. With the spike ball's one-second
                    // check, the balls then cannot hurt the face for about 11 seconds.
                    if ((RBLevel1.face.collidesWith(jediBody) || RBLevel1.face.collidesWith(jediHand)) && smileyState.getState() == STATE_PLAYER_CONTROL) {
                        smileyState.setState(STATE_JEDI_CONTROL);
                        RBLevel1.hitTimer = System.currentTimeMillis() + 10000;
                        RBLevel1.placeBlinking(true);
                    }

                    if (smileyState.getState() == STATE_JEDI_CONTROL) {
                        // Pulls the face toward the point 30 px below the spawn at a fixed 5 per
                        // axis, with a 5 px dead zone. For example, face X 300 against target X
                        // 200 gives an x velocity of -5.
                        float xbase = spikeBallX;
                        float ybase = spikeBallY + 30;
                        Vector2 moveVelocity = new Vector2(0, 0);

                        if ((xbase + 5) < RBLevel1.face.getX()) {
                            moveVelocity.x = -5;
                        } else if ((xbase - 5) > RBLevel1.face.getX()) {
                            moveVelocity.x = +5;
                        } else {
                            moveVelocity.x = 0;
                        }

                        if ((ybase + 5) < RBLevel1.face.getY()) {
                            moveVelocity.y = -5;
                        } else if ((ybase - 5) > RBLevel1.face.getY()) {
                            moveVelocity.y = +5;
                        } else {
                            moveVelocity.y = 0;
                        }

                        RBLevel1.faceBody.setLinearVelocity(moveVelocity);

                        // Marks the face as held so that the next swing throws it instead of a
                        // ball.
                        lastThrow.setLastFlamed(-1l);
                    }
                    // Once the block hits the body, the figure is shown seated and its hand stops.
                    // The outer visibility check then halts this handler's logic.
                    if (block.collidesWith(jediBody)) {
                        jediBody.setVisible(false);
                        jediHand.setVisible(false);
                        jediHand.clearEntityModifiers();
                        jediSit.setVisible(true);
                    }
                }
            }
        });

        final Vector2 ammoVector = new Vector2(-6, -4);

        AnimatedSprite spikeBall0 = createSpikeBody(mPhysicsWorld, scene, spikeBallX, spikeBallY);
        AnimatedSprite spikeBall1 = createSpikeBody(mPhysicsWorld, scene, spikeBallX, spikeBallY);
        AnimatedSprite spikeBall2 = createSpikeBody(mPhysicsWorld, scene, spikeBallX, spikeBallY);

        final List<AnimatedSprite> balls = new ArrayList<AnimatedSprite>();

        balls.add(spikeBall0);
        balls.add(spikeBall1);
        balls.add(spikeBall2);

        final Random generator = new Random();

        SequenceEntityModifier entityModifier = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Runs after each 5.5-second swing and does nothing once the figure is hidden.
                if (jediBody.isVisible()) {
                    if (lastThrow.getLastFlamed() < 0) {
                        // Places the held face 50 px left of and above the spawn (scaling by 1/32
                        // turns pixels into meters) and launches it left and up. Control, the
                        // throw index, hitTimer and blinking all return to normal.
                        RBLevel1.faceBody.setTransform(new Vector2(spikeBallX - 50, spikeBallY - 50).scl(0.03125f), 0);
                        RBLevel1.faceBody.setLinearVelocity(-8, -5);
                        smileyState.setState(STATE_PLAYER_CONTROL);
                        lastThrow.setLastFlamed(0);
                        RBLevel1.hitTimer = 0;
                        RBLevel1.placeBlinking(false);
                    } else {
                        // Takes the ball at the current index and advances the index cyclically:
                        // 0, 1, 2, then back to 0.
                        AnimatedSprite spikeBall = balls.get(((int) lastThrow.getLastFlamed()));
                        lastThrow.setLastFlamed(lastThrow.getLastFlamed() + 1);
                        if (lastThrow.getLastFlamed() == balls.size()) {
                            lastThrow.setLastFlamed(0);
                        }
                        // Each spike sprite carries its body as user data, which createSpikeBody
                        // sets.
                        Body body = (Body) spikeBall.getUserData();

                        spikeBall.reset();
                        body.setTransform(new Vector2(spikeBallX, spikeBallY).scl(0.03125f), 0);
                        // The horizontal launch speed is -6, -7 or -8, and the vertical part stays
                        // -4.
                        ammoVector.x = -6 - generator.nextInt(3);


                        body.setLinearVelocity(ammoVector);
                    }
                }
            }
        }, pullbackModifier, throwModifier);

        jediHand.registerEntityModifier(new LoopEntityModifier(entityModifier));

        scene.attachChild(jediHand);
        scene.attachChild(jediBody);
        // The seated sprite is inserted at child index 1 rather than appended.
        scene.attachChild(jediSit, 1);
    }

    /**
     * Builds one spike ball at the spawn point, with a connector that also handles damage and
     * recycling. It returns the sprite with its body stored as user data for the thrower.
     */
    private AnimatedSprite createSpikeBody(final PhysicsWorld mPhysicsWorld, Scene scene, final float spikeBallX, final float spikeBallY) {
        final AnimatedSprite spikeBall = new AnimatedSprite(spikeBallX, spikeBallY, Store.mBlockTextureRegion[14]);
        final Body body = PhysicsFactory.createCircleBody(mPhysicsWorld, spikeBall, BodyType.DynamicBody, LIGHT_MIDDLE_HALFMOVEABLE);
        body.setUserData("DynamicBlock");
        BodyPool.add(scene, spikeBall);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(spikeBall, body, true, true) {

            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);

                boolean hit = false;

                // A hit counts only once more than a second has passed since hitTimer, which gives
                // a grace period after each hit. Each hit lowers heal by one, and below 1 it calls
                // RollingBall.setLevel and plays the death sound.
                if (spikeBall.collidesWith(RBLevel1.face) && RBLevel1.hitTimer + 1000 < System.currentTimeMillis()) {
                    RBLevel1.heal--;
                    MusicHandler.playSound(Store.mSoundHit);
                    Store.energy.handleIndicator();
                    if (RBLevel1.heal < 1) {
                        RollingBall.setLevel();
                        MusicHandler.playSound(Store.mSoundDeath);
                    }
                    RBLevel1.hitTimer = System.currentTimeMillis();
                    hit = true;
                }

                // Balls that hit the face or fall below levelHeight times 64 px are stopped and
                // put back at the spawn point. For example, levelHeight 10 recycles a ball below Y
                // 640.
                if (hit || spikeBall.getY() > RBLevel1.levelHeight * 64) {
                    spikeBall.reset();
                    body.setLinearVelocity(0, 0);
                    body.setTransform(new Vector2(spikeBallX, spikeBallY).scl(0.03125f), 0);

                }
            }
        });

        spikeBall.setUserData(body);
        return spikeBall;
    }
}
