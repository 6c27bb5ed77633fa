/*
 * Process-wide registry of sprites kept in two static lists. add(as) records a body, and
 * add(scene, as) attaches the sprite to the scene and records it as a gadget.
 */
package fi.ralsania.h91.exko.utils;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class BodyPool
{
    private static List<AnimatedSprite> bodies = new ArrayList<AnimatedSprite>();
	private static List<AnimatedSprite> gadgets = new ArrayList<AnimatedSprite>();

    /**
     * Swaps in new empty lists, so lists fetched earlier keep their old contents.
     */
    public static void reset()
    {
        bodies = new ArrayList<AnimatedSprite>();
		gadgets = new ArrayList<AnimatedSprite>();
    }

    public static void add(AnimatedSprite as)
    {
        bodies.add(as);
    }
	
	public static void add(Scene scene, AnimatedSprite as)
	{
		scene.attachChild(as);
	        gadgets.add(as);
	}

    public static List<AnimatedSprite> getList()
    {
        return bodies;
    }

	public static List<AnimatedSprite> getGadgetList()
        {
       		return gadgets;
        }
	
}
