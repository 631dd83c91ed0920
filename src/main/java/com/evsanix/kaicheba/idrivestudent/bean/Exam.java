/*
 * Serializable record of six String fields, each with a plain getter and setter and no validation.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;

public class Exam implements Serializable {
	/**
	 * 考试
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Pinning serialVersionUID to 1L keeps the stream identifier stable when fields are added, so
	 * older serialized Exam objects still load. Removing or retyping a field can still make them
	 * fail to load.
	 */
	private String id;
	private String schoolid;//学校ID
	private String examName;//考试名称
	/**
	 * tplid and productId are separate String keys, and nothing here checks that they agree.
	 */
	private String tplid;//对应项目组id
	private String productId;//报名项目id
	private String examdescription;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}
	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public String getTplid() {
		return tplid;
	}
	public void setTplid(String tplid) {
		this.tplid = tplid;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getExamdescription() {
		return examdescription;
	}
	public void setExamdescription(String examdescription) {
		this.examdescription = examdescription;
	}
}
