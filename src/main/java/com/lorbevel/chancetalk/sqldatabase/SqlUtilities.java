package com.lorbevel.chancetalk.sqldatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lorbevel.chancetalk.util.PrefMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SqlUtilities {

	private final String TAG = "SqlUtilities";

	public String DB_PATH = "";
	public final String DB_NAME = "chancetalk.sqlite";
	public final int DB_VERSION = 2;
	private final int MAX_BUF = 2048;
	private Context context = null;

	public SqlUtilities(Context context) {
		this.context = context;
		// Example: ".../files" becomes ".../files/" then ".../databases/", the directory where
		// SQLiteOpenHelper opens DB_NAME.
		DB_PATH = context.getFilesDir().getPath();
		DB_PATH += "/";
		DB_PATH = DB_PATH.replace("/files/", "/databases/");

		// isDBUpdated runs first, so the copy made when the file is missing records the version
		// as well and the next start keeps the file.
		if (!isDBUpdated() || !isExist()) {
			if (!create())
				return;
		}
		open();
	}

	// 저장된 DB 가 최신버전인지 체크한다
	// return : true==최신버전, false==구버전
	private boolean isDBUpdated() {
		// Records DB_VERSION before create() runs; the default 0 never matches.
		SharedPreferences pref = context.getSharedPreferences("QueenTalk_Prefs",
				Context.MODE_PRIVATE);
		PrefMgr pm = new PrefMgr(pref);
		int last_version = pm.getInt("db_version", 0);
		if (last_version == DB_VERSION) {
			return true;
		} else {
			pm.put("db_version", DB_VERSION);
		}
		return false;
	}

	// asset 상의 DB를 DB_PATH 로 카피한다
	// asset 상의 DB 파일을 읽어 DB_PATH/DB_NAME 이름으로 create 한다
	// return : true==성공, false==에러
	private boolean create() {
		boolean rs = true;
		InputStream is = null;
		byte buffer[] = new byte[MAX_BUF];
		int nCount = 0;
		try {
			is = context.getResources().getAssets()
					.open(DB_NAME, AssetManager.ACCESS_BUFFER);
			// An empty asset copies nothing yet still returns true.
			if (is.available() > 0) {
				File dbDir = new File(DB_PATH);
				File dbFile = new File(DB_PATH + DB_NAME);

				if (!dbDir.exists()) {
					dbDir.mkdirs();
				}

				if (dbFile.exists()) {
					// deleteOnExit only schedules removal at process exit; the existing file is
					// overwritten because FileOutputStream truncates it.
					dbFile.deleteOnExit();
				}
				dbFile.createNewFile();

				FileOutputStream ofs = new FileOutputStream(dbFile);
				try {
					while ((nCount = is.read(buffer)) > 0) {
						ofs.write(buffer, 0, nCount);
					}
				} finally {
					ofs.close();
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "create():IOException:" + e.getMessage());
			rs = false;
		} catch (SecurityException e) {
			Log.e(TAG, "create():SecurityException:" + e.getMessage());
			rs = false;
		} catch (Exception e) {
			Log.e(TAG, "create():Exception:" + e.getMessage());
			rs = false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(TAG, "create():finally:IOException:" + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "create():finally:Exception:" + e.getMessage());
				}
			}
		}
		return rs;
	}

	// DB exist check
	// @Return boolean
	private boolean isExist() {
		boolean rs = false;
		SQLiteDatabase checkDB = null;
		String myPath = DB_PATH + DB_NAME;
		try {
			// Opening read-only succeeds only for an existing, readable database file; the closed
			// handle stays non-null to mark success.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			Log.d(TAG, "isExist():SQLiteException" + e.getMessage());
		} catch (Exception e) {
			Log.d(TAG, "isExist():Exception" + e.getMessage());
		} finally {
			if (checkDB != null) {
				checkDB.close();
			}
		}
		if (checkDB != null) {
			rs = true;
		}
		return rs;
	}

	// Open Database
	// @Return boolean
	private SQLiteDatabase s_db = null;

	public boolean open() throws SQLException {
		boolean rs = false;
		if (isOpen())
			return true;
		if (!isExist()) { // DB가 없는 경우
			if (!create()) { // asset 에서 DB 카피, 실패하면
				return rs;
			}
		}
		// If the file's stored version is below DB_VERSION, SQLiteOpenHelper runs onUpgrade, or
		// onCreate when it is 0.
		helper = new SQLDBHelper(context, DB_NAME, null, DB_VERSION);
		try {
			s_db = helper.getWritableDatabase(); // 읽기/쓰기 모드로 Open
		} catch (SQLException e) {
			s_db = helper.getReadableDatabase(); // 읽기 모드로 Open
		} catch (Exception e) {
			Log.e(TAG, "open():" + e.getMessage());
			return false;
		}
		rs = isOpen(); // DB Open 체크
		return rs;
	}

	// DB Open 체크
	// @Return boolean
	public boolean isOpen() {
		if (s_db == null)
			return false;
		return s_db.isOpen();
	}

	// DB Close
	// @Return void
	private SQLDBHelper helper = null;

	public void close() {
		if (s_db != null)
			s_db.close();
		if (helper != null)
			helper.close();
	}

	// SQLiteDatabase 객체 Get
	// @Return SQLiteDatabase
	public SQLiteDatabase getSQLDBPointer() {
		return s_db;
	}

	// sql 구문 실행 실패시 로그를 남긴다
	// @Return boolean 실행 결과(성공: true, 실패: false)
	public boolean execSQL(String strSql) {
		boolean rs = false;
		try {
			// Any exception, including a null s_db after a failed open, is logged and reported as
			// false.
			s_db.execSQL(strSql);
			rs = true;
		} catch (Exception e) {
			Log.e(TAG, "sql query failed = " + strSql + "\n" + e.getMessage());
			rs = false;
		}
		return rs;
	}

	// 저장된 데이터를 삭제한다
	// Table 초기화. Primary Key 자동 증가값 초기화 포함
	// @Param : strTableName - 테이블 이름
	public void initTable(String strTableName) {
		// Table names are concatenated into the SQL, not bound, so pass plain identifiers only.
		String sql = "DELETE FROM " + strTableName + ";";
		if (execSQL(sql)) {
			initPrimayKey(strTableName);
		}
	}

	// Table 의 자동 증가값 초기화
	// @Param : strTableName - 테이블 이름
	private void initPrimayKey(String strTableName) {
		// SQLITE_SEQUENCE exists only when some table uses AUTOINCREMENT; otherwise this fails and
		// is just logged.
		String sql = "DELETE FROM SQLITE_SEQUENCE WHERE name = '"
				+ strTableName + "';";
		execSQL(sql);
	}

	// Get Data Count of table
	// @Param : strTableName - 테이블 이름
	public int getCount(String strTableName) {
		int nDataCount = 0;
		String strSql = "SELECT COUNT(*) FROM " + strTableName;
		Cursor cursor = null;
		try {
			cursor = s_db.rawQuery(strSql, null);
			cursor.moveToFirst();
			nDataCount = cursor.getInt(0);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			// An error and an empty table both give 0.
			nDataCount = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return nDataCount;
	}

	// Table 에 데이터를 Insert 한다
	// @Param : strField : 필드명, strValue : 필드값
	// @Return boolean
	public boolean setInfo(String strField, String strValue) {
		String strSql = "INSERT INTO t_info(f_field, f_value) VALUES(?, ?);";
		try {
			// String.valueOf turns a null argument into the text "null".
			s_db.execSQL(strSql, new Object[] { String.valueOf(strField),
					String.valueOf(strValue) });
			return true;
		} catch (Exception e) {
			Log.e(TAG, "sql query failed = " + strSql + "\n" + e.getMessage());
			return false;
		}
	}

	// Table 의 필드 데이터를 가져온다
	// @Param : strField : 필드명
	// @Return String : 해당 필드의 값
	public String getInfo(String strField) {
		String value = "";
		String strSql = "SELECT f_value FROM t_info WHERE f_field=?";
		// With duplicate fields, only one row's value is returned; "" when none matches or on
		// error.
		strSql += " LIMIT 1;";
		Cursor cursor = null;
		try {
			cursor = s_db.rawQuery(strSql,
					new String[] { String.valueOf(strField) });
			cursor.moveToFirst();
			if (cursor.isAfterLast() == false)
				value = cursor.getString(0);
		} catch (Exception e) {
			Log.e(TAG, "getInfo():" + e.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Log.e(TAG, "getInfo():finally:" + e.getMessage());
				}
			}
		}
		return value;
	}

}
