/*
 * Opens the SQLite file by name and version for SqlUtilities, which supplies the tables by copying
 * the asset database; this helper creates no schema itself.
 */
package com.lorbevel.chancetalk.sqldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLDBHelper extends SQLiteOpenHelper {
	private final String TAG = "SQLDBHelper";

	public SQLDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destory all old data");
		// Only the table named data is dropped, and onCreate is empty, so nothing is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS data");
		onCreate(db);
	}

}
