/*
 * Builds a hot-air balloon from linked Box2D bodies. A round balloon has two slanted wall blocks
 * and a grill welded to it. Below it hangs a basket of five blocks welded to a base plank, held
 * from the walls by two distance joints that are drawn as lines. Each sprite follows its body
 * through a PhysicsConnector. The grill's connector lights the flame when it touches RBLevel1.face
 * and adds power while the contact lasts. The balloon's connector reads that flame and power state
 * on every update to push the balloon upward, and it redraws the rope lines.
 */
package fi.ralsania.h91.exko.gadget;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import fi.ralsania.h91.exko.scene.RBLevel1;
import fi.ralsania.h91.exko.store.Store;
import fi.ralsania.h91.exko.utils.BodyPool;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class HotAirBalloonGadget extends Gadget {

	/**
	 * Scratch vector that every balloon update uses to set a velocity without allocating. Because
	 * it is static, all balloons write into the same instance, and each use sets both x and y
	 * before it is applied.
	 */
	private final static Vector2 ballVector = new Vector2(0, -0.5f);
	
	@Override
	public void addNewGadget(float x, float y, float rotation, float scaleX, float scaleY, final String type, final Scene scene, final PhysicsWorld mPhysicsWorld) {
		
		// Per-balloon holders shared by the two anonymous connectors below: the grill connector
		// writes them and the balloon connector reads them.
		final Flame flame = new Flame();
		
		final FloatModifier powerModifier = new FloatModifier();
		
		final Sprite balloonSprite = new Sprite(x,y, Store.mHotAirBalloon);
		
		final Body balloonBody2 = PhysicsFactory.createCircleBody(mPhysicsWorld, balloonSprite, BodyType.DynamicBody, HOT_AIR_BALLOON);
		
		/* create new structure for balloon basket */
		float lenght = (int) scaleY;
		// lenght is scaleY cut to whole pixels and sets the gap between the balloon's bottom and
		// the base plank. For example, scaleY 40.9 puts the plank 40 px below the balloon's
		// height, centred under it.
		AnimatedSprite wingSprite2 = new AnimatedSprite(x+(balloonSprite.getWidthScaled()*0.5f), y +lenght+balloonSprite.getHeight(), Store.mBlockTextureRegion[0]);
		final Body wingBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite2, BodyType.DynamicBody, HOT_AIR_BASKET_HEAVY);
		
		// Upright side posts sit 40 px left and 38 px right of the base and 16 px higher. They use
		// the same heavy definition as the base.
		AnimatedSprite wingSprite3 = new AnimatedSprite(x+(balloonSprite.getWidthScaled()*0.5f) -40, y +lenght-16+balloonSprite.getHeight(), Store.mBlockTextureRegion[0]);
		wingSprite3.setRotation(90);
		final Body wingBody3 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite3, BodyType.DynamicBody, HOT_AIR_BASKET_HEAVY);
		
		AnimatedSprite wingSprite4 = new AnimatedSprite(x+(balloonSprite.getWidthScaled()*0.5f) +38, y +lenght-16+balloonSprite.getHeight(), Store.mBlockTextureRegion[0]);
		wingSprite4.setRotation(90);
		final Body wingBody4 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite4, BodyType.DynamicBody, HOT_AIR_BASKET_HEAVY);
		
		// Outer slanted blocks lie a further 37 px out and 32 px higher. They are the basket ends
		// that the rope joints attach to.
		AnimatedSprite wingSprite5 = new AnimatedSprite(x+(balloonSprite.getWidthScaled()*0.5f) -40-32-5, y +lenght-16+balloonSprite.getHeight()-32, Store.mBlockTextureRegion[0]);
		wingSprite5.setRotation(40);
		final Body wingBody5 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite5, BodyType.DynamicBody, HOT_AIR_BASKET);
		
		AnimatedSprite wingSprite6 = new AnimatedSprite(x+(balloonSprite.getWidthScaled()*0.5f) +38+32+5, y +lenght-16+balloonSprite.getHeight()-32, Store.mBlockTextureRegion[0]);
		wingSprite6.setRotation(-40);
		final Body wingBody6 = PhysicsFactory.createBoxBody(mPhysicsWorld, wingSprite6, BodyType.DynamicBody, HOT_AIR_BASKET);



		// Wall blocks under the balloon, tilted 45 degrees each way, are welded to the balloon
		// body later and serve as the upper rope anchors.
		AnimatedSprite balloonWallLeft = new AnimatedSprite(x + (balloonSprite.getWidthScaled() * 0.5f) - 62, y + balloonSprite.getHeight() - 30, Store.mBlockTextureRegion[0]);
		balloonWallLeft.setRotation(45);

		final Body balloonWallLeftBody = PhysicsFactory.createBoxBody(mPhysicsWorld, balloonWallLeft, BodyType.DynamicBody, HOT_AIR_BALLOON);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(balloonWallLeft, balloonWallLeftBody, true, true));

		AnimatedSprite balloonWallRight = new AnimatedSprite(x + (balloonSprite.getWidthScaled() * 0.5f) + 2, y + balloonSprite.getHeight() - 30, Store.mBlockTextureRegion[0]);
		balloonWallRight.setRotation(-45);

		final Body balloonWallRightBody = PhysicsFactory.createBoxBody(mPhysicsWorld, balloonWallRight, BodyType.DynamicBody, HOT_AIR_BALLOON);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(balloonWallRight, balloonWallRightBody, true, true));

		final Sprite balloonFlame = new Sprite(x + (balloonSprite.getWidthScaled() * 0.5f) - 8, y + balloonSprite.getHeight(), Store.mFlame);
		// The flame starts fully transparent and shows only once the grill is touched.
		balloonFlame.setAlpha(0);
		flame.setLastFlamed((long) balloonFlame.getY());
		
		final Sprite balloonGrill = new Sprite(x + (balloonSprite.getWidthScaled() * 0.5f) - 32, y + balloonSprite.getHeight() + 16, Store.mGrill);
        final Body balloonGrillBody = PhysicsFactory.createBoxBody(mPhysicsWorld, balloonGrill, BodyType.DynamicBody, LIGHT_HARD_HALFMOVEABLE);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(balloonGrill, balloonGrillBody, true, true) {

            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);

                // On first contact the flame appears and fades over 3 seconds, its Y is stored as
                // the reference and power starts at 0.1. While contact continues, each update only
                // refreshes the reference Y and adds 0.05 to power, so three more touching frames
                // give 0.25.
                if (balloonGrill.collidesWith(RBLevel1.face)) {
                    if(!flame.isHited()){
                        flame.setPosY(balloonFlame.getY());
                        flame.setHited(true);
                        balloonFlame.setAlpha(1f);
                        AlphaModifier am = new AlphaModifier(3, 1, 0);
                        balloonFlame.registerEntityModifier(am);
                        flame.setLastFlamed((long) balloonFlame.getY());
                        powerModifier.setModifier(0.1f);
                    }else{
                        flame.setPosY(balloonFlame.getY());
                        powerModifier.setModifier(powerModifier.getModifier()+0.05f);
                    }
                }

                // Screen Y grows downward, so this ends the burn once the flame has risen more
                // than 192 px above the reference. For example, a reference of 500 with the flame
                // at 307 clears the hit.
                if(flame.getPosY()-192>balloonFlame.getY()){
                    flame.setHited(false);
                }

                // The flame has no body, so it is moved by hand to sit over the grill on every
                // update.
                balloonFlame.setPosition(balloonGrill.getX() + 24, balloonGrill.getY() - 38);
            }
        });

		
		// The lines start as zero-length points, and the balloon connector sets their real ends on
		// every update.
		final Line connectionLine = new Line(balloonWallLeft.getX(), balloonWallLeft.getY(), balloonWallLeft.getX(), balloonWallLeft.getY());
		final Line connectionLine2 = new Line(balloonWallRight.getX(), balloonWallRight.getY(), balloonWallRight.getX(), balloonWallRight.getY());
		
		scene.attachChild(balloonFlame);
		scene.attachChild(balloonSprite);

		scene.attachChild(connectionLine);
		scene.attachChild(connectionLine2);

		
		BodyPool.add(scene, wingSprite2);
		BodyPool.add(scene, wingSprite3);
		BodyPool.add(scene, wingSprite4);
		BodyPool.add(scene, wingSprite5);
		BodyPool.add(scene, wingSprite6);

	scene.attachChild(balloonGrill);		

		
		
		// Starts the balloon climbing at 1 m/s (negative Y is up).
		balloonBody2.setLinearVelocity(new Vector2(0, -1));
	
		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(balloonSprite, balloonBody2, true, true) {
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				
				// Body centres are in meters, so they are scaled by the pixel-to-meter ratio to
				// draw each rope from its wall block to its outer basket block.
				Vector2 movingBodyWorldCenter = wingBody5.getWorldCenter();
				Vector2 movingBodyWorldCenter2 = balloonWallLeftBody.getWorldCenter();
				
				Vector2 movingBodyWorldCenter3 = wingBody6.getWorldCenter();
				Vector2 movingBodyWorldCenter4 = balloonWallRightBody.getWorldCenter();
				
				connectionLine.setPosition(movingBodyWorldCenter2.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter2.y * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter.y * PIXEL_TO_METER_RATIO_DEFAULT);
				connectionLine2.setPosition(movingBodyWorldCenter4.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter4.y * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter3.x * PIXEL_TO_METER_RATIO_DEFAULT, movingBodyWorldCenter3.y * PIXEL_TO_METER_RATIO_DEFAULT);
				
				// Keeps a minimum climb: any vertical speed above -0.1, whether sinking or
				// climbing slowly, becomes -0.1 and the horizontal speed is kept. For example, 2.0
				// becomes -0.1.
				if(balloonBody2.getLinearVelocity().y>-0.1){
					ballVector.x = balloonBody2.getLinearVelocity().x;
					ballVector.y = -0.1f;
					balloonBody2.setLinearVelocity(ballVector);
				}
				
				// While the flame is lit, each update subtracts 1 plus the power from the vertical
				// speed, so the climb speeds up step by step. For example, -0.1 with power 0.1
				// becomes -1.2.
				if(flame.isHited()){
					ballVector.x = balloonBody2.getLinearVelocity().x;
					ballVector.y = balloonBody2.getLinearVelocity().y-(1+powerModifier.getModifier());
					balloonBody2.setLinearVelocity(ballVector);
				}else{
					// While unlit, a vertical speed that is still above -0.1 gets 0.1 added.
					if(balloonBody2.getLinearVelocity().y>-0.1){
						ballVector.x = balloonBody2.getLinearVelocity().x;
						ballVector.y = balloonBody2.getLinearVelocity().y+(0.1f);
						balloonBody2.setLinearVelocity(ballVector);
					}
				}
				
			}
		});
		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite2, wingBody2, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite3, wingBody3, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite4, wingBody4, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite5, wingBody5, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wingSprite6, wingBody6, true, true));
		
		// One WeldJointDef is re-initialised for each pair, so each createJoint must run before
		// the next initialize. The base plank anchors all four other basket blocks.
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(wingBody2, wingBody3, wingBody3.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(wingBody2, wingBody4, wingBody4.getWorldCenter());
		mPhysicsWorld.createJoint(weld);

		weld.initialize(wingBody2, wingBody5, wingBody5.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(wingBody2, wingBody6, wingBody6.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		
		// The walls and grill are welded to the balloon at its centre, so all of them move with it
		// as one rigid piece.
		weld.initialize(balloonBody2, balloonWallLeftBody, balloonBody2.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(balloonBody2, balloonWallRightBody, balloonBody2.getWorldCenter());
		mPhysicsWorld.createJoint(weld);
		weld.initialize(balloonBody2, balloonGrillBody, balloonBody2.getWorldCenter());
        mPhysicsWorld.createJoint(weld);

		// Distance joints keep the starting spacing between each outer basket block and its wall,
		// acting as the two ropes that carry the basket. Their ends match the drawn lines.
		DistanceJointDef distanceJointDef = new DistanceJointDef();
        distanceJointDef.initialize(wingBody5, balloonWallLeftBody, wingBody5.getWorldCenter(), balloonWallLeftBody.getWorldCenter());
        mPhysicsWorld.createJoint(distanceJointDef);
        distanceJointDef.initialize(wingBody6, balloonWallRightBody, wingBody6.getWorldCenter(), balloonWallRightBody.getWorldCenter());
        mPhysicsWorld.createJoint(distanceJointDef);
		
	}	
}
