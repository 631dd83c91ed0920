/*
 * Serializable record of seven String fields plus a choose flag that starts false, all with plain
 * getters and setters.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;

public class TestTimeOrder implements Serializable{
	private static final long serialVersionUID = 2345428874568430142L;

	/**
	 * isChoose starts false for every new instance, and isChoose() and setChoose() expose it to
	 * bean tools as the property choose.
	 */
	private boolean isChoose=false;
	private String id;//*ID
	private String name;//模拟
	private String examinetime;//日期
	private String exdays;//第几天
	/**
	 * haspeoples and hadhaspeoples are Strings, so comparing them needs parsing first. Under
	 * String.compareTo, "8" compares as greater than "12", though 8 is less.
	 */
	private String haspeoples;//总人数
	private String examdescription;//描述
	private String hadhaspeoples;//已有人数
	
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExaminetime() {
		return examinetime;
	}
	public void setExaminetime(String examinetime) {
		this.examinetime = examinetime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getExdays() {
		return exdays;
	}
	public void setExdays(String exdays) {
		this.exdays = exdays;
	}
	public String getHaspeoples() {
		return haspeoples;
	}
	public void setHaspeoples(String haspeoples) {
		this.haspeoples = haspeoples;
	}
	public String getExamdescription() {
		return examdescription;
	}
	public void setExamdescription(String examdescription) {
		this.examdescription = examdescription;
	}
	public String getHadhaspeoples() {
		return hadhaspeoples;
	}
	public void setHadhaspeoples(String hadhaspeoples) {
		this.hadhaspeoples = hadhaspeoples;
	}
	
}
