/*
 * Wraps an SQLite file holding two tables, one of credentials keyed by vcId and one of identifiers
 * keyed by did. It passes reads, inserts, updates and deletes straight to the SQLiteDatabase
 * handle each caller supplies. The schema is created when the helper first opens a file that lacks
 * it.
 */
package com.soltato.provider.dbService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter extends SQLiteOpenHelper {
	private Context context;

	/**
	 * Returns every column of every row, with no filter, order or limit.
	 */
	public Cursor SelectColumns(SQLiteDatabase db, String table) throws Exception {
		return db.query(table, null, null, null, null, null, null);
	}
	public Cursor SelectColumns(SQLiteDatabase db, String table, String query, String[] queryString) {
		return db.query(table, null, query, queryString, null, null, null,null);
	}
	public DBAdapter(Context context, String name, SQLiteDatabase.CursorFactory factroy, int version) {
		super(context, name, factroy, version);
		this.context = context;
	}
	public int deleteDataWithDB(SQLiteDatabase db, String table, String extra, String[] args) {
		return db.delete(table, extra, args);
	}
	public long insertDataWithDB(SQLiteDatabase db, String table, ContentValues valu) {
		return db.insert(table, null, valu);
	}
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(
				"create table if not exists VcTable (vcId TEXT PRIMARY KEY, issuanceDate TEXT, vcType TEXT, "
				+ " did TEXT, vc TEXT  )"
		);
		db.execSQL(
				"create table if not exists DidTable (did TEXT PRIMARY KEY, pubKey TEXT, priKey TEXT,didDoc  TEXT)"
		);
	}
	/**
	 * Does nothing, so raising the version passed to the constructor leaves existing tables as
	 * they are.
	 */
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
	public int updateDataWithDB(SQLiteDatabase db, String table, ContentValues valu, String where, String[] whereArgs) {
		return db.update(table, valu, where, whereArgs);
	}
}
