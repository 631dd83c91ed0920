/*
 * Read-only class-location bean linking a named address to a product and a school by id.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

/**
 * 上课地点
 */
public class PerfectPourseEntity {
	private String name;
	private String address;
	private String productid;
	private String schoolid;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getProductid() {
		return productid;
	}

	public String getSchoolid() {
		return schoolid;
	}
}
