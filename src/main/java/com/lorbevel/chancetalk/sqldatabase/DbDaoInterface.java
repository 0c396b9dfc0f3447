/*
 * Declares the contract for a table DAO: closing on destroy, counting, clearing, and insert,
 * update, delete and query calls whose where and selection parameters follow SQLiteDatabase's
 * argument style, with rows typed as Object.
 */
package com.lorbevel.chancetalk.sqldatabase;

import android.content.ContentValues;

import java.util.ArrayList;

public interface DbDaoInterface {

	public void onDestroy();

	public int getCount();

	public int clearTableDatas();

	public int deleteData(String whereClause, String[] whereArgs);

	public long insertData(Object data);

	public int updateData(ContentValues values, String whereClause,
			String[] whereArgs);

	public ArrayList<Object> getDatas(String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy);

	public Object getData(String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy);

}
