package com.evsanix.kaicheba.idrivestudent.http;

/**
 * 请求结果的回调，在发起请求的线程上调用
 */
public interface HttpResponseListener {
	/**
	 * @param data    成功时为body，失败时为整个返回
	 * @param code    返回码，成功为HttpParam.RESPON_SUCCESS
	 * @param message 提示信息
	 * @param id      发起请求时传入的id
	 */
	void httpResponse(String data, int code, String message, int id);
}
