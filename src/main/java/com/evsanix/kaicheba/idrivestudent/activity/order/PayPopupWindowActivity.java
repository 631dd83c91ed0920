/*
 * Dialog-style screen where the user picks how to pay for one order passed in the intent. Tapping
 * a row flips the weixin flag and showWay redraws both tick icons. Confirm either posts the order
 * number to fetch prepay parameters, answered in httpResponse, which hands them to WXPayUtil, or
 * shows an offline-payment dialog that sends a result back to the caller.
 */
package com.evsanix.kaicheba.idrivestudent.activity.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.DialogUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;
import com.evsanix.kaicheba.idrivestudent.wxapi.WXPayUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择支付方式：微信支付，或线下支付
 */
public class PayPopupWindowActivity extends Activity implements View.OnClickListener,
		HttpResponseListener {
	private ImageView weixin_yesorno, bank_yesorno;
	private ClickButton confirm_but;
	/**
	 * true 微信支付，false 线下支付
	 */
	private boolean weixin = true;
	private String orderNum, money, schoolName, schoolAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_dialog);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = getWindowManager().getDefaultDisplay().getWidth();

		// Only orderNum goes to the server; money, school name and address only fill the title and
		// the offline-payment message.
		orderNum = getIntent().getStringExtra("orderNum");
		money = getIntent().getStringExtra("money");
		schoolName = getIntent().getStringExtra("schoolName");
		schoolAddr = getIntent().getStringExtra("schoolAddr");
		((TextView) findViewById(R.id.t_title)).setText(
				getIntent().getStringExtra("productName") + "  " + money + "元");

		weixin_yesorno = (ImageView) findViewById(R.id.weixin_yesorno);
		bank_yesorno = (ImageView) findViewById(R.id.bank_yesorno);
		confirm_but = (ClickButton) findViewById(R.id.confirm_but);
		findViewById(R.id.weixin_relative).setOnClickListener(this);
		findViewById(R.id.xianxia_relative).setOnClickListener(this);
		confirm_but.setOnClickListener(this);
		// Draws the initial state with WeChat selected, since weixin starts true.
		showWay();
	}

	/**
	 * Exactly one of the two icons shows the tick, because both are driven by the single weixin
	 * flag.
	 */
	private void showWay() {
		weixin_yesorno.setImageResource(weixin ? R.drawable.yes_icon : R.drawable.no_icon);
		bank_yesorno.setImageResource(weixin ? R.drawable.no_icon : R.drawable.yes_icon);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the screen without setting a result.
		finish(); // 点击其它地方消失
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.weixin_relative:
				weixin = true;
				showWay();
				break;
			case R.id.xianxia_relative:
				weixin = false;
				showWay();
				break;
			case R.id.confirm_but:
				// The choice made with the two rows only takes effect here, when confirm is
				// pressed.
				if (weixin) {
					payPost();
				} else {
					DialogUtil.showXianxia(this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							// 回到报名页
							Intent intent = new Intent();
							// The caller reads result and jump from this intent under result code
							// 1; both carry the value 2 here.
							intent.putExtra("result", "2");
							intent.putExtra("jump", "2");
							setResult(1, intent);
							finish();
						}
					}, "请到" + schoolName + "（" + schoolAddr + "）线下支付" + money + "元");
				}
				break;
		}
	}

	/**
	 * 取微信支付的预支付参数
	 */
	private void payPost() {
		try {
			JSONObject json = new JSONObject();
			json.put("order_num", orderNum);
			// The reply arrives in httpResponse below; nothing else happens on this screen until
			// then.
			HttpHelper.sendSpecial(HttpParam.URL.PAYPOST, json, this, 12480, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void httpResponse(String data, int code, String message, int id) {
		// A non-success code shows the server message and leaves the screen open, so another way
		// can be chosen.
		if (code != HttpParam.RESPON_SUCCESS) {
			ToastUtil.showShotToast(message);
			return;
		}
		try {
			// data must be a JSON array whose first object holds the seven signed fields WXPayUtil
			// needs.
			JSONObject pay = new JSONArray(data).getJSONObject(0);
			new WXPayUtil(this, pay.getString("noncestr"), pay.getString("appid"),
					pay.getString("package"), pay.getString("partnerid"),
					pay.getString("prepayid"), pay.getString("timestamp"),
					pay.getString("sign")).startPay();
			// The screen closes once payment has been started, not when it completes.
			finish();
		} catch (Exception e) {
			// A missing field or a malformed array ends here and keeps the screen open.
			ToastUtil.showShotToast("微信支付失败");
		}
	}
}
