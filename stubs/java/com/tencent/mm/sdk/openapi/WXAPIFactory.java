/*
 * Stand-in for the WeChat SDK (billing), which can't be had: creates the API object. Nothing is
 * paid unless a test itself calls setPaidForTest(true).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	static volatile boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	/** For tests only: whether the next payments are made. */
	public static void setPaidForTest(boolean pay) {
		paid = pay;
	}
}
