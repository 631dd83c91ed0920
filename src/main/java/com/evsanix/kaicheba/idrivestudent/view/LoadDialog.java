package com.evsanix.kaicheba.idrivestudent.view;

import android.app.Dialog;
import android.content.Context;

import com.evsanix.kaicheba.idrivestudent.R;

/**
 * 网络请求时的加载框
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.window_load);
		setCanceledOnTouchOutside(false);
	}
}
