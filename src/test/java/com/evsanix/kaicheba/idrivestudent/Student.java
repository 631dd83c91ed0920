package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.MD5;
import com.evsanix.kaicheba.idrivestudent.wxapi.WXPayUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * A student on the replacement server: a fresh phone, the SMS codes from the server's log, and
 * requests sent through the app's HttpHelper.
 */
public final class Student {
	private Student() {
	}

	/** One reply as HttpHelper hands it on. */
	public static final class Reply implements HttpResponseListener {
		public String data;
		public int code;
		public String message;
		boolean done;

		@Override
		public void httpResponse(String data, int code, String message, int id) {
			this.data = data;
			this.code = code;
			this.message = message;
			this.done = true;
		}
	}

	public static String newPhone() {
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	public static Reply send(String url, JSONObject body) {
		final Reply reply = new Reply();
		HttpHelper.send(url, body, reply, 1, false);
		Screens.waitFor(() -> reply.done);
		return reply;
	}

	public static Reply sendSpecial(String url, JSONObject body) {
		final Reply reply = new Reply();
		HttpHelper.sendSpecial(url, body, reply, 1, false);
		Screens.waitFor(() -> reply.done);
		return reply;
	}

	/** The code the server last "sent" to the phone. */
	public static String smsCode(String phone, String purpose) {
		Pattern pattern = Pattern.compile("SMS to " + phone + " \\(" + purpose + "\\): (\\d{6})");
		String code = null;
		for (String line : ServerLog.lines()) {
			Matcher m = pattern.matcher(line);
			if (m.find()) {
				code = m.group(1);
			}
		}
		return code;
	}

	public static void register(String phone, String password) throws Exception {
		Screens.awaitServer();
		assertEquals(200, send(HttpParam.URL.GET_CODE, new JSONObject().put("phone", phone)).code);
		Reply reply = send(HttpParam.URL.REGISTER, new JSONObject().put("phone", phone)
				.put("pwd", MD5.getMD5(password)).put("validatecode", smsCode(phone, "register")));
		assertEquals(reply.message, 200, reply.code);
	}

	public static Reply login(String phone, String password) throws Exception {
		return send(HttpParam.URL.LOGIN, new JSONObject().put("phone", phone)
				.put("pwd", MD5.getMD5(password)));
	}

	/** Logs the student in and keeps it, as LoginActivity does. */
	public static UserInfo keepLogin(String phone) throws Exception {
		String json = new JSONObject(login(phone, "secret1").data).getString("student");
		UserInfo user = JsonUtil.json2Entity(json, UserInfo.class);
		KaiCheBaApplication.getInstance().setUserInfo(user, json);
		return user;
	}

	/** Registers a new student and keeps it logged in. */
	public static UserInfo loggedIn() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		return keepLogin(phone);
	}

	/** A logged-in student who ordered and paid the product and chose its first class period. */
	public static UserInfo enrolled(String productId) throws Exception {
		String phone = loggedIn().getTelephone();
		enrol(phone, productId);
		return keepLogin(phone);
	}

	/** The logged-in student orders the product. */
	public static Reply order(String phone, String productId) throws Exception {
		send(HttpParam.URL.GET_VALIDCODE, new JSONObject().put("telephone", phone));
		Reply order = send(HttpParam.URL.CREATE_ORDER, new JSONObject().put("productid", productId)
				.put("name", "张三").put("idnumber", "11010519491231002X").put("telephone", phone)
				.put("validcode", smsCode(phone, "order")).put("favortype", ""));
		assertEquals(order.message, 200, order.code);
		return order;
	}

	/** The WeChat prepay order for the student's order. */
	public static Reply payPost(String orderNum) throws Exception {
		return sendSpecial(HttpParam.URL.PAYPOST, new JSONObject().put("order_num", orderNum));
	}

	/** The student pays the order through WeChat, as the pay screen does; WeChat pays. */
	public static void pay(String orderNum) throws Exception {
		JSONObject pay = new JSONArray(payPost(orderNum).data).getJSONObject(0);
		Application app = RuntimeEnvironment.getApplication();
		WXAPIFactory.setPaidForTest(true);
		new WXPayUtil(app, pay.getString("noncestr"), pay.getString("appid"), pay.getString("package"),
				pay.getString("partnerid"), pay.getString("prepayid"), pay.getString("timestamp"), pay.getString("sign")).startPay();
		Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		shadowOf(app).getNextStartedActivity(); // WeChat's answer, once the server has the payment
		WXAPIFactory.setPaidForTest(false);
	}

	/** The logged-in student orders the product, pays and chooses its first class period. */
	public static void enrol(String phone, String productId) throws Exception {
		pay(new JSONObject(order(phone, productId).data).getString("order_num"));
		String period = new JSONObject(send(HttpParam.URL.PERFECTGET, new JSONObject().put("productid", productId)).data)
				.getJSONArray("classList").getJSONObject(0).getString("id");
		assertEquals(200, send(HttpParam.URL.PERFECTOK_TIME, new JSONObject().put("periodid", period)).code);
	}
}
