/*
 * Serializable course-group bean. Only the three int booking limits have setters; the ids and name
 * have getters only.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;

/**
 * 可预约的课程组，由ORDER_POWER的grpList或时间轴的vo解析而来。
 * bringOrderDays、allowOrderCounts、maxreserdurantion 由GET_TEACHER的allowParam覆盖。
 */
public class CourseOrder implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private String concatid;
	private String pName;
	private String productId;
	/**
	 * The int limits default to 0 when nothing sets them.
	 */
	private int bringOrderDays;
	private int allowOrderCounts;
	private int maxreserdurantion;

	public String getConcatid() {
		return concatid;
	}

	public String getpName() {
		return pName;
	}

	public String getProductId() {
		return productId;
	}

	public int getBringOrderDays() {
		return bringOrderDays;
	}

	public void setBringOrderDays(int bringOrderDays) {
		this.bringOrderDays = bringOrderDays;
	}

	public int getAllowOrderCounts() {
		return allowOrderCounts;
	}

	public void setAllowOrderCounts(int allowOrderCounts) {
		this.allowOrderCounts = allowOrderCounts;
	}

	public int getMaxreserdurantion() {
		return maxreserdurantion;
	}

	public void setMaxreserdurantion(int maxreserdurantion) {
		this.maxreserdurantion = maxreserdurantion;
	}
}
