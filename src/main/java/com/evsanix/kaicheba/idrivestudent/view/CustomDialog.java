/*
 * A Dialog with a theme chosen by the caller, whose content is the view the caller passes in.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, View v, int theme) {
		super(context, theme);
		this.setContentView(v);
	}
}
