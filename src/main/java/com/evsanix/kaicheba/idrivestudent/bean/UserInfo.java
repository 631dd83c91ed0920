/*
 * Mutable profile of the logged-in student. Every field except token and IDnumber has a setter.
 * clone gives a field-by-field copy; because all fields are immutable Strings, changing the copy
 * never touches the original.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

/**
 * 登录的学员，由KaiCheBaApplication保存。
 */
public class UserInfo implements Cloneable {
	private String id;
	/**
	 * There is no setter, so no method in this class ever changes the token.
	 */
	private String token;
	private String telephone;
	private String realname;
	/**
	 * IDnumber has no setter either, so it can only be read here.
	 */
	private String IDnumber;
	private String sex;
	private String address;
	private String picture;
	private String schoolid;
	private String schoolName;
	private String productid;
	private String productName;
	private String teacherId;
	private String teacherName;
	/**
	 * login_name and telephone are separate fields; neither is derived from the other.
	 */
	private String login_name;
	private String schedule_status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIDnumber() {
		return IDnumber;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSchoolid() {
		return schoolid;
	}

	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getSchedule_status() {
		return schedule_status;
	}

	public void setSchedule_status(String schedule_status) {
		this.schedule_status = schedule_status;
	}

	@Override
	public UserInfo clone() {
		try {
			// Object.clone copies each field reference; since every field is a String, the copy is
			// fully independent.
			return (UserInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable, so it is rethrown as an error
			// instead of being declared.
			throw new AssertionError(e);
		}
	}
}
