/*
 * Opens the app's SQLite database at schema version 1 and, on first creation, builds a person
 * table with an auto-increment _id and a userName text column.
 */
package com.drabera.mobile.android.frameworks.service.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "HnaContorl";  
    private static final int VERSION = 1; 
	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS avoids an error if the table is already there.
		String sql = "create table IF NOT EXISTS  person (_id integer primary key autoincrement, userName text)"; 
        db.execSQL(sql);  
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
