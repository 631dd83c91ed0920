/*
 * Serializable holder of three String values with unchecked accessors. It declares no
 * serialVersionUID, so any field change alters the computed stream identifier.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;

public class FavorsEntity implements Serializable{
	private String favorName;
	private String favorType;
	/**
	 * discount is kept as text, so it must be parsed before any calculation.
	 */
	private String discount;
	public FavorsEntity() {
		super();
	}
	public String getFavorName() {
		return favorName;
	}
	public void setFavorName(String favorName) {
		this.favorName = favorName;
	}
	public String getFavorType() {
		return favorType;
	}
	public void setFavorType(String favorType) {
		this.favorType = favorType;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	
}
