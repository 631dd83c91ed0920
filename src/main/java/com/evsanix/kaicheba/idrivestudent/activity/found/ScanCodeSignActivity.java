/*
 * Shows the details of a scanned sign-in QR code and, when confirmed, posts a sign-in request for
 * the current user. initData reads the QrCodeData and the scanning device's coordinates from the
 * launching Intent and fills the views bound in initView, so the views must be bound first. The
 * confirm button calls getSign. Its reply comes back to httpResponse under id 12057 and may call
 * selectPersonal, whose reply (id 61) opens PerfectPourseActivity with the user's product id. The
 * screen finishes after the sign-in reply, whatever its outcome.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.bean.QrCodeData;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.DateUtil;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描二维码的正式学员
 */
public class ScanCodeSignActivity extends BaseActivity implements
		HttpResponseListener {

	private TextView scan_SchoolId; // 学校
	private TextView scan_SubjectId; // 课程
	private TextView scan_timeId; // 时间
	private TextView scan_CoachId; // 签到教练
	private TextView scan_StudentId; // 签到学员
	private Button scan_okId; // 确定
	private Button scan_outId; // 返回
	/**
	 * Decoded QR payload from the Intent. When it is null, initData closes the screen; otherwise
	 * getSign reads the teacher, project, type, position and time from it.
	 */
	private QrCodeData qrdata;
	/**
	 * Longitude and latitude of the scanning device as text. initData replaces them with the
	 * Intent extras, and getSign joins them as "x,y" for slocation.
	 */
	private String coachX="0.0";
	private String coachY="0.0";
	private String style="1";

	@Override
	public void initView() {
		setLayout(R.layout.activity_scan_code_sign);
		setLeftBack();
		setTitleText("扫码详情");
		scan_SchoolId = (TextView) findViewById(R.id.scan_SchoolId);
		scan_SubjectId = (TextView) findViewById(R.id.scan_SubjectId);
		scan_timeId = (TextView) findViewById(R.id.scan_timeId);
		scan_CoachId = (TextView) findViewById(R.id.scan_CoachId);
		scan_StudentId = (TextView) findViewById(R.id.scan_StudentId);
		scan_okId = (Button) findViewById(R.id.scan_okId);
		scan_outId = (Button) findViewById(R.id.scan_outId);

	}

	@Override
	public void initData() {
		// The keys must match the ones SweepFragment puts: qrdata, coachx, coachy and style.
		qrdata = (QrCodeData) getIntent().getSerializableExtra("qrdata");
		coachX = getIntent().getStringExtra("coachx");
		coachY = getIntent().getStringExtra("coachy");
		style = getIntent().getStringExtra("style");
		 
		// Without a payload there is nothing to show or sign, so the user gets a toast and the
		// screen closes.
		if (qrdata == null) {
			showToast("扫描二维码失败");
			finish();
		} else {
			scan_SubjectId.setText(qrdata.getProjectName());
			scan_timeId.setText("签到时间："
					+ DateUtil.formatTimestamp("yyyy-MM-dd HH:mm:ss",
							qrdata.getTime()));
			scan_CoachId.setText("签到教练：" + qrdata.getuName());
			scan_StudentId.setText("签到学员："
					+ KaiCheBaApplication.getInstance().getUserInfo()
							.getRealname());
		}
	}

	@Override
	public void initAction() {
		scan_okId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSign();

			}
		});
		scan_outId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	public void getSign() {
		JSONObject json = new JSONObject();
		try {
			json.put("teacherid", qrdata.getuId());
			json.put("studentid", KaiCheBaApplication.getInstance()
					.getUserInfo().getId());
			json.put("projectgrpid", qrdata.getProjectId());
			json.put("type", qrdata.getType());
			// Positions are sent as "longitude,latitude" text. With coachX "113.2" and coachY
			// "23.1", slocation becomes "113.2,23.1", while tlocation uses the coordinates stored
			// in the QR payload.
			json.put("slocation", coachX + "," + coachY);
			json.put("tlocation", qrdata.getX() + "," + qrdata.getY());
			json.put("time", qrdata.getTime());
			json.put("style", "1");
			// Id 12057 routes the reply to the matching case in httpResponse.
			HttpHelper.send(HttpParam.URL.SIGN, json, this, 12057, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询个人相关信息
	 * 
	 */
	public void selectPersonal() {

		// Looks up the user's profile by phone number, and the reply arrives under id 61. Any
		// exception, for example from a missing user object, is only printed.
		try {
			UserInfo userInfo = KaiCheBaApplication.getInstance().getUserInfo();

			JSONObject json = new JSONObject();
			json.put("phone", userInfo.getTelephone());

			HttpHelper.send(HttpParam.URL.MINE_MESSAGE, json, this, 61, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void httpResponse(String data, int code, String message, int id) {
		switch (id) {
		case 12057:
			// On success, isFirstSign sits at the top level of data; on failure, it is nested
			// under body. If the field is missing or the data can't be parsed, the exception is
			// swallowed and the server message is still shown.
			if (code == HttpParam.RESPON_SUCCESS) {// 成功
				try {
					JSONObject json = new JSONObject(data);
					boolean isfirst = json.getBoolean("isFirstSign");
					if (isfirst) {
						selectPersonal();
					}
				} catch (Exception e) {

				}
				showToast(message);
			} else {// 失败
				try {
					JSONObject json = new JSONObject(data);
					boolean isfirst = json
							.getJSONObject("body")
							.getBoolean("isFirstSign");
					if (isfirst) {
						selectPersonal();
					}
				} catch (Exception e) {

				}
				showToast(message);
			}
			// Closes after every sign-in reply, success or not.
			finish();

			break;

		/**
		 * 查询个人信息
		 */
		case 61:

			// Only a successful, non-empty reply is parsed. Its student object is mapped to
			// UserInfo, and that object's product id is passed to PerfectPourseActivity.
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					if (!TextUtils.isEmpty(data)) {
						JSONObject jsonObject = new JSONObject(data);
						JSONObject student = jsonObject
								.getJSONObject("student");

						UserInfo info = JsonUtil.json2Entity(
								student.toString(), UserInfo.class);
						if (null != info) {
							Intent intent = new Intent();
							intent.putExtra("productId", info.getProductid());
							intent.setClass(this,
									PerfectPourseActivity.class);
							startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
        break;
		default:
			break;
		}

	}

}
