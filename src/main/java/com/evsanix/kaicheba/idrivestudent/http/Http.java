/*
 * Package-private, so only the http package creates or reads it; its three fields are set together
 * in the constructor.
 */
package com.evsanix.kaicheba.idrivestudent.http;

/**
 * 一次请求的结果：data 为返回的数据，code 为返回码，msg 为提示信息
 */
class Http {
	String data;
	int code;
	String msg;

	Http(String data, int code, String msg) {
		this.data = data;
		this.code = code;
		this.msg = msg;
	}
}
