package com.evsanix.kaicheba.idrivestudent.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {
	/**
	 * 按格式显示毫秒时间戳，如 formatTimestamp("yyyy-MM-dd", 0)
	 */
	public static String formatTimestamp(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
