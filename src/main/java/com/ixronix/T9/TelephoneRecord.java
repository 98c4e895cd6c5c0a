package com.ixronix.T9;

/**
 * One call of the call log: number, caller name, time ("yyyy-MM-dd HH:mm:ss"), call type, and,
 * for a caller of the directory, the caller's unit, region (area), department and position.
 */
public class TelephoneRecord {
	public String id = "";
	public String name = "";
	protected String number = "";
	protected String date = "";
	protected String type = "";
	protected String unit = "";
	protected String area = "";
	protected String department = "";
	protected String position = "";
	protected boolean staff;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return number;
	}

	public String getCallTime() {
		return date;
	}

	public String getUnit() {
		return unit;
	}

	public String getArea() {
		return area;
	}

	public String getDepartment() {
		return department;
	}
}
