/*
 * Stores Sign records as pairs of id and JSON text in one SQLite table, and reads, deletes or
 * clears them. Each call opens the database through SQLiteOpenHelper.
 */
package com.evsanix.kaicheba.idrivestudent.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evsanix.kaicheba.idrivestudent.bean.Sign;

import java.util.ArrayList;
import java.util.List;

public class SignDataBaseHelper extends SQLiteOpenHelper {
	public static String DB_NAME = "kaicheba1";
	public static String TB_NAME = "sign";
	public static int DB_VERSION = 3;
	public static String COLUMNS_ID = "id";
	public static String COLUMNS_JSON = "json";

	public SignDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Neither column is a key, so the same id can be stored more than once.
		String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME + " ("
				+ COLUMNS_ID + " TEXT," + COLUMNS_JSON + " TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version upgrade drops the table and recreates it empty, which discards every stored
		// sign.
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
		onCreate(db);
	}

	public void insert(Sign sign) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMNS_ID, sign.getId());
		cv.put(COLUMNS_JSON, sign.getJson());
		db.insert(TB_NAME, null, cv);
	}

	public List<Sign> select() {
		List<Sign> signList = new ArrayList<Sign>();
		SQLiteDatabase db = getReadableDatabase();

		// Reads all rows with no requested order; an empty table gives an empty list.
		Cursor c = db.query(TB_NAME, null, null, null, null, null, null);
		if (c.moveToFirst()) {
			do {
				Sign sign = new Sign();
				sign.setId(c.getString(c.getColumnIndex(COLUMNS_ID)));
				sign.setJson(c.getString(c.getColumnIndex(COLUMNS_JSON)));
				signList.add(sign);
			} while (c.moveToNext());
		}
		c.close();
		return signList;
	}

	public void delete(int id) {
		SQLiteDatabase db = getWritableDatabase();
		// The int is compared as text, so 7 matches an id stored as "7" but not "07". Every row
		// with that id is removed.
		db.delete(TB_NAME, COLUMNS_ID + "=?",
				new String[] { id + "" });
	}

	/**
	 * 删除所有数据
	 */
	public void deleteAll() {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "delete from " + TB_NAME;
		db.execSQL(sql);
	}
}
