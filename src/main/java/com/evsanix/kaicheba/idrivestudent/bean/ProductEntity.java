/*
 * Serializable product bean. Every field is read-only except favorsList, which can be replaced as
 * a whole.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 驾校的产品（课程）。favorsList 由详情接口的favors填入，默认为空列表。
 */
public class ProductEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String schoolName;
	private String productName;
	/**
	 * Prices are strings and need parsing before any arithmetic.
	 */
	private String discountPrice;
	private String originalPrice;
	private String evaluate;
	private String telephone;
	private String address;
	private String description;
	private String schooltime;
	/**
	 * Starting as an empty list means getFavorsList never returns null unless setFavorsList is
	 * given null.
	 */
	private List<FavorsEntity> favorsList = new ArrayList<FavorsEntity>();

	public String getId() {
		return id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getProductName() {
		return productName;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}

	public String getSchooltime() {
		return schooltime;
	}

	public List<FavorsEntity> getFavorsList() {
		return favorsList;
	}

	public void setFavorsList(List<FavorsEntity> favorsList) {
		// Stores the caller's list itself, so later changes to that list show through here.
		this.favorsList = favorsList;
	}
}
