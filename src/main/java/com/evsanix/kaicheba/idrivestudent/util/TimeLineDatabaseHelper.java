/*
 * Stores TimeLine records in one SQLite table, "timeline", inside the "kaicheba" database,
 * creating the table on first open. Each insert maps the TimeLine getters to columns, and select
 * reads every row back through the matching setters, so the column constants, the getters and the
 * setters must change together. Every column is TEXT except type, which is INTEGER. No column is a
 * key, so inserting the same id twice stores two rows, and delete(int) then removes both.
 */
package com.evsanix.kaicheba.idrivestudent.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evsanix.kaicheba.idrivestudent.bean.TimeLine;

import java.util.ArrayList;
import java.util.List;

public class TimeLineDatabaseHelper extends SQLiteOpenHelper {
	public static String DB_NAME = "kaicheba";
	public static String TB_NAME = "timeline";
	/**
	 * SQLiteOpenHelper compares this with the stored version, and raising it runs onUpgrade, which
	 * discards all stored timeline rows.
	 */
	public static int DB_VERSION = 3;
	public static String COLUMNS_ID = "id";
	public static String COLUMNS_TYPE = "type";
	public static String COLUMNS_TITLE = "title";
	public static String COLUMNS_CTITLE = "ctitle";
	public static String COLUMNS_CONTENT = "content";
	public static String COLUMNS_PHONE = "phone";
	public static String COLUMNS_ISSURE = "issure";
	public static String COLUMNS_CREATETIME = "createtime";
	public static String COLUMNS_SHOWCONTENT = "showcontent";
	public static String COLUMNS_PASSED = "passed";
	public TimeLineDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME + " (" + COLUMNS_ID + " TEXT," + COLUMNS_TYPE + " INTEGER," + COLUMNS_TITLE + " TEXT,"
				+ COLUMNS_CTITLE + " TEXT," + COLUMNS_CONTENT + " TEXT," + COLUMNS_PHONE + " TEXT," + COLUMNS_ISSURE + " TEXT," + COLUMNS_CREATETIME + " TEXT,"
				+ COLUMNS_SHOWCONTENT + " TEXT," + COLUMNS_PASSED + " TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped instead of migrated, so every row from the old version is lost
		// before onCreate builds the empty schema again.
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
		onCreate(db);
	}

	// 单个插入数据
	public void insert(TimeLine timeLine) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMNS_ID, timeLine.getId());
		cv.put(COLUMNS_TYPE, timeLine.getType());
		cv.put(COLUMNS_TITLE, timeLine.getTitle());
		cv.put(COLUMNS_CTITLE, timeLine.getCtitle());
		cv.put(COLUMNS_CONTENT, timeLine.getContent());
		cv.put(COLUMNS_PHONE, timeLine.getPhone());
		// The issure column holds the value from getBesure, and select puts it back through
		// setBesure.
		cv.put(COLUMNS_ISSURE, timeLine.getBesure());
		cv.put(COLUMNS_CREATETIME, timeLine.getCreatetime());
		cv.put(COLUMNS_SHOWCONTENT, timeLine.getShowcontent());
		cv.put(COLUMNS_PASSED, timeLine.getPassed());
		db.insert(TB_NAME, null, cv);
	}

	// 批量插入数据
	public void insert(List<TimeLine> lineList) {
		SQLiteDatabase db = getWritableDatabase();
		// Locking is turned off for the loop and back on after it. No transaction wraps the loop,
		// so each insert commits by itself.
		db.setLockingEnabled(false);
		for (int i = 0; i < lineList.size(); i++) {
			TimeLine timeLine = lineList.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COLUMNS_ID, timeLine.getId());
			cv.put(COLUMNS_TYPE, timeLine.getType());
			cv.put(COLUMNS_TITLE, timeLine.getTitle());
			cv.put(COLUMNS_CTITLE, timeLine.getCtitle());
			cv.put(COLUMNS_CONTENT, timeLine.getContent());
			cv.put(COLUMNS_PHONE, timeLine.getPhone());
			cv.put(COLUMNS_ISSURE, timeLine.getBesure());
			cv.put(COLUMNS_CREATETIME, timeLine.getCreatetime());
			cv.put(COLUMNS_SHOWCONTENT, timeLine.getShowcontent());
			cv.put(COLUMNS_PASSED, timeLine.getPassed());
			db.insert(TB_NAME, null, cv);
		}
		db.setLockingEnabled(true);
	}

	// 查询所有数据
	public List<TimeLine> select() {
		List<TimeLine> lineList = new ArrayList<TimeLine>();
		SQLiteDatabase db = getReadableDatabase();
		// Passing null for every clause reads all columns of every row, in no set order.
		Cursor c = db.query(TB_NAME, null, null, null, null, null, null);
		// moveToFirst returns false on an empty table, so the method returns an empty list and the
		// loop body never runs.
		if (c.moveToFirst()) {
			do {
				TimeLine timeLine = new TimeLine();
				timeLine.setId(c.getString(c.getColumnIndex(COLUMNS_ID)));
				timeLine.setType(c.getInt(c.getColumnIndex(COLUMNS_TYPE)));
				timeLine.setTitle(c.getString(c.getColumnIndex(COLUMNS_TITLE)));
				timeLine.setCtitle(c.getString(c.getColumnIndex(COLUMNS_CTITLE)));
				timeLine.setContent(c.getString(c.getColumnIndex(COLUMNS_CONTENT)));
				timeLine.setPhone(c.getString(c.getColumnIndex(COLUMNS_PHONE)));
				timeLine.setBesure(c.getString(c.getColumnIndex(COLUMNS_ISSURE)));
				timeLine.setCreatetime(c.getString(c.getColumnIndex(COLUMNS_CREATETIME)));
				timeLine.setShowcontent(c.getString(c.getColumnIndex(COLUMNS_SHOWCONTENT)));
				timeLine.setPassed(c.getString(c.getColumnIndex(COLUMNS_PASSED)));
				lineList.add(timeLine);
			} while (c.moveToNext());
		}
		c.close();
		return lineList;
	}

	// 按id删除一条数据
	public void delete(int id) {
		SQLiteDatabase db = getWritableDatabase();
		// The id is turned into text to match the TEXT column; for example, delete(7) removes
		// every row whose id is "7".
		db.delete(TB_NAME, COLUMNS_ID + "=?", new String[] { id + "" });
	}

	// 删除表中的所有数据
	public void deleteAll() {
		SQLiteDatabase db = getWritableDatabase();
		// This removes the rows but keeps the table and its schema.
		String sql = "delete from " + TB_NAME;
		db.execSQL(sql);
	}
}
