/*
 * Mutable container with the same seven String fields and accessor names as ChooseCourse. It
 * declares no constructor, so only the compiler's default no-argument constructor exists. Setters
 * store values as given, including null, and getters return them unchanged.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

public class CourseChooseResult {
	private String teacherid;
	private String studentid;
	private String projectid;
	/**
	 * Every field, hasnum included, is a String with no format check, so a malformed value only
	 * shows up when some caller parses it.
	 */
	private String hasnum;
	private String appointTime;
	private String ptype;
	private String appointDate;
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
