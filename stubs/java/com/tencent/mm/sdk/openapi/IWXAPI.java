/*
 * Stand-in for the WeChat SDK's API.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	/** Hands the result WeChat delivered in the intent to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
