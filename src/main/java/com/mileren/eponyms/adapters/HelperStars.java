/*
 * Defines the SQLite file that records starred entries, each row pairing a dictionary table name
 * with a row id in that table.
 */
package com.mileren.eponyms.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelperStars extends SQLiteOpenHelper {
	
	public static final String TABLE_DATA = "stars";
	public static final String DB_NAME = "stars.db";
	
	public HelperStars(Context context) {
		// Raising the version from 3 makes onUpgrade run on existing installs.
		super(context, DB_NAME, null, 3);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_DATA + "(" +
				"_id integer primary key," +
				"table_name text," +
				"table_id integer);");
		
		// Seeds one star, id 2 of eponyms, into each new database.
		ContentValues cv = new ContentValues();
		
		String table_name = "eponyms";
		int table_id = 2;
		
		cv.put("table_name", table_name);
		cv.put("table_id", table_id);
		db.insert(TABLE_DATA, null, cv);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards all saved stars, leaving only the seed row.
		db.execSQL("drop table if exists " + TABLE_DATA);
		onCreate(db);
	}
}
