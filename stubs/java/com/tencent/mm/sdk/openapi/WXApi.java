/*
 * Stand-in for the WeChat SDK's API object and for WeChat itself. A pay request is answered as
 * WeChat answers: the result goes to the app's <package>.wxapi.WXPayEntryActivity, cancelled (-2,
 * unpaid) unless a test set payments to succeed; a paid order is first reported to the merchant
 * server's notify address, as WeChat's servers do.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class WXApi implements IWXAPI {
	/** The merchant server's notify address (the replacement server). */
	private static final String NOTIFY_URL = "https://gateway.example:18080/gateway/student/wxNotify";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";

	private final Context context;
	private String appId;

	WXApi(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof PayReq) || appId == null) {
			return false;
		}
		final PayReq pay = (PayReq) req;
		final boolean paid = WXAPIFactory.paid;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int errCode = paid && notifyMerchant(pay.prepayId) ? 0 : -2;
				main.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra(ERR_CODE, errCode);
						context.startActivity(intent);
					}
				});
			}
		}).start();
		return true;
	}

	private static boolean notifyMerchant(String prepayId) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
			connection.setDoOutput(true);
			String data = "{\"body\":{\"prepayid\":\"" + prepayId + "\"},\"header\":{}}";
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
			}
			String reply = new String(connection.getInputStream().readAllBytes(), "UTF-8");
			return reply.contains("\"respCode\":200");
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(ERR_CODE)) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(ERR_CODE, -1);
		handler.onResp(resp);
		return true;
	}
}
