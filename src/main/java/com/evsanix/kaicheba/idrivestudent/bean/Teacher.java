/*
 * Serializable teacher profile made of String fields plus a boolean selection flag that starts
 * false.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;

public class Teacher implements Serializable{
	/**
	 * The fixed serialVersionUID keeps saved or transmitted instances readable across compatible
	 * edits of the class.
	 */
	private static final long serialVersionUID = 6505707322422445625L;

	/**
	 * Because the accessors are isChoose() and setChoose(), bean tools see this as a property
	 * named choose, not isChoose.
	 */
	private boolean isChoose = false;
	private String id;//*ID
	private String name;//姓名
	private String schoolName;//学校
	private String faceurl;//头像
	private String grade;//星级评定
	private String qualifiedrate;//合格率
	private String telephone;//电话
	private String teachage;//教龄
	private String score;
	
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	/**
	 * The face-image accessors read and write the faceurl field. Mapping by accessor name
	 * therefore sees a property called faceimage, while field-based mapping sees faceurl.
	 */
	public String getFaceimage() {
		return faceurl;
	}
	public void setFaceimage(String faceurl) {
		this.faceurl = faceurl;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getQualifiedrate() {
		return qualifiedrate;
	}
	public void setQualifiedrate(String qualifiedrate) {
		this.qualifiedrate = qualifiedrate;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getTeachage() {
		return teachage;
	}
	public void setTeachage(String teachage) {
		this.teachage = teachage;
	}
	/**
	 * This static accessor only returns the constant above and is not an instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	
	
}
