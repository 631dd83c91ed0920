/*
 * Serializable payload for a sign-in QR code with getters only. The full constructor fills every
 * field except userType, so an object built with it always has a null userType.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;

/**
 * 签到二维码的内容，以JSON写进二维码。userType 为 "c" 的是教练的签到码。
 */
public class QrCodeData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uId;
	private String uName;
	private String projectId;
	private String projectName;
	/**
	 * time is a long, while the coordinates are strings.
	 */
	private long time;
	/**
	 * Coordinates are kept as strings, so no numeric range or format is checked here.
	 */
	private String x;
	private String y;
	private String type;
	private String userType;

	public String getuId() {
		return uId;
	}

	public String getuName() {
		return uName;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public long getTime() {
		return time;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getType() {
		return type;
	}

	public String getUserType() {
		return userType;
	}

	/**
	 * Leaves every field null, and time at 0.
	 */
	public QrCodeData() {
	}

	public QrCodeData(String uId, String uName, String projectId, String projectName, long time,
			String x, String y, String type) {
		this.uId = uId;
		this.uName = uName;
		this.projectId = projectId;
		this.projectName = projectName;
		this.time = time;
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
