/*
 * Owns the SQLite file bites.db with one bites table holding a position, type, name, bitmap text
 * and local-time timestamp per row. The constructor opens a writable database at once, and the
 * insert, delete and query helpers all use that single handle.
 */
package com.lantelio.mosquitobite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BitesSQLHelper extends SQLiteOpenHelper 
{
	private SQLiteDatabase mDB = null;
	
	/**
	 * Values for COLUMN_TYPE; nothing here checks them.
	 */
	public static final int TYPE_BITE = 0; 
	public static final int TYPE_POI = 1;
	public static final int TYPE_ALERT = 2;
	
	public static final String TABLE_BITES = "bites";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_BITMAP = "bitmap";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_TS = "ts";
	public static final String COLUMN_LAT = "lat";
	public static final String COLUMN_LNG = "lng";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_OLDNAME = "oldname";
	private static final String DATABASE_NAME = "bites.db";
	/**
	 * Raising this makes onUpgrade drop and recreate the table, deleting all stored rows.
	 */
	private static final int DATABASE_VERSION = 6;
	
	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_BITES 
			+ "(" 
				+ COLUMN_ID + " integer primary key autoincrement, "
				+ COLUMN_LAT + " double not null, "
				+ COLUMN_LNG + " double not null, "
				+ COLUMN_TYPE + " int, "
				+ COLUMN_NAME + " TEXT, "
				+ COLUMN_BITMAP + " TEXT, "  
				+ COLUMN_TS+ " DATETIME DEFAULT (datetime('now','localtime')) " 
			+ " );";

	public BitesSQLHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// This runs onCreate or onUpgrade when needed, so constructing the helper does disk work
		// and throws if the file cannot be opened.
		this.mDB = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(BitesSQLHelper.class.getName(),"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BITES);
		onCreate(db);
	}

	public long insert(ContentValues values) 
	{
		return this.mDB.insert(TABLE_BITES, null, values);
	}

	public int delete(String selection, String[] selectionArgs) 
	{
		return this.mDB.delete(TABLE_BITES, selection, selectionArgs);
	}
	
	/**
	 * Same as delete, but the caller names the table.
	 */
	public int del(String table, String selection, String[] selectionArgs) 
	{
		return this.mDB.delete(table, selection, selectionArgs);
	}

	public Cursor getAllLocations() 
	{
		// Returns every row, unfiltered, with ts fourth rather than last; the caller must close
		// the cursor.
		return mDB.query(TABLE_BITES, new String[] { COLUMN_ID, COLUMN_LAT, COLUMN_LNG, COLUMN_TS, COLUMN_TYPE, COLUMN_NAME, COLUMN_BITMAP }, null,
				null, null, null, null);
	}

	
}
