package com.ixronix.BooksManage;

import java.io.Serializable;

/**
 * A book tag (类型): its id and name. Passed between the tag list and the book search as the
 * "sign" extra.
 */
public class SignBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String lid;// 类型ID
	private String lname;// 类型名称

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}
}
