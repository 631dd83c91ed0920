/*
 * Read-only driving school bean; all seven fields are strings, including the praise score and
 * lowest price, which must be parsed before any comparison.
 */
package com.evsanix.kaicheba.idrivestudent.bean;

import java.io.Serializable;

/**
 * 驾校
 */
public class DrivingEntity implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String pic;
	private String praise;
	private String telephone;
	private String address;
	private String lowerprice;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getPraise() {
		return praise;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return address;
	}

	public String getLowerprice() {
		return lowerprice;
	}
}
