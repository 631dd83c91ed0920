/*
 * Mutable timeline record with a getter and a setter for every field.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.util.List;

/**
 * 学车之旅的一条记录。show、scanList 只在本地使用。
 */
public class TimeLine {
	private String id;
	/**
	 * type is the only int field; it reads 0 when nothing sets it.
	 */
	private int type;
	private String title;
	private String ctitle;
	private String content;
	private String phone;
	/**
	 * besure and passed are strings, not booleans, so their values can only be compared as text.
	 */
	private String besure;
	private String createtime;
	private String showcontent;
	private String passed;
	/**
	 * show starts false until setShow changes it.
	 */
	private boolean show;
	/**
	 * scanList starts null, unlike ProductEntity's favorsList, so callers must check for null
	 * before iterating.
	 */
	private List<ScanCode> scanList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCtitle() {
		return ctitle;
	}

	public void setCtitle(String ctitle) {
		this.ctitle = ctitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBesure() {
		return besure;
	}

	public void setBesure(String besure) {
		this.besure = besure;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getShowcontent() {
		return showcontent;
	}

	public void setShowcontent(String showcontent) {
		this.showcontent = showcontent;
	}

	public String getPassed() {
		return passed;
	}

	public void setPassed(String passed) {
		this.passed = passed;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public List<ScanCode> getScanList() {
		return scanList;
	}

	public void setScanList(List<ScanCode> scanList) {
		// Keeps the given list reference, not a copy, so later changes to that list show here.
		this.scanList = scanList;
	}
}
