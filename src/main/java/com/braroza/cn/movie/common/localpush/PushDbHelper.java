/*
 * Creates the "push" SQLite database at version 1 with two tables of the same shape, message and
 * gcm, each with an autoincrement key plus text id and date columns.
 */
package com.braroza.cn.movie.common.localpush;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PushDbHelper extends SQLiteOpenHelper {   
	private static final int DATABASE_VERSION =  1;
	private static final String DATABASE_NAME = "push";  
          
	PushDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}  
	        
	@Override  
	public void onCreate(SQLiteDatabase db) {  
		// Runs only when the database file does not exist yet; MessageStore reads and writes the
		// message table.
		db.execSQL("create table message (_id integer primary key autoincrement, id text , date text);");
		db.execSQL("create table gcm (_id integer primary key autoincrement, id text , date text);");
	}  
	        
	@Override  
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
		db.execSQL("DROP TABLE IF EXISTS notes");  
		onCreate(db);  
	}  
	}
