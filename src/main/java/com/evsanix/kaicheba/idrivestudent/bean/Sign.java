/*
 * Mutable pair of an id and its cached JSON text; nothing here checks that the text parses.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

/**
 * 签到记录的本地缓存：id 为项目组id，json 为签到列表
 */
public class Sign {
	private String id;
	private String json;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
