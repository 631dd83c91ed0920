/*
 * Both paths are built once, when the class is first loaded, so KaiCheBaApplication.getInstance()
 * must already return the application before any code touches Path.
 */
package com.evsanix.kaicheba.idrivestudent.util;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;

public class Path {

	/**
	 * 图片缓存路径
	 */
	public static final String IMAGE_CACHE_PATH = SysUtil
			.getPgPath(KaiCheBaApplication.getInstance()) + "/image/";
	/**
	 * 记录错误日志的路径 <br/>
	 * SDcard/com.evsanix.kaicheba.idrivestudent/error_log/
	 */
	public static final String ERROR_LOG_PATH = SysUtil.getSDPath()
			+ "/com.evsanix.kaicheba.idrivestudent/error_log/";
}
