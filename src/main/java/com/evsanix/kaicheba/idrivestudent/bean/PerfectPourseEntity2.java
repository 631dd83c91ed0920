/*
 * Class-period bean; ischeck is its only settable field and starts false.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

/**
 * 上课时间（期）
 */
public class PerfectPourseEntity2 {
	private String id;
	private String name;
	private String period;
	private String time;
	private boolean ischeck;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPeriod() {
		return period;
	}

	public String getTime() {
		return time;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
