package com.evsanix.kaicheba.idrivestudent.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具类
 * 
 */
public class ThreadPoolUtil {

	/**
	 * http请求线程池
	 */
	public static final ExecutorService HTTP_THREAD_POOL = Executors
			.newCachedThreadPool();

	/**
	 * 耗时操作线程池
	 */
	public static final ExecutorService LONGTIME_THREAD_POOL = Executors
			.newCachedThreadPool();
}
