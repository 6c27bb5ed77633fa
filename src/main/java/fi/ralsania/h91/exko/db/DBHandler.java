/*
 * Keeps the best score per level: it opens the adapter, inserts the score or raises the stored
 * one, closes the adapter, and returns whichever score is now stored.
 */
package fi.ralsania.h91.exko.db;

import android.database.Cursor;

public class DBHandler {

	public static long updateHighScore(DBAdapter db, int level, int score, int lives) {
		
		db.open();
		int hScore = score;
		Cursor c = db.getScore(level);
		if (!c.moveToFirst()) {
			db.insertNewScore(level, score, lives);
		} else {
			if (c.getInt(2) < score) {
				db.updateScore(level, score, lives);
			} else {
				hScore = c.getInt(2);
			}
			
		}
		
		c.close();
		db.close();
		
		return hScore;
		
	}
	
}
