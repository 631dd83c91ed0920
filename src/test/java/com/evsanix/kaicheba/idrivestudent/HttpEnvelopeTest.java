/*
 * Checks how HttpHelper reports failures: the test is its own listener, storing the four callback
 * values, and send waits until a callback arrives with request id 7. A missing endpoint gives 404
 * with the server's message and envelope, a non-JSON body gives BAD_JSON, and a port with no
 * server gives a negative code, the network message and empty data.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpHelper's envelope against the replacement server, and its error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpEnvelopeTest implements HttpResponseListener {
	private String data;
	private int code;
	private String message;
	private int id;

	@Override
	public void httpResponse(String data, int code, String message, int id) {
		this.data = data;
		this.code = code;
		this.message = message;
		this.id = id;
	}

	@Before
	public void serverUp() {
		Screens.awaitServer();
	}

	private void send(String url) {
		// Resetting id means the wait ends only on this request's callback, not a stale one.
		id = 0;
		HttpHelper.send(url, new JSONObject(), this, 7, false);
		Screens.waitFor(() -> id == 7);
	}

	@Test
	public void errorsReachTheListenerWithTheirCodes() throws Exception {
		send("https://gateway.example:18080/gateway/student/noSuchEndpoint");
		assertEquals(404, code);
		assertEquals("接口不存在", message);
		assertEquals(404, new JSONObject(data).getJSONObject("header").getInt("respCode"));

		send("https://gateway.example:18080/images/not-json.png");
		assertEquals(HttpHelper.BAD_JSON, code);

		send("https://gateway.example:18081/gateway/student/checkVersion");
		assertTrue(code < 0);
		assertEquals("网络链接失败", message);
		assertTrue(data.isEmpty());
	}
}
