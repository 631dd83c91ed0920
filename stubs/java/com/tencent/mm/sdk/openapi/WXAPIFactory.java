/*
 * Stand-in for the WeChat SDK (billing), which can't be had: creates the API object.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}
}
