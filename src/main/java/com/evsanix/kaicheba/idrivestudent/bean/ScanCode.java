/*
 * Mutable holder for ten String values, each read and written through a plain getter and setter
 * pair with no checks. It does not implement Serializable, so unlike several sibling beans it
 * cannot go through Java serialization as is.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

public class ScanCode {
	private String id;
	private String projectgrpid;
	/**
	 * learnedhoursortimes and totalclassHours are both Strings. Any progress figure built from
	 * them needs parsing first, and a null or non-numeric value only fails at that point.
	 */
	private String learnedhoursortimes;
	private String totalclassHours;
	/**
	 * slocation and tlocation are two separate Strings with no format imposed, so their content
	 * depends entirely on what callers set.
	 */
	private String slocation;
	private String tlocation;
	private String teacherid;
	private String signtime;
	private String studentid;
	private String signstatus;

	public String getSignstatus() {
		return signstatus;
	}

	public void setSignstatus(String signstatus) {
		this.signstatus = signstatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectgrpid() {
		return projectgrpid;
	}

	public void setProjectgrpid(String projectgrpid) {
		this.projectgrpid = projectgrpid;
	}

	public String getLearnedhoursortimes() {
		return learnedhoursortimes;
	}

	public void setLearnedhoursortimes(String learnedhoursortimes) {
		this.learnedhoursortimes = learnedhoursortimes;
	}

	public String getTotalclassHours() {
		return totalclassHours;
	}

	public void setTotalclassHours(String totalclassHours) {
		this.totalclassHours = totalclassHours;
	}

	public String getSlocation() {
		return slocation;
	}

	public void setSlocation(String slocation) {
		this.slocation = slocation;
	}

	public String getTlocation() {
		return tlocation;
	}

	public void setTlocation(String tlocation) {
		this.tlocation = tlocation;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getSigntime() {
		return signtime;
	}

	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

}
