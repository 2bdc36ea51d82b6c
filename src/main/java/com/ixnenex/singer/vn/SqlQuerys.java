/*
 * Opens the karaoke song database and offers insert, update, delete and select helpers on the
 * ListVideo table. The constructor opens the database for writing, and every method uses that one
 * handle until CloseBD closes it; after that the instance cannot run queries. onCreate and
 * onUpgrade do nothing, so they create no table.
 */
package com.ixnenex.singer.vn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlQuerys extends SQLiteOpenHelper{
	static final String DB_NAME = "dbSingerKaraoke.s3db";
	private static final int DB_VERSION = 1;
	
	//Table : Video
	public static final String TB_NAME_VD = "ListVideo";
	public static final String CL_Id = "Id";
	public static final String CL_Name = "Name";
	public static final String CL_NameCii = "NameCii";
	public static final String CL_Artist = "Artist";
	public static final String CL_Lyric = "Lyric";
	public static final String CL_Visiter = "Visiter";
	public static final String CL_Code = "Code";
	public static final String CL_Vol  = "Vol";
	
	private SQLiteDatabase database = null;
	
	public SqlQuerys(Context context){
		super(context,DB_NAME,null,DB_VERSION);
		// Opening here means a database error surfaces in the constructor.
		database = getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	//INSERT
	public void INSERT_ListVideo (ListVideos mVideo) {
		ContentValues values = new ContentValues();
		values.put(CL_Id, mVideo.getId());
		values.put(CL_Name, mVideo.getName());
		values.put(CL_Artist, mVideo.getArtist());
		values.put(CL_Lyric, mVideo.getLyric());
		// Throws instead of returning -1 when the row cannot be inserted.
		database.insertOrThrow(TB_NAME_VD, null, values);
	}

	//DELETE
	public void DELETE_ListVideo(int id) {
		// The id is an int, so building the where clause by concatenation yields "Id = 5" with no
		// quoting.
		database.delete(TB_NAME_VD, CL_Id + " = " + id, null);
		}

	//UPDATE
	public void UPDATE_ListVideo (ListVideos mVideo, int id) {
		ContentValues values = new ContentValues();
		values.put(CL_Name, mVideo.getName());
		values.put(CL_Artist, mVideo.getArtist());
		values.put(CL_Lyric, mVideo.getLyric());
		// Updates name, artist and lyric only; the Id column is left unchanged.
		database.update(TB_NAME_VD, values, CL_Id + " = " + id, null);
	}
	//SELECT
	public Cursor SELECT_ALL_ListVideo() {
		// All columns and rows of ListVideo, in no set order.
		return database.query(TB_NAME_VD, null, null, null, null, null, null);
	}
	
	public Cursor SELECTSQL(String sql){
		// Runs the given SQL without bind arguments, so callers must quote or escape literal
		// values themselves.
		return database.rawQuery(sql, null);
	}
	//CloseBD 
	public void CloseBD(){
		// Safe to call twice; a second call finds the database closed and does nothing.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}	
}
