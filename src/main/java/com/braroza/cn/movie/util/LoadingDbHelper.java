/*
 * Keeps a local SQLite table of notice records, each with an ntfy_no, a local file path, a type, a
 * sort rank and begin/end timestamps, all stored as text. Writes insert, update or delete records
 * by ntfy_no. Reads either pick one file path (the entry whose time window covers now and whose
 * type is not 22, or a type-22 entry) or build Notice objects holding only ntfy_no and file path.
 * Each insert, update, delete and query method opens its own handle and closes it before
 * returning, so no connection is held between calls. Read methods catch exceptions and fall back
 * to null, an empty string or an empty list.
 */
package com.braroza.cn.movie.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braroza.cn.movie.common.bean.Notice;

import java.util.ArrayList;
import java.util.Date;

public class LoadingDbHelper extends SQLiteOpenHelper{

	private static final String DATABASE_NAME = "loading_db.db";
	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which as shown leaves the existing table
	 * unchanged.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private static final String LOADING_TABLE = "loading_table";
	
	public LoadingDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every data column is varchar, so values get TEXT affinity and the comparisons and ORDER
		// BY on begin_dt, end_dt and sort_rank are textual. ntfy_no has no unique constraint, so
		// the same number can appear in several rows.
		db.execSQL("create table if not exists "+LOADING_TABLE
				+"(_id integer primary key autoincrement,"
				+"ntfy_no varchar,"
				+"file_path varchar,"
				+"type varchar,"
				+"sort_rank varchar,"
				+"begin_dt varchar,"
				+"end_dt varchar,"
				+"reg_dt varchar,"
				+"upd_dt varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
	
	/**
	 * 插入一条记录
	 * 
	 * @param notice
	 * @return
	 */
	public long insertNotice(Notice notice) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ntfy_no", notice.getNTFY_NO());
		values.put("file_path", notice.getLOCAL_IMAGE_PATH());
		values.put("type", notice.getNTFY_TYP());
		values.put("begin_dt", notice.getBEGIN_DT());
		values.put("end_dt", notice.getEND_DT());
		values.put("reg_dt", notice.getREG_DT());
		values.put("upd_dt", notice.getUPD_DT());
		values.put("sort_rank", notice.getSORT_RANK());
		// Returns the new row id, or -1 if the insert fails; an existing row with the same ntfy_no
		// is not checked, so inserting twice yields two rows.
		long rowId = db.insert(LOADING_TABLE, null, values);
		db.close();
		return rowId;
	}

	/**
	 * 根据 ntfy_no 更新记录
	 * 
	 * @param notice
	 * @return
	 */
	public int updateNotice(Notice notice) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("file_path", notice.getLOCAL_IMAGE_PATH());
		values.put("type", notice.getNTFY_TYP());
		values.put("begin_dt", notice.getBEGIN_DT());
		values.put("end_dt", notice.getEND_DT());
		values.put("reg_dt", notice.getREG_DT());
		values.put("upd_dt", notice.getUPD_DT());
		values.put("sort_rank", notice.getSORT_RANK());
		// ntfy_no is not in values, so it is only the match key; every row with that number is
		// changed, and 0 is returned when none match.
		String whereClause = ("ntfy_no=?");
		String[] whereArgs = new String[] { notice.getNTFY_NO() };
		int rowsAffected = db.update(LOADING_TABLE, values, whereClause,
				whereArgs);
		db.close();
		return rowsAffected;
	}
	
	/**
	 * 根据 NTFY_NO 删除一条数据
	 * @param ntfyNo
	 * @return
	 */
	public int deleteNotice(String ntfyNo) {
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = "ntfy_no=?";
		String[] whereArgs = new String[] { ntfyNo };
		// Removes all rows with this ntfy_no, including duplicates, and returns how many were
		// deleted.
		int rowsAffected = db.delete(LOADING_TABLE, whereClause, whereArgs);
		if (db != null) {
			db.close();
		}
		return rowsAffected;
	}
	
	/**
	 * 获取一个ntfyNo 的文件地址
	 * @param ntfyNo
	 * @return
	 */
	public Notice getNoticeByNtfyNo(String ntfyNo){
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = null;
		Notice notice = null;
		try{
			String selection = "ntfy_no=?";
			String[] selectionArgs = new String[]{ntfyNo};
			// When several rows share the ntfy_no, only the first returned is read; the result is
			// null when none match or the query throws.
			cursor = database.query(LOADING_TABLE, null, selection, selectionArgs, null, null, null);
			if(cursor!=null&&cursor.getCount()>0){
				if(cursor.moveToFirst()){
					notice = new Notice();
					String NTFY_NO = cursor.getString(cursor.getColumnIndex("ntfy_no"));
					notice.setNTFY_NO(NTFY_NO);
					String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
					notice.setLOCAL_IMAGE_PATH(file_path);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return notice;
	}
	/**
	 * 获取一条活动有效期为正在进行中的数据
	 * 按 sort_rank 升序排列
	 * @return
	 */
	public String getActiveFilePath(){
		String filePath = "";
		Date date = new Date();
		// String comparison of this fixed-width, most-significant-first pattern follows time
		// order, so begin_dt and end_dt must be stored in the same pattern; a row running from
		// 09:00 to 18:00 of a day matches at 12:00 of that day.
		String now = CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", date);
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = null;
		try{
			String selection = "begin_dt <= ? and end_dt >= ? and type <> 22";
			String[] selectionArgs = new String[]{now,now};
			// Lowest sort_rank wins, and among equal ranks the most recently inserted row (highest
			// _id). Ranks compare as text, so "10" sorts before "9".
			cursor = database.query(LOADING_TABLE, null, selection, selectionArgs, null, null, "sort_rank ASC , _id DESC");
			if(cursor!=null&&cursor.getCount()>0){
				if(cursor.moveToFirst()){
					filePath = cursor.getString(cursor.getColumnIndex("file_path"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}
	
	/**
	 * 获取一条 type 为 22 的数据的文件地址
	 * @return
	 */
	public String getLatestFilePath(){
		String filePath = "";
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = null;
		try{
			String selection = "type=?";
			String[] selectionArgs = new String[]{"22"};
			// Sorting descending and then taking the last row selects the lowest sort_rank among
			// type-22 rows; among equal ranks the query does not fix which one is chosen.
			cursor = database.query(LOADING_TABLE, null, selection, selectionArgs, null, null, "sort_rank DESC");
			if(cursor!=null&&cursor.getCount()>0){
				if(cursor.moveToLast()){
					filePath = cursor.getString(cursor.getColumnIndex("file_path"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	/**
	 * Reads every row, copying only ntfy_no and file_path; the list is empty when the table is
	 * empty or the query throws.
	 */
	public ArrayList<Notice> getAllNotices() {
		ArrayList<Notice> list = new ArrayList<Notice>();
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		try{
			cursor = database.query(LOADING_TABLE, null, null, null, null, null, null);
			if(cursor!=null&&cursor.getCount()>0){
				if(cursor.moveToFirst()){
					do{
						Notice notice = new Notice();
						String NTFY_NO = cursor.getString(cursor.getColumnIndex("ntfy_no"));
						notice.setNTFY_NO(NTFY_NO);
						String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
						notice.setLOCAL_IMAGE_PATH(file_path);
						list.add(notice);
					}while(cursor.moveToNext());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns the stored records whose ntfy_no is absent from the given list, highest sort_rank
	 * first. A null or empty list gives null rather than an empty list.
	 */
	public ArrayList<Notice> findNoticesNotIn(ArrayList<String> ntfyNos) {
		if(ntfyNos!=null&&ntfyNos.size()>0){
			ArrayList<Notice> list = new ArrayList<Notice>();
			SQLiteDatabase database = getReadableDatabase();
			Cursor cursor = null;
			// one placeholder per ntfy_no, values are bound as arguments
			String notIn = "";
			// Builds one comma-separated placeholder per element, so three numbers give "?,?,?"
			// and the placeholder count matches the argument array below.
			for(String ntfyNo:ntfyNos){
				if(CommonUtils.isEmpty(notIn)){
					notIn = notIn+"?";
				}else{
					notIn = notIn+",?";
				}
			}
			String[] notInArgs = ntfyNos.toArray(new String[ntfyNos.size()]);
			try{
				cursor = database.query(LOADING_TABLE, null, "ntfy_no not in (" + notIn + ")", notInArgs, null, null, "sort_rank DESC");				
				if (cursor!=null&&cursor.getCount()>0&&cursor.moveToFirst()) {
					do{
						Notice notice = new Notice();
						String NTFY_NO = cursor.getString(cursor.getColumnIndex("ntfy_no"));
						notice.setNTFY_NO(NTFY_NO);
						String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
						notice.setLOCAL_IMAGE_PATH(file_path);	
						// Logs through Logger.info with an empty tag, so this only reaches Logcat
						// when debugging is enabled.
						Logger.info("", "服务器不存在的，准备删除："+notice.getNTFY_NO());
						list.add(notice);
					}while(cursor.moveToNext());
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try {
					if (cursor != null) {
						cursor.close();
					}
					if (database != null) {
						database.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		}
		return null;
	}

}
