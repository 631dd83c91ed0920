/*
 * Shows messages through the single Toast kept on the application instance, setting its duration
 * and text before each show. Every method does nothing while that Toast is null. The String
 * overloads show the text as given.
 */
package com.evsanix.kaicheba.idrivestudent.util;

import android.widget.Toast;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;

public class ToastUtil {
	public static void showShotToast(String msg){
		if(KaiCheBaApplication.getInstance().myToast != null){
			KaiCheBaApplication.getInstance().myToast.setDuration(Toast.LENGTH_SHORT);
			KaiCheBaApplication.getInstance().myToast.setText(msg);
			KaiCheBaApplication.getInstance().myToast.show();
		}
	}
	public static void showLongToast(String msg){
		if(KaiCheBaApplication.getInstance().myToast != null){
			KaiCheBaApplication.getInstance().myToast.setDuration(Toast.LENGTH_LONG);
			KaiCheBaApplication.getInstance().myToast.setText(msg);
			KaiCheBaApplication.getInstance().myToast.show();
		}
	}
	/**
	 * The int overloads pass msg_id to setText(int), which treats it as a string resource id, not
	 * as a number to print.
	 */
	public static void showShotToast(int msg_id){
		if(KaiCheBaApplication.getInstance().myToast != null){
			KaiCheBaApplication.getInstance().myToast.setDuration(Toast.LENGTH_SHORT);
			KaiCheBaApplication.getInstance().myToast.setText(msg_id);
			KaiCheBaApplication.getInstance().myToast.show();
		}
	}
	public static void showLongToast(int msg_id){
		if(KaiCheBaApplication.getInstance().myToast != null){
			KaiCheBaApplication.getInstance().myToast.setDuration(Toast.LENGTH_LONG);
			KaiCheBaApplication.getInstance().myToast.setText(msg_id);
			KaiCheBaApplication.getInstance().myToast.show();
		}
	}
}
