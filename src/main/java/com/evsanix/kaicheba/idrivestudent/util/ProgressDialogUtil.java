/*
 * Wraps one ProgressDialog whose key handling and cancel policy are fixed in the constructor. The
 * show, close and text methods then act on that dialog and do nothing while it is null.
 */
package com.evsanix.kaicheba.idrivestudent.util;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 用于显示进度对话框
 * 
 */
public class ProgressDialogUtil {

	private ProgressDialog pd = null;

	/**
	 * 进度条dialog
	 * 
	 * @param context
	 * @param title
	 * @param res
	 * @param permitClose
	 *            是否允许关闭对话框，false不允许，true允许
	 * @param forceCloseWiddow
	 *            是否强制关闭整个窗口，true强制，false不强制
	 * @param cancle_listener
	 *            pro dialog canle listener
	 */
	public ProgressDialogUtil(final Context context,
			final String title,
			final String res, final boolean permitClose,
			final boolean forceCloseWiddow,
			DialogInterface.OnCancelListener cancle_listener) {

		pd = new ProgressDialog(context) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// Only key presses are filtered; key releases reach super unchanged. With
				// permitClose false, back is swallowed. With permitClose true, back goes on to the
				// default handling, after restartPackage is called first if forceCloseWiddow is
				// set. Every other key except Home is swallowed.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						if (!permitClose) {
							return true;
						}
						if (forceCloseWiddow) {
							String packageName = context.getPackageName();
							ActivityManager am = (ActivityManager) context
									.getSystemService(Context.ACTIVITY_SERVICE);
							am.restartPackage(packageName);
						}
					} else if (event.getKeyCode() != KeyEvent.KEYCODE_HOME) {
						// 除返回键和Home键外，其余按键均被拦截
						return true;
					}
				}
				return super.dispatchKeyEvent(event);
			}
		};

		pd.setTitle(title);
		pd.setMessage(res);

		// setCancelable(false) blocks every cancel path. The cancel listener is attached only when
		// closing is permitted.
		if (!permitClose) {
			pd.setCancelable(false);// 不允许关闭进度条
		} else if (cancle_listener != null) {
			pd.setOnCancelListener(cancle_listener);
		}
	}

	/**
	 * 设置内容
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		if (pd != null)
			pd.setMessage(message);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (pd != null)
			pd.setTitle(title);
	}

	/**
	 * 显示
	 */
	public void showProgress() {
		if (pd != null && !pd.isShowing()) {
			try {
				// A RuntimeException from show, or from dismiss below, is discarded, and the
				// dialog stays in whatever state it reached.
				pd.show();
			} catch (RuntimeException e) {
			}
		}
	}

	/**
	 * 关闭
	 */
	public void closeProgress() {
		if (pd != null && pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (RuntimeException e) {

			}
		}
	}

	/**
	 * 是否正在显示
	 */
	public boolean isShowing() {
		return pd != null && pd.isShowing();
	}
}
