package com.evsanix.kaicheba.idrivestudent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.found.PerfectPourseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.ConfirmOrderActivity;
import com.evsanix.kaicheba.idrivestudent.data.BaseData;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：支付成功后回到确认订单（从订单中心支付时直接去选上课时间）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			ToastUtil.showShotToast("支付成功");
			Intent intent = new Intent();
			intent.putExtra("errCode", 0);
			intent.putExtra("productId", BaseData.productId);
			if (BaseData.jumpType == 1) {
				intent.setClass(this, ConfirmOrderActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent.setClass(this, PerfectPourseActivity.class);
			}
			startActivity(intent);
		} else {
			ToastUtil.showShotToast("支付未完成");
		}
		finish();
	}
}
