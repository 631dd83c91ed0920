package com.evsanix.kaicheba.idrivestudent.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileHelper {

	public static boolean isFileExist(File file) {
		return file != null && file.exists();
	}

	/**
	 * 删除目录下的所有文件，目录本身保留
	 */
	public static void delAllFile(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				delAllFile(file.getPath());
			}
			file.delete();
		}
	}

	/**
	 * 创建文件，需要时先创建上级目录
	 */
	public static void createFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
	}
}
