/*
 * Mutable holder for fourteen String values, exposed through getters and setters declared in a
 * different order from the fields. Nothing here validates or converts: dates, times, counts and
 * identifiers are stored exactly as set and stay null until then.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

public class CourseInfo {
	private String teacherid;
	private String projectid;
	private String hasnum;
	private String teachername;
	private String productid;
	private String appointdate;
	private String ptype;
	/**
	 * arrgenum and hasnum are text, so ordering them compares characters, not values. Under
	 * String.compareTo, "10" sorts before "9".
	 */
	private String arrgenum;
	private String rangid;
	private String arrgetimeid;
	/**
	 * endtime and starttime are independent Strings with no rule tying them together. An end
	 * earlier than the start, or either one missing, is accepted as is.
	 */
	private String endtime;
	private String starttime;
	private String weekday;
	/**
	 * projectname is carried alongside projectid, and nothing keeps the two consistent when one of
	 * them changes.
	 */
	private String projectname;

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getAppointdate() {
		return appointdate;
	}

	public void setAppointdate(String appointdate) {
		this.appointdate = appointdate;
	}

	public String getRangid() {
		return rangid;
	}

	public void setRangid(String rangid) {
		this.rangid = rangid;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getHasnum() {
		return hasnum;
	}

	public void setHasnum(String hasnum) {
		this.hasnum = hasnum;
	}

	public String getArrgetimeid() {
		return arrgetimeid;
	}

	public void setArrgetimeid(String arrgetimeid) {
		this.arrgetimeid = arrgetimeid;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getArrgenum() {
		return arrgenum;
	}

	public void setArrgenum(String arrgenum) {
		this.arrgenum = arrgenum;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

}
