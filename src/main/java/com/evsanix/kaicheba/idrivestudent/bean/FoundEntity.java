/*
 * Read-only recommended-course bean; schoolId and schoolName tie each course to its school.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

/**
 * 推荐课程
 */
public class FoundEntity {
	private String id;
	private String schoolId;
	private String schoolName;
	private String picture;
	private String productName;
	/**
	 * Both prices are kept as strings, so any arithmetic or comparison needs parsing first.
	 */
	private String originalPrice;
	private String discountPrice;
	private String schooltime;
	private String evaluate;

	public String getId() {
		return id;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getPicture() {
		return picture;
	}

	public String getProductName() {
		return productName;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getSchooltime() {
		return schooltime;
	}

	public String getEvaluate() {
		return evaluate;
	}
}
