/*
 * Holds only the selection flag, false by default, that the place list draws from.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

/**
 * 考试地点
 */
public class TestPlaceOrder {
	private boolean choose;

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
