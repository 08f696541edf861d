/*
 * Keeps open SQLite handles in a map keyed by database file name and runs raw SQL text against
 * them, returning SELECT results as a JSON string. The constructor opens the system file at once,
 * and DBAdapter creates its tables, so excuteQuery can be used for that name right away. Reads go
 * through results2string, which turns a cursor into a nested JSON array. Other statements are
 * executed and reported as SUCCESS or fail.
 */
package com.soltato.provider.dbService;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.soltato.provider.common.DSLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseService {
	private static final Integer VERSION = 1;
	private static final String SYSTEM_DB_NAME = "soltato.db";

	private Context context;
	Map<String, SQLiteDatabase> databases;

	public DatabaseService(Context context) {
		this.context = context;
		this.databases = new HashMap<String, SQLiteDatabase>();
		this.openDatabase(SYSTEM_DB_NAME);
	}

	private void closeDatabase(String database) {
		SQLiteClosable db = this.getDatabase(database);
		if (db != null) {
			db.close();
			databases.remove(database);
		}
	}

	/**
	 * Runs all statements in one transaction: if any throws, setTransactionSuccessful is skipped
	 * and endTransaction in finally rolls every statement back, so either all apply or none do.
	 * Returns false when the name has no open handle.
	 */
	private boolean executeSqlBatch(String database , String[] queryarr) {
		SQLiteDatabase db = getDatabase(database);
		if (db == null) { return false; }
		try {
			db.beginTransaction();
			for (String query : queryarr) { db.execSQL(query); }
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			DSLog.v(DatabaseService.class, "DB query 에러 ");
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	private SQLiteDatabase getDatabase(String database) { return databases.get(database); }

	private void openDatabase(String database) {
		// Closing first keeps at most one handle per name in the map.
		if (getDatabase(database) != null) { closeDatabase(database); }
		DBAdapter adapter = new DBAdapter(this.context, database, null, VERSION);
		SQLiteDatabase db = adapter.getWritableDatabase();
		databases.put(database, db);
	}

	/**
	 * A null or empty cursor gives "[]". Otherwise the first inner array holds the column names
	 * and each later one holds a row's values: for columns id,name and one row 7,'a' the result is
	 * [["id","name"],[7,"a"]]. Floats are written as strings.
	 */
	private String results2string(Cursor c) {
		String results = "[]";
		if (c != null) {
			int colCount = 0;
			boolean moveToFirstSuccess = c.moveToFirst();
			if (moveToFirstSuccess) {
				JSONArray resultSet = new JSONArray();
				colCount = c.getColumnCount();
				JSONArray row = new JSONArray();
				for (int i = 0; i < colCount; ++i) {
					row.put(c.getColumnName(i));
				}
				resultSet.put(row);
				do {
					row = new JSONArray();
					try {
						for (int i = 0; i < colCount; ++i) {
							String columnName = c.getColumnName(i);
							switch (c.getType(i)) {
								case Cursor.FIELD_TYPE_NULL:
									row.put(JSONObject.NULL);
									break;
								case Cursor.FIELD_TYPE_INTEGER:
									row.put(c.getLong(i));
									break;
								case Cursor.FIELD_TYPE_FLOAT:
									row.put("" + c.getDouble(i));
									break;
								case Cursor.FIELD_TYPE_STRING:
									row.put(c.getString(i));
									break;
								case Cursor.FIELD_TYPE_BLOB:
									row.put("" + c.getBlob(i));
									break;
							}
						}
						resultSet.put(row);
					} catch (Exception e) {
						DSLog.v(DatabaseService.class, "DB query 에러 ");
					}
				} while (c.moveToNext());
				results = resultSet.toString();
			}
		}
		return results;
	}

	public String excuteQuery(String database, String query) {
		String result = "";
		SQLiteDatabase db = getDatabase(database);
		// Only the first six characters, lowercased, decide the path: "SELECT * FROM t" is read
		// through a cursor, while a query with leading spaces or shorter than six characters runs
		// through execSQL.
		String firstWord = query.length() > 5 ? query.substring(0, 6).toLowerCase() : query;
		boolean isSelect = firstWord.equals("select");

		if (isSelect) {
			try {
				Cursor rawQuery = db.rawQuery(query, null);
				try {
					result = results2string(rawQuery);
				} finally {
					rawQuery.close();
				}
			} catch ( IllegalStateException e) {
				DSLog.v(DatabaseService.class, "DB query 에러 ");
				result = "fail";
			} catch (Exception e) {
				DSLog.v(DatabaseService.class, "DB query 에러 ");
				result = "fail";
			}
		} else {
			try {
				db.execSQL(query);
				result = "SUCCESS" ;
			} catch (SQLiteException e) {
				DSLog.v(DatabaseService.class, "DB query 에러 ");
				result = "fail";
			} catch (Exception e) {
				DSLog.v(DatabaseService.class, "DB query 에러 ");
				result = "fail";
			}
		}
		return result;
	}
}
