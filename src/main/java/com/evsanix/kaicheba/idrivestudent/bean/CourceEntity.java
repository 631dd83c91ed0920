/*
 * Serializable record of two int identifiers and ten String fields, each exposed through an
 * unchecked getter and setter. No serialVersionUID is declared, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field therefore makes earlier serialized forms
 * unreadable.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;

public class CourceEntity implements Serializable{
	/**
	 * The two int identifiers default to 0 when never set, so 0 cannot be told apart from an unset
	 * value; the String fields stay null instead.
	 */
	private int id;
	private int teacherId;
	private String planClassId;
	private String projectId;
	private String projectGrpId;
	private String planType;
	private String classname;
	private String courseDesc;
	/**
	 * Times, hour counts and the cycle are kept as raw Strings. Any arithmetic, such as comparing
	 * classhour with classhourall, needs the caller to parse them first.
	 */
	private String classtime;
	private String classhour;
	private String classhourall;
	private String classCycle;
	public CourceEntity() {
		super();
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}
	public String getPlanClassId() {
		return planClassId;
	}
	public void setPlanClassId(String planClassId) {
		this.planClassId = planClassId;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectGrpId() {
		return projectGrpId;
	}
	public void setProjectGrpId(String projectGrpId) {
		this.projectGrpId = projectGrpId;
	}
	public String getPlanType() {
		return planType;
	}
	public void setPlanType(String planType) {
		this.planType = planType;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getCourseDesc() {
		return courseDesc;
	}
	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}
	public String getClasstime() {
		return classtime;
	}
	public void setClasstime(String classtime) {
		this.classtime = classtime;
	}
	public String getClasshour() {
		return this.classhour;
	}
	public void setClasshour(String classhour) {
		this.classhour = classhour;
	}
	public String getClasshourall() {
		return classhourall;
	}
	public void setClasshourall(String classhourall) {
		this.classhourall = classhourall;
	}
	public String getClassCycle() {
		return classCycle;
	}
	public void setClassCycle(String classCycle) {
		this.classCycle = classCycle;
	}
	
}
