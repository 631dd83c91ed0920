package com.evsanix.kaicheba.idrivestudent.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public class FileUtil {

	/**
	 * 把字符串以UTF-8写入文件，文件已存在时覆盖
	 */
	public void writeString2File(String content, String path) throws IOException {
		FileHelper.createFile(path);
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * @return 文件内容的Base64，读取失败时为null
	 */
	public static String file2Base64(String path) {
		try {
			File file = new File(path);
			byte[] bytes = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			try {
				int read = 0;
				while (read < bytes.length) {
					int n = in.read(bytes, read, bytes.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
			} finally {
				in.close();
			}
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
