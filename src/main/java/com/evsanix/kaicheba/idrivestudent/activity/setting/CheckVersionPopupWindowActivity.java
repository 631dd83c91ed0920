/*
 * Shows an update prompt as its own activity and acts on its two buttons. If the starting intent
 * carries a "url" extra, the "now" button opens that address through
 * BaseUtils.downloadFileOnBrowser. Without that extra, "now" sends a version-check request tagged
 * 33, and httpResponse handles the reply. Either button, or a touch that no view handles, closes
 * the activity.
 */
package com.evsanix.kaicheba.idrivestudent.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.BaseUtils;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName CheckVersionPopupWindowActivity
 * @Description 版本更新框
 *
 */
public class CheckVersionPopupWindowActivity extends Activity
		implements View.OnClickListener, HttpResponseListener {
	private ClickButton but_notnow, but_now;
	/**
	 * Filled from the "url" extra in onCreate and is null when the extra is absent; onClick treats
	 * null and "" alike through TextUtils.isEmpty.
	 */
	private String url = "";
	Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_version_dialog);

		but_now = (ClickButton) findViewById(R.id.but_now);
		but_notnow = (ClickButton) findViewById(R.id.but_notnow);

		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
		}
		Display display = getWindowManager().getDefaultDisplay();
		Window window = getWindow();
		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		windowLayoutParams.width = display.getWidth();

		but_now.setOnClickListener(this);
		but_notnow.setOnClickListener(this);

	}

	/**
	 * Activity.onTouchEvent only receives touches that no child view consumed, such as taps away
	 * from the buttons; returning true consumes the touch after closing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_now:
			if (TextUtils.isEmpty(url)) {
				doCheckVersion();
			} else {
				BaseUtils.downloadFileOnBrowser(this, url);
			}
			// The activity closes right after choosing a path, whether it opened the browser or
			// only sent the request.
			finish();
			break;
		case R.id.but_notnow:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * @Description 请求版本更新
	 */
	public void doCheckVersion() {
		try {
			JSONObject json = new JSONObject();
			// The id 33 comes back as the id argument of httpResponse, which routes on it.
			HttpHelper.send(HttpParam.URL.CHECKVERSION, json, this,
					33, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void httpResponse(String data, int code, String message, int id) {
		Log.i("SettingActivity", "data = " + data + " message = " + message
				+ " id = " + id);
		switch (id) {
		case 33:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					if (!TextUtils.isEmpty(data)) {
						JSONObject json = new JSONObject(data);
						// This local url shadows the field, so the field keeps the value taken
						// from the intent.
						String url = json.getString("newUrl");
						// The value is unused, but getString throws JSONException when "version"
						// is missing, which skips both the toast and the download.
						json.getString("version");
						if (TextUtils.isEmpty(url)) {
							ToastUtil.showShotToast("开车吧已经是最新版本");
						} else {
							BaseUtils.downloadFileOnBrowser(this, url);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;

		default:
			break;
		}
	}
}
