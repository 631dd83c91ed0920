/*
 * Message bean with a setter for every field but getters only for createtime, content and title,
 * so those three are the only fields other code can read back.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

/**
 * 消息
 */
public class NewsCenterEntity {
	private String id;
	private String createtime;
	private String content;
	private String title;
	private String sendpeople;
	private String status;
	private String publisherid;
	private String del_flag;
	private String checkerid;
	/**
	 * Like status, type is kept as a string, and neither has a getter.
	 */
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSendpeople(String sendpeople) {
		this.sendpeople = sendpeople;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPublisherid(String publisherid) {
		this.publisherid = publisherid;
	}

	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}

	public void setCheckerid(String checkerid) {
		this.checkerid = checkerid;
	}

	public void setType(String type) {
		this.type = type;
	}
}
