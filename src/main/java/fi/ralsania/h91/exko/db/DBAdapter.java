/*
 * Stores level scores, one sound and music row, and one jump and move row in a single SQLite
 * database. The constructor only builds the open helper. open must run before any query or update,
 * because those read the db field that open sets. On first creation the helper builds all three
 * tables, adds the lives column to scores, and seeds setup and settings with one row each. The
 * setup and settings updaters then rewrite those rows in place.
 */
package fi.ralsania.h91.exko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

	public static final String TABLE_SCORES = "scores";
	public static final String TABLE_SETUP = "setup";
	public static final String TABLE_SETTINGS = "settings";
	private static final String TAG = "DBAdapter";
	private static final String DATABASE_NAME = "RollingBall";
	/**
	 * Raising this number makes the helper run onUpgrade on existing databases; new databases go
	 * through onCreate only.
	 */
	private static final int DATABASE_VERSION = 8;

	/**
	 * Runs in both onCreate and onUpgrade, so a new or upgraded scores table ends up with a lives
	 * column that holds 1 for any row inserted without it.
	 */
	private static final String ALTER_TABLE_SCORES = "alter table " + TABLE_SCORES + " add column lives integer default 1";

	private static final String LEVEL_SCORE_CREATE =
			"create table " + TABLE_SCORES + 
			" (_id integer primary key autoincrement," + 
			" level integer not null," +
				" score integer not null);";
	
	private static final String SETUP_CREATE =
			"create table " + TABLE_SETUP + 
			" (_id integer primary key autoincrement," + 
			" sound integer not null," + 
			" music integer not null);";
	
	private static final String SETTINGS_CREATE =
			"create table " + TABLE_SETTINGS + 
			" (_id integer primary key autoincrement," + 
			" jump real not null," + 
			" move real not null);";
	
	private final Context context;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(LEVEL_SCORE_CREATE);
			// Adding lives through the alter statement gives new and upgraded databases the same
			// column and default.
			db.execSQL(ALTER_TABLE_SCORES);
			db.execSQL(SETUP_CREATE);
			db.execSQL(SETTINGS_CREATE);
			
			// Seeds the single setup row with sound and music both 1.
			ContentValues initialValues = new ContentValues();
			initialValues.put("sound", 1);
			initialValues.put("music", 1);

			db.insert("setup", null, initialValues);
			
			// Seeds the single settings row with jump -1.7 and move 6.5, which getSettings reads
			// back.
			ContentValues initialValues1 = new ContentValues();
			initialValues1.put("jump", -1.7f);
			initialValues1.put("move", 6.5f);
			
			db.insert("settings", null, initialValues1);
			
			Log.w(TAG, "DB created");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs once for any version change, whatever oldVersion is. It only adds the lives
			// column where scores lacks it, so existing scores rows stay and get lives 1.
			Cursor c = db.rawQuery("select * from " + TABLE_SCORES + " limit 0", null);
			if (c.getColumnIndex("lives") < 0) {
				db.execSQL(ALTER_TABLE_SCORES);
			}
			c.close();
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
		}
	}

	public DBAdapter open() throws SQLException {
		// getWritableDatabase runs onCreate or onUpgrade on first use and can throw if the file
		// cannot be opened.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	// ---inserts a score into the database---
	public long insertNewScore(int level, int score, int lives) {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("level", level);
		initialValues.put("score", score);
		initialValues.put("lives", lives);
		// Returns the new row id, or -1 if the insert fails. DBHandler looks the level up first
		// and inserts only when no row is found.
		return db.insert(TABLE_SCORES, null, initialValues);
	}

	// ---retrieves all the scores---
	public Cursor getAllScores() {
		return db.query(TABLE_SCORES, new String[] {"_id", "level", 
				"score", "lives"}, null, null, null, null, null);
	}
	
	// ---deletes all the scores from the database---
	public boolean deleteScores() {
		// True when at least one row was removed, so an already empty table gives false.
		return db.delete(TABLE_SCORES, null, null) > 0;
	}

	// ---retrieves the score of a particular level---
	public Cursor getScore(long level) throws SQLException {
		// The cursor is already on its first row, with score at index 2. An empty result still
		// needs a moveToFirst or getCount check before reading.
		Cursor mCursor = db.query(true, TABLE_SCORES, new String[] {"_id", 
				"level", "score", "lives"}, "level="+level, null, null, null, null, null);

		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	// ---updates a score---
	public boolean updateScore(long level, long score, int lives) {
		ContentValues args = new ContentValues();
		args.put("level", level);
		args.put("score", score);
		args.put("lives", lives);
		// Rewrites every row with a matching level. It returns false when no row has that level,
		// and it does not create one.
		return db.update(TABLE_SCORES, args, "level="+level, null) > 0;
	}
	
	// ---updates the music setting---
		public boolean updateMusic(int music) {
			ContentValues args = new ContentValues();
			args.put("music", music);
			// With no where clause this changes every setup row, which here is the single row
			// seeded in onCreate.
			return db.update(TABLE_SETUP, args, null, null) > 0;
		}
		// ---updates the sound setting---
		public boolean updateSound(int sound) {
			ContentValues args = new ContentValues();
			args.put("sound", sound);
			return db.update(TABLE_SETUP, args, null, null) > 0;
		}
		// ---retrieves music and sound value---
		public Cursor getSetup() throws SQLException {
			// Columns come back as _id, sound and music at indices 0, 1 and 2, positioned on the
			// first row.
			Cursor mCursor = db.query(true, TABLE_SETUP, new String[] {"_id", 
					"sound", "music"}, null, null, null, null,null, null);

			if (mCursor != null)
				mCursor.moveToFirst();
			return mCursor;
		}
		
		// ---updates the jump setting---
		public boolean updateJump(float jump) {
			ContentValues args = new ContentValues();
			args.put("jump", jump);
			// Matches every settings row, and the float goes into the real column.
			return db.update(TABLE_SETTINGS, args, null, null) > 0;
		}
		// ---updates the move setting---
		public boolean updateMove(float move) {
			ContentValues args = new ContentValues();
			args.put("move", move);
			return db.update(TABLE_SETTINGS, args, null, null) > 0;
		}
		// ---retrieves settings---
		public Cursor getSettings() throws SQLException {
			Cursor mCursor = db.query(true, TABLE_SETTINGS, new String[] {"_id", 
					"jump", "move"}, null, null, null, null,null, null);

			if (mCursor != null)
				mCursor.moveToFirst();
			return mCursor;
		}
}
