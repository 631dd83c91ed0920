package com.evsanix.kaicheba.idrivestudent.util;

/**
 * 把一个class变成json string
 * 只需要包含toJSONString方法
 */
public interface JSONString {
	/**
	 * 在普通的bean里返回一个对象的string，
	 * 需要所有的bean类都包含这个方法
	 * @return 对象的json string
	 */
	public abstract String toJSONString();
}
