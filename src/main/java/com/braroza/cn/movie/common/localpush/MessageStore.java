/*
 * Thin wrapper over the "message" table created by PushDbHelper that records and looks up push
 * message ids. open must run before saveMessage or containsMessage, because both use the database
 * it opens, and close releases it through the helper.
 */
package com.braroza.cn.movie.common.localpush;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MessageStore {
	/**
	 * Static, so the handle is shared by every instance; the most recent open call decides which
	 * connection all instances use.
	 */
	private static SQLiteDatabase db;
    
	private PushDbHelper dbHelper;
    private final Context context;  
      
    public MessageStore(Context ctx) {
        this.context = ctx;
    }
      
    public long saveMessage(String id, String receiveDt){  
        ContentValues cv = new ContentValues();       
        cv.put("id",id);  
        cv.put("date", receiveDt);  
    
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return db.insert("message", null, cv);  
    }  
    
    public MessageStore open()  {  
        dbHelper = new PushDbHelper(context);       
        db = dbHelper.getWritableDatabase();  
       
        return this;  
    }
    
    public boolean containsMessage(String id) {
        boolean result = false;
        // String.valueOf turns a null id into the text "null", so a null id only matches a row
        // holding that text.
        Cursor cursor = db.rawQuery("SELECT id FROM message WHERE id = ?", new String[] { String.valueOf(id) });
        if (cursor != null) {
        	if (cursor.getCount() > 0) {
        		if (cursor.moveToFirst())
        			do {
        				result = true;
        			} while (cursor.moveToNext());
        	}
        }
        cursor.close();

    	return result;
    }
    
    public void close() {  
        dbHelper.close();  
    }
}
