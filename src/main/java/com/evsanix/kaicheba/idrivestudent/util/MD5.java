package com.evsanix.kaicheba.idrivestudent.util;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5 {
	/**
	 * @return 32位小写十六进制的MD5值
	 */
	public static String getMD5(String str) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] bytes = md.digest(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
