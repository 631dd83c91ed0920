package com.evsanix.kaicheba.idrivestudent.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;

/**
 * SharedPreferences工具类
 */
public class SPUtil {

	/**
	 * 按值的类型保存，其它类型以字符串保存
	 */
	public static void put(String name, String key, Object value) {
		SharedPreferences.Editor editor = KaiCheBaApplication.getInstance()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	public static boolean getBoolean(String name, String key) {
		return KaiCheBaApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE)
				.getBoolean(key, false);
	}
}
