/*
 * Scans sign-in QR codes and opens ScanCodeSignActivity for a code whose payload has user type
 * "c". A location request starts along with the view. When a fix arrives, its longitude and
 * latitude are stored, the scanner is told to scan again, and those coordinates are passed with
 * the scanned payload to the sign-in screen. A code that can't be parsed brings up a prompt, any
 * other code simply restarts scanning, and the scanner is paused and resumed along with the
 * fragment.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.QrCodeData;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.LBSUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.QRCodeScanner;
import com.evsanix.kaicheba.idrivestudent.zxing.activity.IOnScannerListener;

/**
 * 配班学员的扫码
 */
public class SweepFragment extends Fragment implements HttpResponseListener,BDLocationListener, IOnScannerListener {

	View contentView;
	private QRCodeScanner scanner;
	private LBSUtil lbs;
	private Dialog dialog;
	/**
	 * Longitude and latitude of this device. They stay 0.0 until a usable fix arrives.
	 */
	private double x;
	private double y;

	public SweepFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.sweep_fragment, null);
		initView(contentView);
		initData();
		return contentView;
	}

	public void initView(View view) {
		scanner = (QRCodeScanner) view.findViewById(R.id.ss_scanner_qrcodescanner);
		scanner.setOnCompletedListener(this);
		lbs = new LBSUtil(getActivity().getApplicationContext());
		lbs.setLbsListener(this);
		lbs.start();
	}

	public void initData() {
	}

	@Override
	public void httpResponse(String data, int code, String message, int id) {
	}

	@Override
	public void onCompleted(boolean isSucc, String str) {
		try {
			// If parsing throws, the prompt below is shown. A null result or a different user type
			// just restarts scanning.
			QrCodeData qrdata = JsonUtil.json2Entity(str, QrCodeData.class);
			if (qrdata != null && "c".equals(qrdata.getUserType())) {
				Intent intent=new Intent(getActivity(), ScanCodeSignActivity.class);
				// This device's position is passed under the coachx and coachy keys, which
				// ScanCodeSignActivity reads back and sends as slocation.
				intent.putExtra("coachx", String.valueOf(x));
				intent.putExtra("coachy", String.valueOf(y));
				intent.putExtra("style", "1");
				intent.putExtra("qrdata", qrdata);
				getActivity().startActivity(intent);
			} else {
				scanner.reScan();
			}
		} catch (Exception e) {
			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage("请扫描有效的签到二维码")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Scanning resumes only after the prompt is acknowledged.
							scanner.reScan();
						}
					}).show();
		}

	}

	/**
	 * BDLocationListener监听
	 */
	@Override
	public void onReceiveLocation(BDLocation loc) {
		lbs.stop();
		// Location updates stop at the first result. On a failed fix, the activity closes and a
		// long toast explains why.
		switch (loc.getLocType()) {
		case 61:// GPS定位结果
		case 161:// 网络定位结果
		case 65:
			x = loc.getLongitude();
			y = loc.getLatitude();
			scanner.reScan();
			break;
		default:
			getActivity().finish();
			ToastUtil.showLongToast("无法获取当前位置");
			break;
		}
	}

	/**
	 * 暂停扫描器
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Keeps the scanner paused and resumed in step with the fragment's own lifecycle.
		scanner.onPause();
	}

	/**
	 * 恢复扫描器
	 */
	@Override
	public void onResume() {
		super.onResume();
		scanner.onResume();
	}

	/**
	 * 停止定位
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (lbs != null && lbs.isStarted()) {
			lbs.stop();
		}
		lbs = null;
	}


}
