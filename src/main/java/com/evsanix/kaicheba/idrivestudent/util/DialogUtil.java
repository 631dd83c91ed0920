/*
 * Builds and shows the app's dialogs for one activity. The static helpers build holo-light
 * AlertDialogs that run a caller-supplied positive listener. The instance methods share the
 * activity and inflater set in the constructor: they inflate a layout resource into a
 * CustomDialog, fill in its text and wire its buttons. Confirm and alert dialogs are shown before
 * their listeners are attached, and a null listener is replaced by one that cancels the dialog.
 * The returned dialog lets the caller close it later. The list dialog is stretched across the
 * bottom of the screen, and the date dialog limits selection to today or earlier.
 */
package com.evsanix.kaicheba.idrivestudent.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.order.PayPopupWindowActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.ListDialogAdapter;
import com.evsanix.kaicheba.idrivestudent.view.CustomDialog;

import java.util.List;

/**
 * 显示各种对话框类
 */
@SuppressLint("NewApi")
public class DialogUtil {
	/**
	 * Context for every dialog the instance methods build; the static helpers take their own
	 * activity instead.
	 */
	private Activity activity;
	/**
	 * Obtained once from the activity's system service, so each inflate call reuses it.
	 */
	private LayoutInflater inflater;

	public DialogUtil(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * The positive button runs the caller's listener, while the negative one only dismisses, so
	 * the caller needs no code for cancelling.
	 */
	public static void showExitDialog(Activity act,DialogInterface.OnClickListener listener) {
		AlertDialog dia = new AlertDialog.Builder(act,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.exit_title).setMessage(R.string.exit_message)
				.setPositiveButton(R.string.sure, listener)
				.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dia.show();
	}
	/**
	 * Works like showExitDialog and uses the same title resource, but the message is a literal
	 * string rather than a string resource.
	 */
	public static void showLogoutDialog(Activity act,DialogInterface.OnClickListener listener) {
		AlertDialog dia = new AlertDialog.Builder(act,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.exit_title).setMessage("确定要注销吗？")
				.setPositiveButton(R.string.sure, listener)
				.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dia.show();
	}

	/**
	 * 获取请稍后的Dialog
	 * 
	 * @param str
	 *            提示文字，为null时使用默认文字
	 * @return ProgressDialog
	 */
	public ProgressDialog getLoddingDialog(String str) {
		// Only builds the dialog; the caller must call show() and later dismiss() itself.
		ProgressDialog dialog = new ProgressDialog(activity,AlertDialog.THEME_HOLO_LIGHT);
		dialog.setMessage(str == null ? "请稍后..." : str);
		// The back key cannot close it, so the caller's dismiss() is the only way to remove it.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 显示确认Dialog，未传入的点击事件默认关闭Dialog
	 * 
	 * @param title
	 * @param msg
	 * @param okClick
	 * @param cancelClick
	 * @return Dialog
	 */
	public Dialog showConfirmDialog(String title, String msg,
			OnClickListener okClick, OnClickListener cancelClick) {
		// Inflated with a null parent because the view is handed to CustomDialog as its whole
		// content.
		final View conform = inflater.inflate(R.layout.conform, null);
		TextView titleTv = (TextView) conform
				.findViewById(R.id.conform_title_textview);
		TextView messageTv = (TextView) conform
				.findViewById(R.id.conform_message_textview);
		Button okBtn = (Button) conform.findViewById(R.id.conform_ok_button);
		Button cancelBtn = (Button) conform
				.findViewById(R.id.conform_cancel_button);

		titleTv.setText(title);
		messageTv.setText(msg);
		final CustomDialog dialog = new CustomDialog(activity, conform,
				R.style.dialog_fillet);
		// Non-cancelable, so the dialog closes only through a button listener.
		dialog.setCancelable(false);
		dialog.show();

		// A supplied listener replaces this default entirely, so it must cancel or dismiss the
		// dialog itself if the dialog should close.
		if (okClick == null) {
			okClick = new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
				}
			};
		}

		if (cancelClick == null) {
			cancelClick = new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
				}

			};
		}

		okBtn.setOnClickListener(okClick);
		cancelBtn.setOnClickListener(cancelClick);

		// The animation is set on the window after show(); every instance-built dialog here uses
		// this same style.
		dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

		return dialog;
	}
	/**
	 * 显示确认Dialog，可自定义按钮文字，未传入的点击事件默认关闭Dialog
	 * 
	 * @param title
	 * @param msg
	 * @param sureString
	 * @param cancleStr
	 * @param okClick
	 * @param cancelClick
	 * 
	 * @return Dialog
	 */
	public Dialog showConfirmDialog(String title, String msg,String sureString,String cancleStr,
			OnClickListener okClick, OnClickListener cancelClick) {
		final View conform = inflater.inflate(R.layout.conform, null);
		TextView titleTv = (TextView) conform
				.findViewById(R.id.conform_title_textview);
		TextView messageTv = (TextView) conform
				.findViewById(R.id.conform_message_textview);
		Button okBtn = (Button) conform.findViewById(R.id.conform_ok_button);
		Button cancelBtn = (Button) conform
				.findViewById(R.id.conform_cancel_button);
		// Overrides the button captions, which the first overload leaves as the layout defines
		// them; the rest of the flow is the same as that overload.
		okBtn.setText(sureString);
		cancelBtn.setText(cancleStr);
		titleTv.setText(title);
		messageTv.setText(msg);
		final CustomDialog dialog = new CustomDialog(activity, conform,
				R.style.dialog_fillet);
		dialog.setCancelable(false);
		dialog.show();

		if (okClick == null) {
			okClick = new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
				}
			};
		}

		if (cancelClick == null) {
			cancelClick = new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
				}

			};
		}

		okBtn.setOnClickListener(okClick);
		cancelBtn.setOnClickListener(cancelClick);

		dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

		return dialog;
	}

	/**
	 * 显示提示Dialog，未传入点击事件时默认关闭Dialog
	 * 
	 * @param title
	 * @param msg
	 * @param okClick
	 * @return Dialog
	 */
	public Dialog alert(String title, String msg, OnClickListener okClick) {
		// Single-button variant built from the alert layout rather than the confirm layout.
		final View alert = inflater.inflate(R.layout.alert, null);
		TextView titleTv = (TextView) alert
				.findViewById(R.id.alert_title_textview);
		TextView messageTv = (TextView) alert
				.findViewById(R.id.alert_message_textview);
		Button okBtn = (Button) alert.findViewById(R.id.alert_ok_button);

		titleTv.setText(title);
		messageTv.setText(msg);
		final CustomDialog dialog = new CustomDialog(activity, alert,
				R.style.dialog_fillet);
		dialog.setCancelable(false);
		dialog.show();

		// With no listener, the only button cancels the dialog; otherwise closing depends on the
		// caller, since back cannot close it.
		if (okClick == null) {
			okClick = new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();

				}

			};
		}

		okBtn.setOnClickListener(okClick);

		dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		return dialog;
	}

	/**
	 * 显示列表Dialog
	 * 
	 * @param lst
	 *            要显示的内容集合
	 * @param onItemClick
	 *            列表点击事件
	 * @return dialog
	 */
	public Dialog showListDialog(List<String> lst,
			OnItemClickListener onItemClick) {
		final View ListDialog = inflater.inflate(R.layout.list_dialog, null);
		ListView lv = (ListView) ListDialog
				.findViewById(R.id.list_dialog_content_listview);
		ListDialogAdapter adapter = new ListDialogAdapter(activity);
		adapter.setResouce(lst);
		lv.setAdapter(adapter);
		// Unlike the confirm and alert dialogs, this one does not call setCancelable(false).
		final CustomDialog dialog = new CustomDialog(activity, ListDialog,
				R.style.dialog_fillet);

		// The item listener is passed straight through with no default, so the caller decides
		// whether a tap closes the dialog.
		lv.setOnItemClickListener(onItemClick);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full screen width together with BOTTOM gravity makes the list appear as a panel along
		// the bottom edge.
		lp.width = SysUtil.getScreenWidth(activity);
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.dialog_animation);
		return dialog;

	}

	/**
	 * 显示日期选择Dialog，最大日期为当前时间
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param callBack
	 */
	public void showDateDialog(int year, int month, int day,
			DatePickerDialog.OnDateSetListener callBack) {
		// The month follows DatePickerDialog's zero-based convention, so January is 0.
		DatePickerDialog dateDialog = new DatePickerDialog(activity,
				AlertDialog.THEME_HOLO_LIGHT, callBack, year, month, day);
		// Setting the maximum date to the current moment disables every day after today; the
		// method returns nothing, so the caller has no handle to close the dialog.
		dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		dateDialog.show();

	}

	
	/**
	 * Single-button notice with a caller-supplied message; without a negative button, the positive
	 * listener decides what happens next. The parameter type means only PayPopupWindowActivity can
	 * call it.
	 */
	public static void showXianxia(PayPopupWindowActivity act,DialogInterface.OnClickListener listener,String msg) {
		AlertDialog dia = new AlertDialog.Builder(act,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.exit_title).setMessage(msg)
				.setPositiveButton(R.string.sure, listener)
				.create();
		dia.show();
	}
}
