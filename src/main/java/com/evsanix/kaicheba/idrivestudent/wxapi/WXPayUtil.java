/*
 * Sends a WeChat payment request built from values the caller supplies, such as a prepay ID and an
 * already computed signature. The constructor stores those values, creates the SDK API object and
 * registers the app ID. startPay then fills the single PayReq and hands it to the SDK. No signing
 * happens here: the given sign is copied into the request unchanged.
 */
package com.evsanix.kaicheba.idrivestudent.wxapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayUtil {
	private static final String TAG = "WXPayUtil----";
	final IWXAPI msgApi;
	private PayReq req;
	Map<String, String> resultunifiedorder;
	private Context context;
	// 下面的参数需要微信支付返回的数据
	private String nonceStr;
	private String packages;
	private String partnerId;
	private String prepayId;
	private String timeStamp;
	private String sign;
	private String openID;
	
	public WXPayUtil( Context context, String noncestr, String openid,
			String packagevalue, String partnerid, String prepayid, String timestamp,String sign){
		this.context=context;
		this.nonceStr=noncestr;
		this.sign=sign;
		this.openID=openid;
		this.timeStamp=timestamp;
		this.packages=packagevalue;
		this.partnerId=partnerid;
		this.prepayId=prepayid;
		
		// The API object is created without an app ID, so registerApp must run before any request
		// is sent.
		msgApi = WXAPIFactory.createWXAPI(context, null);
		req = new PayReq();
		msgApi.registerApp(Constants.APP_ID);
	}
	
	/**
	 * Each call overwrites the same PayReq with the stored values and sends it again.
	 */
	public void startPay(){
		genPayReq();
	}

	// 生成支付请求
	private void genPayReq() {
		// The app ID slot is filled from the openid constructor argument, not from
		// Constants.APP_ID.
		req.appId = openID;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr; // 随机串，防重发
		req.timeStamp = timeStamp; // 时间戳，防重发
		req.sign = sign; // 签名

		Log.i(">>>>", "appId=" + req.appId + "\n partnerId=" + req.partnerId
				+ "\n prepayId=" + req.prepayId + "\n packageValue="
				+ req.packageValue + "\n nonceStr=" + req.nonceStr
				+ "\n timeStamp=" + req.timeStamp + "\n sign="+sign);

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = sign;
		Log.e("orion111", signParams.toString());

		sendPayReq();
	}

	// 调用微信发送支付请求
	private void sendPayReq() {
		Log.i(">>>>", "req=" + req);
		msgApi.registerApp(Constants.APP_ID);
		// The payment outcome is not reported back through this class; sendReq's return value is
		// ignored.
		msgApi.sendReq(req);
	}

}
