/*
 * Installs itself as the process-wide uncaught exception handler once init() is called. On a
 * crash, a background thread writes the stack trace to a timestamped file and shows a toast. The
 * crashing thread waits three seconds and then passes the exception to the handler that was
 * installed before this one.
 */
package com.evsanix.kaicheba.idrivestudent.util;

import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局异常处理类
 */
public class ExceptionHandler implements UncaughtExceptionHandler {

	private Context context;
	/**
	 * Static, so it is read when the class is initialized, before init() can install this
	 * instance; it therefore holds the earlier handler rather than this one.
	 */
	private static final UncaughtExceptionHandler sDefaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();
	/**
	 * Millisecond precision in file names keeps logs from separate crashes in separate files.
	 */
	private SimpleDateFormat format;

	public ExceptionHandler(Context context) {
		this.context = context;
		format = new SimpleDateFormat("yyyyMMdd-HH_mm_ss_SSS");
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Covers every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(ex);
		// Gives the logging thread time to write the log and show the notice before the previous
		// handler ends the process.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sDefaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * 处理异常
	 * 
	 * @param ex
	 */
	private void handleException(final Throwable ex) {
		// A separate thread is needed because the toast needs a Looper; prepare() gives this
		// thread one, and loop() blocks so the thread stays alive to process the toast.
		new Thread() {
			@Override
			public void run() {
				saveLog(ex);// 写入文件存储
				Looper.prepare();
				ToastUtil.showShotToast("很抱歉,程序出现异常,即将退出");
				Looper.loop();
			}
		}.start();
	}

	/**
	 * 保存异常日志
	 * 
	 * @param ex
	 */
	private void saveLog(Throwable ex) {
		PrintStream printer = null;
		ByteArrayOutputStream bytes = null;
		try {
			bytes = new ByteArrayOutputStream();
			printer = new PrintStream(bytes);
			// The stack trace is rendered into memory and decoded with the platform default
			// charset before being written.
			ex.printStackTrace(printer);
			byte[] datas = bytes.toByteArray();
			String info = new String(datas);
			FileUtil fu = new FileUtil();
			// The file name is ERROR_LOG_PATH, then the formatted time, then ".txt".
			fu.writeString2File(info, Path.ERROR_LOG_PATH
					+ format.format(new Date()) + ".txt");
		} catch (Exception e) {
			// Save failures are only printed, so an error while logging never replaces the
			// original crash.
			e.printStackTrace();
		} finally {
			try {
				if (printer != null)
					printer.close();
				if (bytes != null)
					bytes.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
