/*
 * Turns a level's named object types into gadgets. handleGadget builds the type-to-gadget map on
 * first use, looks up the type string, and hands position, rotation, scale, scene and physics
 * world to that gadget's addNewGadget, which does the creating. Each key holds a single Gadget
 * instance that is reused for every object of that type, so any state kept in a gadget is shared
 * by all of them. Types not in the map are skipped without error.
 */
package fi.ralsania.h91.exko.utils;

import fi.ralsania.h91.exko.gadget.ABasketCatapultGadget;
import fi.ralsania.h91.exko.gadget.AndroidGadget;
import fi.ralsania.h91.exko.gadget.BasicBasketGadget;
import fi.ralsania.h91.exko.gadget.BasicCarGadget;
import fi.ralsania.h91.exko.gadget.BasicCircleGadget;
import fi.ralsania.h91.exko.gadget.BasicDynamicBlockGadget;
import fi.ralsania.h91.exko.gadget.BasicStaticBlockGadget;
import fi.ralsania.h91.exko.gadget.BasicSwitchGadget;
import fi.ralsania.h91.exko.gadget.BasicWheelGadget;
import fi.ralsania.h91.exko.gadget.BasketCatapultGadget;
import fi.ralsania.h91.exko.gadget.BasketElevatorGadget;
import fi.ralsania.h91.exko.gadget.BikeGadget;
import fi.ralsania.h91.exko.gadget.CatapultGadget;
import fi.ralsania.h91.exko.gadget.DynamicBridgeGadget;
import fi.ralsania.h91.exko.gadget.EngineCarGadget;
import fi.ralsania.h91.exko.gadget.FireBallGadget;
import fi.ralsania.h91.exko.gadget.FlipFlopGadget;
import fi.ralsania.h91.exko.gadget.Gadget;
import fi.ralsania.h91.exko.gadget.HardBridgeGadget;
import fi.ralsania.h91.exko.gadget.HardLeftStaticBridgeGadget;
import fi.ralsania.h91.exko.gadget.HillVanGadget;
import fi.ralsania.h91.exko.gadget.HotAirBalloonGadget;
import fi.ralsania.h91.exko.gadget.JediGadget;
import fi.ralsania.h91.exko.gadget.MillGadget;
import fi.ralsania.h91.exko.gadget.PlateDoorGadget;
import fi.ralsania.h91.exko.gadget.RHCatapultGadget;
import fi.ralsania.h91.exko.gadget.RockDoorGadget;
import fi.ralsania.h91.exko.gadget.RollingCrossGadget;
import fi.ralsania.h91.exko.gadget.SmileyCannonGadget;
import fi.ralsania.h91.exko.gadget.SoftBridgeGadget;
import fi.ralsania.h91.exko.gadget.SpikeBallGadget;
import fi.ralsania.h91.exko.gadget.SpikeBallRandomGadget;
import fi.ralsania.h91.exko.gadget.SpikeTrapGadget;
import fi.ralsania.h91.exko.gadget.SpudGunGadget;
import fi.ralsania.h91.exko.gadget.StaticBridgeGadget;
import fi.ralsania.h91.exko.gadget.ThumbWeedGadget;
import fi.ralsania.h91.exko.gadget.TrampolineGadget;
import fi.ralsania.h91.exko.gadget.WheelBasketGadget;

import java.util.HashMap;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class GadgetFactory {
	/**
	 * The map is static, so it lives for the whole process and survives across levels.
	 * initGadgetMap fills it once, and nothing here ever clears it.
	 */
	private static HashMap<String, Gadget> gadgetMap = new HashMap<String, Gadget>();
	
	/**
	 * The type string is passed on to addNewGadget as well, so one gadget class can tell which key
	 * reached it.
	 */
	public static void handleGadget(float x, float y, float rotation, float scaleX, float scaleY, String type, Scene scene, PhysicsWorld mPhysicsWorld){
		// An empty map means it is not yet built. After the first call it holds 38 entries and
		// this check is skipped.
		if(gadgetMap.size() < 1){
			initGadgetMap();
		}
		
		// Keys match exactly and case-sensitively, so "Wood" or an unknown name adds nothing.
		if(gadgetMap.containsKey(type)){
			Gadget g = gadgetMap.get(type);
			g.addNewGadget(x, y, rotation, scaleX, scaleY, type, scene, mPhysicsWorld);	
		}
	}

	/**
	 * Keys are the type strings handleGadget receives and often differ from the class names. A new
	 * gadget type needs a put here before it can be placed.
	 */
	private static void initGadgetMap(){	
		gadgetMap.put("wood", new BasicDynamicBlockGadget());
		gadgetMap.put("static_block", new BasicStaticBlockGadget());

		gadgetMap.put("circle", new BasicCircleGadget());

		// Both bridge and static_bridge map to StaticBridgeGadget, each with its own instance.
		gadgetMap.put("bridge", new StaticBridgeGadget());
		gadgetMap.put("dynamicbridge", new DynamicBridgeGadget());
		gadgetMap.put("static_bridge", new StaticBridgeGadget());
		gadgetMap.put("hardbridge", new HardBridgeGadget());
		gadgetMap.put("softbridge", new SoftBridgeGadget());
		
		gadgetMap.put("mill", new MillGadget());
		gadgetMap.put("basicwheel", new BasicWheelGadget());	
		gadgetMap.put("basic_basket", new BasicBasketGadget());
		gadgetMap.put("wheel_basket", new WheelBasketGadget());
		
		gadgetMap.put("trampoline", new TrampolineGadget());		
		gadgetMap.put("hot_air_balloon", new HotAirBalloonGadget());
		
		gadgetMap.put("basic_car", new BasicCarGadget());
		// The key basicelevator maps to BasketElevatorGadget, so lookups must use this spelling.
		gadgetMap.put("basicelevator", new BasketElevatorGadget());
		
		gadgetMap.put("rolling_cross", new RollingCrossGadget());
		gadgetMap.put("basic_switch", new BasicSwitchGadget());
		gadgetMap.put("spud_gun", new SpudGunGadget());
		gadgetMap.put("catapult", new CatapultGadget());
		gadgetMap.put("engine_car", new EngineCarGadget());
		gadgetMap.put("smiley_cannon", new SmileyCannonGadget());
		gadgetMap.put("spike_ball", new SpikeBallGadget());
		// This key is spelled catapultRH, unlike the underscore style of most keys.
		gadgetMap.put("catapultRH", new RHCatapultGadget());
		gadgetMap.put("hard_left_static_bridge", new HardLeftStaticBridgeGadget());
		gadgetMap.put("spike_ball_random", new SpikeBallRandomGadget());
		gadgetMap.put("jedi", new JediGadget());
		gadgetMap.put("basket_catapult", new BasketCatapultGadget());
		gadgetMap.put("a_basket_catapult", new ABasketCatapultGadget());
		gadgetMap.put("thumbweed", new ThumbWeedGadget());
		gadgetMap.put("bike", new BikeGadget());

		gadgetMap.put("spike_trap", new SpikeTrapGadget());
		
		gadgetMap.put("rock_door", new RockDoorGadget());
		gadgetMap.put("plate_door", new PlateDoorGadget());
		
		gadgetMap.put("fire_ball", new FireBallGadget());
		gadgetMap.put("android", new AndroidGadget());
		
		gadgetMap.put("flip_flop", new FlipFlopGadget());
		gadgetMap.put("hill_van", new HillVanGadget());
	}
}
