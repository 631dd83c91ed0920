/*
 * Generates and shows a sign-in QR code for the current user, tied to a chosen class and the
 * device's position. The steps run in order: location fix, then the class-list request, then a
 * choice of class, then the QR image. The choice is made automatically when there is one class and
 * from a dialog when there are several. Fourteen minutes after each image, the Handler runs this
 * fragment, which fetches the server time and regenerates the code with it. A failed location fix,
 * an empty class list or a dialog closed without a choice all close the host activity.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.QrCodeData;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.DialogUtil;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.LBSUtil;
import com.evsanix.kaicheba.idrivestudent.util.QRCodeHelper;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配班学员的签到二维码
 */
public class SignCodeFragment extends Fragment implements
		BDLocationListener, HttpResponseListener, DialogInterface.OnDismissListener,
		AdapterView.OnItemClickListener, Runnable {

	View contentView;
	private LBSUtil lbs;
	private Dialog dialog;
	/**
	 * Longitude and latitude from the location fix, written into the QR payload as text.
	 */
	private double x;
	private double y;
	private TextView qrc_sign_name_textview;
	private TextView qrc_sign_subject_textview;
	private ImageView qrc_sign_code_imageview;
	private Bitmap bitmap;
	/**
	 * pArray holds the class list from the server, and choose is the entry picked from it. choose
	 * stays null until a choice is made, which is what onDismiss checks.
	 */
	private JSONArray pArray;
	private JSONObject choose;
	private Handler timer;
	/**
	 * Time reported by the server and embedded in the QR payload. It is updated from each
	 * class-list or time reply.
	 */
	private long serverTime;

	public SignCodeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.signcode_fragment, null);
		initView(contentView);
		lbs = new LBSUtil(getActivity()
				.getApplicationContext());
		lbs.setLbsListener(this);
		// Location comes first: the class list is only requested once a fix arrives in
		// onReceiveLocation.
		lbs.start();
		return contentView;
	}

	public void initView(View view) {
		qrc_sign_name_textview = (TextView) view
				.findViewById(R.id.qrc_sign_name_textview);
		qrc_sign_name_textview.setText(KaiCheBaApplication.getInstance()
				.getUserInfo().getSchoolName());
		qrc_sign_subject_textview = (TextView) view
				.findViewById(R.id.qrc_sign_subject_textview);
		qrc_sign_code_imageview = (ImageView) view
				.findViewById(R.id.qrc_sign_code_imageview);
		timer = new Handler();
	}

	/**
	 * 获取服务器时间
	 */
	private void doGetServerTime() {
		try {
			JSONObject json = new JSONObject();
			HttpHelper
					.send("https://interface.school.example:18080/carbyGateway/school/getSystemTime",
							json, this, 27, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取签到班级
	 */
	private void doGetSignLst() {
		HttpHelper.send(
				"https://interface.school.example:18080/carbyGateway/student/signRange",
				new JSONObject(), this, 2152, true);
	}

	@Override
	public void httpResponse(String data, int code, String message, int id) {
		try {
			// A non-success reply only shows the server message and ends the chain there. After a
			// failed time reply, no further refresh is scheduled.
			if (code != HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast(message);
			} else {
				switch (id) {
				case 27:
					// 获取当前服务器时间
					serverTime = new JSONObject(data).optLong("time");
					refreshQRCode();
					break;
				case 2152:
					JSONObject jo = new JSONObject(data);
					serverTime = jo.optLong("time");
					pArray = jo.optJSONArray("rangeList");
					// A missing rangeList leaves pArray null, so the length call throws and the
					// catch shows the failure toast.
					switch (pArray.length()) {
					case 0:
						ToastUtil.showShotToast("当前无课程,无法生成签到码");
						getActivity().finish();
						break;
					case 1:
						// A single class is selected directly, as if the first list row had been
						// tapped; onItemClick never reads the null views.
						onItemClick(null, null, 0, 0);
						break;
					default:
						List<String> lst = new ArrayList<String>(pArray.length());
						for (int i = 0; i < pArray.length(); i++) {
							JSONObject pjo = pArray.optJSONObject(i);
							// Each row reads "subject：group", the same text used for the subject
							// label and the payload name.
							lst.add(pjo.optString("subjectName") + "：" + pjo.optString("grpname"));
						}
						dialog = new DialogUtil(getActivity())
								.showListDialog(lst, this);
						// Closing the dialog without a choice ends the screen through onDismiss.
						dialog.setOnDismissListener(this);
						break;
					}
					break;
				}
			}
		} catch (Exception e) {
			ToastUtil.showShotToast("二维码生成失败");
		}

	}

	/**
	 * 刷新二维码
	 */
	private void refreshQRCode() {
		try {
			// The previous image is recycled before a new one is built, so only one QR bitmap is
			// held at a time.
			releaseBitmap();
			UserInfo info = KaiCheBaApplication.getInstance()
					.getUserInfo();
			String pid = choose.optString("id");
			String pName = choose.optString("subjectName") + "："
					+ choose.optString("grpname");
			String pModel = choose.optString("computerModel");
			QrCodeData qrdata = new QrCodeData(info.getId(), info
					.getRealname(), pid, pName, serverTime, String.valueOf(x),
					String.valueOf(y), pModel);
			bitmap = new QRCodeHelper(getActivity())
					.getQRImage(JsonUtil.entity2Json(qrdata));
			qrc_sign_code_imageview.setImageBitmap(bitmap);
			// Schedules run after 14 × 60 × 1000 = 840000 ms. The refresh after that is scheduled
			// from the resulting time reply, not from here.
			timer.postDelayed(this, 14 * 60 * 1000);
		} catch (Exception e) {
			ToastUtil.showShotToast("二维码生成失败");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// choose must be set before the dialog is cancelled. Cancelling leads to onDismiss, which
		// would otherwise see null and finish the activity.
		choose = pArray.optJSONObject(position);

		qrc_sign_subject_textview.setText(choose.optString("subjectName") + "："
				+ choose.optString("grpname"));
		refreshQRCode();
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * 释放二维码Bitmap
	 */
	private void releaseBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	/**
	 * BDLocationListener监听
	 */
	@Override
	public void onReceiveLocation(BDLocation loc) {
		// One fix is enough, so location updates stop at the first result, whatever its type.
		// Types 61, 161 and 65 are used as positions; any other type closes the activity.
		lbs.stop();
		switch (loc.getLocType()) {
		case 61:// GPS定位结果
		case 161:// 网络定位结果
		case 65:
			x = loc.getLongitude();
			y = loc.getLatitude();
			doGetSignLst();
			break;
		default:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseBitmap();
		if (lbs != null && lbs.isStarted()) {
			lbs.stop();
		}
		lbs = null;
		// Removing the pending refresh stops run from firing after the fragment is destroyed.
		timer.removeCallbacks(this);
		timer = null;
		pArray = null;
		choose = null;
	}

	@Override
	public void run() {
		doGetServerTime();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (choose == null) {
			getActivity().finish();
		}
	}
}
