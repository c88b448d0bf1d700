/*
 * Opens the local cbw.db SQLite database, and on first use creates two tables, search and
 * servicer, each with an autoincrement id and a name text column.
 */
package cn.com.norbero.cbw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "cbw.db";
	/**
	 * Schema version passed to SQLiteOpenHelper; onCreate runs only when no database file exists
	 * yet.
	 */
	private static final int version = 1;
	
	public DbHelper(Context context) {
		super(context, DB_NAME, null, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql ="create table search(id integer primary key autoincrement,name text)";
		String servicer ="create table servicer(id integer primary key autoincrement,name text)";
		db.execSQL(sql);
		db.execSQL(servicer);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
