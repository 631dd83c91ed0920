/*
 * Read-only order bean. Because fields from more than one response share this class, any field can
 * be null for a given order, and only payed_status falls back to 0 instead.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;

/**
 * 订单。CREATE_ORDER、GET_ORDERLIST 返回的字段都在这里。
 */
public class OrderEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Two id fields, two product-name fields and two address fields exist side by side; nothing
	 * here merges them.
	 */
	private String id;
	private String order_id;
	private String order_num;
	/**
	 * product_name and productname are separate fields; neither getter falls back to the other.
	 */
	private String product_name;
	private String productname;
	/**
	 * Every money amount is a string and must be parsed before arithmetic.
	 */
	private String preferential_amount;
	private String product_amount;
	private String received_amount;
	private String order_amount;
	private String schooladdress;
	private String address;
	private String schoolname;
	private String schooltelephone;
	private String lessoncycle;
	private String name;
	private String idnumber;
	private String telephone;
	private String discountname;
	private String productid;
	/**
	 * Times are kept as already-formatted strings; nothing here parses them.
	 */
	private String create_time_format;
	private String pay_time_format;
	/**
	 * The only numeric field; it stays 0 when nothing sets it.
	 */
	private int payed_status;

	public String getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProductname() {
		return productname;
	}

	public String getPreferential_amount() {
		return preferential_amount;
	}

	public String getProduct_amount() {
		return product_amount;
	}

	public String getReceived_amount() {
		return received_amount;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getSchooladdress() {
		return schooladdress;
	}

	public String getAddress() {
		return address;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public String getSchooltelephone() {
		return schooltelephone;
	}

	public String getLessoncycle() {
		return lessoncycle;
	}

	public String getName() {
		return name;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getDiscountname() {
		return discountname;
	}

	public String getProductid() {
		return productid;
	}

	public String getCreate_time_format() {
		return create_time_format;
	}

	public String getPay_time_format() {
		return pay_time_format;
	}

	public int getPayed_status() {
		return payed_status;
	}
}
