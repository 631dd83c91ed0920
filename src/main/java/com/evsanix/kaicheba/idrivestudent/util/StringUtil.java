/*
 * Reformats server text by turning one marker into line breaks and splitting on another.
 */
package com.evsanix.kaicheba.idrivestudent.util;

public class StringUtil {
	/**
	 * 用于将从服务器获取的字符进行过滤，以便进行正确的显示
	 * 
	 * @param str
	 *            从服务器取得原始字符
	 * @return 转换后的字符串，str为null时返回空串
	 */
	public static String getConvertString(String str) {
		if (str == null) {
			return "";
		}
		final String ORIGINAL = "\\$#\\$";
		final String TARGET = "\n";
		// The regex matches the literal "$#$", so "a$#$b" becomes "a", a newline, then "b".
		str = str.replaceAll(ORIGINAL, TARGET);
		return str;
	}

	/**
	 * 用于将从服务器获取的字符进行过滤，分割
	 * 
	 * @param str
	 *            从服务器取得原始字符
	 * @return 分割后的字符串数组
	 */
	public static String[] getConvertStringList(String str) {
		String regex = "#\\$#";
		// Newlines are replaced first, then the text is split on "#$#", so "x#$#y" gives {"x","y"}
		// and null gives {""}.
		return getConvertString(str).split(regex);
	}

	/**
	 * 截取最后一个':'之前的部分，没有':'时原样返回
	 * 
	 * @param s
	 * @return 截取后的字符串
	 */
	public static String getDateString(String s) {
		// s must not be null; for example, "a:b:c" becomes "a:b".
		if (s.length() > 0) {
			for (int i = s.length() - 1; i >= 0; i--) {
				if (s.charAt(i) == ':') {
					s = s.substring(0, i);
					break;
				}
			}
		}
		return s;
	}

}
