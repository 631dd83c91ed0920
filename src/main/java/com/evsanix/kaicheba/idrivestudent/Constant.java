/*
 * Holds app-wide constants: image directory paths and the label arrays for the sign-up page
 * filters.
 */
package com.evsanix.kaicheba.idrivestudent;

/**
 * 常量
 */
public class Constant {
	/**
	 * SD卡上的图片目录
	 */
	public static final String IMG_PATH = "/kaicheba/img/";
	/**
	 * 没有SD卡时应用内的图片目录
	 */
	public static final String IMG_APP_PATH = "/data/data/com.evsanix.kaicheba.idrivestudent/img/";

	/**
	 * 报名页的筛选项，下标即请求取值的依据，顺序不可改
	 */
	public static final String[] DRIVELIST_CITY = {"全部城市", "南京"};
	/**
	 * Like the city list, index 0 here is the all option, so a real category or discount starts at
	 * index 1.
	 */
	public static final String[] DRIVELIST_CATEGORY = {"全部类别", "C1手动挡", "C2自动挡"};
	public static final String[] DRIVELIST_DiSCOUNT = {"全部优惠", "学生优惠", "教练优惠"};
	/**
	 * Unlike the other filters, the price list has no all entry, so index 0 is already the lowest
	 * band.
	 */
	public static final String[] DRIVELIST_PRICE = {"3000元以下", "3000-4000元", "4000-5000元",
			"5000元以上"};
}
