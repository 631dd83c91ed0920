/*
 * Mutable holder for seven String values, each read and written through a plain getter and setter
 * pair with no validation, conversion or defaults, so every field stays null until set. It has the
 * same field set and accessor names as CourseChooseResult, so the two can be copied field by
 * field.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

public class ChooseCourse {
	private String teacherid;
	private String studentid;
	private String projectid;
	private String hasnum;
	private String appointTime;
	private String ptype;
	private String appointDate;
	/**
	 * The explicit no-argument constructor leaves every field null.
	 */
	public ChooseCourse() {
		super();
	}
	public String getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}
	public String getTeacherid() {
		return teacherid;
	}
	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}
	public String getProjectid() {
		return projectid;
	}
	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
	public String getHasnum() {
		return hasnum;
	}
	public void setHasnum(String hasnum) {
		this.hasnum = hasnum;
	}
	public String getPtype() {
		return ptype;
	}
	public void setPtype(String ptype) {
		this.ptype = ptype;
	}
	public String getAppointDate() {
		return appointDate;
	}
	public void setAppointDate(String appointDate) {
		this.appointDate = appointDate;
	}
	public String getStudentid() {
		return studentid;
	}
	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}
}
