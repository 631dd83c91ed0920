/*
 * Changes the signed-in user's password. onClick checks the three fields in order and stops at the
 * first failure with a toast. updatePwd then posts the phone number and the old and new passwords,
 * each passed through MD5.getMD5, as request 16. A successful reply clears the stored user,
 * restarts HomeActivity in a fresh task and calls deleteAll on the timeline database helper.
 */
package com.evsanix.kaicheba.idrivestudent.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.MD5;
import com.evsanix.kaicheba.idrivestudent.util.TimeLineDatabaseHelper;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import org.json.JSONObject;

/**
 *
 * @ClassName UpdatePwdActivity
 * @Description 修改密码
 *
 */
public class UpdatePwdActivity extends BaseActivity
		implements View.OnClickListener, HttpResponseListener {

	private String TAG = "UpdatePwdActivity";
	private ClickButton sure_update;
	private EditText pwd_edit, new_pwd_edit, confirm_newpwd_edit;
	/**
	 * Taken from the application in initData; if no user is stored it stays null and updatePwd
	 * sends an empty phone.
	 */
	private UserInfo userInfo = null;

	@Override
	public void initView() {
		setLayout(R.layout.activity_updatepwd);
		sure_update = (ClickButton) findViewById(R.id.sure_update);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		new_pwd_edit = (EditText) findViewById(R.id.new_pwd_edit);
		confirm_newpwd_edit = (EditText) findViewById(R.id.confirm_newpwd_edit);
	}

	@Override
	public void initData() {
		setTitleText("修改密码");
		setLeftBack();
		if (KaiCheBaApplication.getInstance().getUserInfo() != null) {
			userInfo = KaiCheBaApplication.getInstance().getUserInfo();
		}
	}

	@Override
	public void initAction() {
		sure_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_update: {
			// Emptiness is judged on trimmed text but length on the raw text: "   " is rejected as
			// empty, while " abc12" (six characters with a leading space) passes the length rule.
			if (TextUtils.isEmpty(pwd_edit.getText().toString().trim())) {
				ToastUtil.showShotToast("请填写密码");
				return;
			}
			// Bounds are inclusive: 6 and 16 characters pass, 5 and 17 do not.
			if (pwd_edit.getText().length() < 6
					|| pwd_edit.getText().length() > 16) {
				ToastUtil.showShotToast("密码长度需在6～16范围内");
				return;
			}
			if (TextUtils.isEmpty(new_pwd_edit.getText().toString().trim())) {
				ToastUtil.showShotToast("请填写新密码");
				return;
			}
			if (new_pwd_edit.getText().length() < 6
					|| new_pwd_edit.getText().length() > 16) {
				ToastUtil.showShotToast("密码长度需在6～16范围内");
				return;
			}
			if (TextUtils.isEmpty(confirm_newpwd_edit.getText().toString().trim())) {
				ToastUtil.showShotToast("请确认填写新密码");
				return;
			}
			if (confirm_newpwd_edit.getText().length() < 6
					|| confirm_newpwd_edit.getText().length() > 16) {
				ToastUtil.showShotToast("密码长度需在6～16范围内");
				return;
			}
			// Only the new and confirm fields are compared; nothing here stops the new password
			// from matching the old one.
			if (!new_pwd_edit.getText().toString().equals(confirm_newpwd_edit.getText().toString())){
				ToastUtil.showShotToast("两次密码输入不一致");
				return;
			}
			updatePwd();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * @Description 修改密码
	 */
	public void updatePwd() {
		try {
			JSONObject json = new JSONObject();
			json.put("phone", userInfo != null ? userInfo.getTelephone() : "");
			// The untrimmed text is hashed, so leading or trailing spaces become part of the
			// password.
			json.put("oldpwd", MD5.getMD5(pwd_edit.getText().toString()));
			json.put("newpwd", MD5.getMD5(new_pwd_edit.getText().toString()));
			Log.i(TAG, "updatePwd");
			// The id 16 comes back in httpResponse to select the handling branch.
			HttpHelper.send(HttpParam.URL.UPDATEPASSWOED, json, this,
					16, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void httpResponse(String data, int code, String message, int id) {
		Log.i(TAG,
				"data = " + data + " message = " + message + " id = " + id);
		switch (id) {
		case 16:
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast(message);
				// Clearing the user first means HomeActivity starts with no signed-in user.
				KaiCheBaApplication.getInstance().setUserInfo(null);
				Intent intent = new Intent(this, HomeActivity.class);
				// CLEAR_TASK together with NEW_TASK removes every activity in the task, this one
				// included, so back cannot return to the settings screens.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// HomeActivity receives the string "304" under the "code" extra.
				intent.putExtra("code", "304");
				startActivity(intent);

				TimeLineDatabaseHelper timeLinehelper = new TimeLineDatabaseHelper(
						UpdatePwdActivity.this);
				// Runs after startActivity, while this activity is still alive to serve as the
				// helper's context.
				timeLinehelper.deleteAll();

			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		default:
			break;
		}
	}
}
