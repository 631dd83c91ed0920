/*
 * Stand-in for the WeChat SDK's result: errCode 0 is done, -2 is cancelled (not paid).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
