package com.ixronix.T9;

/** A call with the caller's directory fields under their column names (qy, bmmc, cz). */
public class CallBean extends TelephoneRecord {
	public String getNumber() {
		return number;
	}

	public String getDate() {
		return date;
	}

	public String getQy() {
		return area;
	}

	public String getBmmc() {
		return department;
	}

	public String getCz() {
		return position;
	}
}
