/*
 * Reads and writes the bank table through one SQLiteDatabase handle that the constructor takes
 * from a new SqlUtilities, which copies or opens the database file. Every query and write uses
 * that sdb handle, and onDestroy closes it, so calls made after onDestroy fail. Errors are logged
 * and turned into defaults: 0, -1 or null.
 */
package com.lorbevel.chancetalk.sqldatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorbevel.chancetalk.model.FmBank;

import java.util.ArrayList;

public class BankDao {

	private SqlUtilities sqlUtilities;
	private final String TAG = "BankDao";
	private final String TABLE_NAME = "bank";

	public void onDestroy() {
		sqlUtilities.close();
	}

	private SQLiteDatabase sdb = null;

	public BankDao(Context context) {
		sqlUtilities = new SqlUtilities(context);
		sdb = sqlUtilities.getSQLDBPointer();
	}

	/**
	 * useCheck is ignored; the result is a COUNT(*) over the whole table, or 0 if the query fails.
	 */
	public int getCount(boolean useCheck) {
		return sqlUtilities.getCount(TABLE_NAME);
	}

	public int clearTableDatas() {
		// Null where arguments make the delete cover every row.
		return deleteData(null, null);
	}

	public int deleteData(String whereClause, String[] whereArgs) {
		int rs = 0;
		try {
			rs = sdb.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return rs;
	}

	/**
	 * Returns 0 for null data, and -1 when data is not an FmBank or the insert throws; otherwise
	 * it returns what SQLiteDatabase.insert gives. bank_code is left out of the values.
	 */
	public long insertData(Object data) {
		long rs = 0;
		if (data == null)
			return rs;
		try {
			FmBank castData = (FmBank) data;
			ContentValues cv = new ContentValues();
			cv.put(Column.bank_name, castData.bank_name);
			cv.put(Column.bank_use, castData.bank_use);

			rs = sdb.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			rs = -1;
		}
		return rs;
	}

	/**
	 * useCheck is ignored; null values return 0 without touching the table.
	 */
	public int updateData(boolean useCheck, ContentValues values,
			String whereClause, String[] whereArgs) {
		int rs = 0;
		if (values == null)
			return rs;
		try {
			rs = sdb.update(TABLE_NAME, values, whereClause, whereArgs);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return rs;
	}

	/**
	 * Returns null, not an empty list, when no row matches or the query fails; a failure after
	 * some rows were read returns the rows read so far.
	 */
	public ArrayList<FmBank> getDatas(String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		Cursor cursor = null;
		ArrayList<FmBank> array = null;
		try {
			cursor = sdb.query(TABLE_NAME, null, selection, selectionArgs,
					groupBy, having, orderBy);
			if (cursor != null && cursor.moveToFirst()) {
				array = new ArrayList<FmBank>();
				do {
					FmBank data = new FmBank();
					data.bank_code = cursor.getInt(cursor
							.getColumnIndex(Column.bank_code));
					data.bank_name = cursor.getString(cursor
							.getColumnIndex(Column.bank_name));
					data.bank_use = cursor.getString(cursor
							.getColumnIndex(Column.bank_use));
					array.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return array;
	}

	/**
	 * Runs the same query as getDatas but maps only the first row; the result is null when there
	 * is no row or the mapping throws.
	 */
	public Object getData(String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		Cursor cursor = null;
		FmBank data = null;
		try {
			cursor = sdb.query(TABLE_NAME, null, selection, selectionArgs,
					groupBy, having, orderBy);
			if (cursor != null && cursor.moveToFirst()) {
				data = new FmBank();
				data.bank_code = cursor.getInt(cursor
						.getColumnIndex(Column.bank_code));
				data.bank_name = cursor.getString(cursor
						.getColumnIndex(Column.bank_name));
				data.bank_use = cursor.getString(cursor
						.getColumnIndex(Column.bank_use));
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			data = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	public ArrayList<FmBank> getBankList() {
		String strsql = null;
		ArrayList<FmBank> array = null;
		// Selects all rows, sorted by bank_code in ascending order.
		strsql = Column.bank_code + " ASC";
		array = getDatas(null, null, null, null, strsql);
		return array;
	}

	public static class Column {
		public static final String bank_code = "bank_code";
		public static final String bank_name = "bank_name";
		public static final String bank_use = "bank_use";
	}

}
