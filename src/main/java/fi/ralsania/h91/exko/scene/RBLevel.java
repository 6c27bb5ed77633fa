package fi.ralsania.h91.exko.scene;

import fi.ralsania.h91.exko.RollingBall;
import fi.ralsania.h91.exko.store.Store;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The level cap and the level data files.
 */
public class RBLevel {

	/**
	 * One past the last playable level: the game's level cap when this class loads.
	 */
	public static int maxLevel = Store.levelCap;

	/**
	 * Returns the text of assets/levels/<level>.xml.
	 */
	public static String getXMLLevel(int level) {
		try (InputStream in = RollingBall.mmContext.getAssets().open("levels/" + level + ".xml");
				Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new RuntimeException("No level " + level, e);
		}
	}
}
