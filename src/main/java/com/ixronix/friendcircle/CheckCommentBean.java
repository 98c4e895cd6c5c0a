package com.ixronix.friendcircle;

import java.util.ArrayList;

/**
 * A new comment on, or mention of, the user in the friend circle, as the server lists it (CheckComment).
 */
public class CheckCommentBean {
	private String aid;
	private String bmmc;
	private String ch;
	private String cmtjson;
	private String count;
	private String fhch;
	private String fhid;
	private String fhxm;
	private String jgbm;
	private String jgmc;
	private String jtmc;
	private String nr;
	private String pyqid;
	private String qymc;
	private String tpsl;
	private ArrayList<String> tplist;
	private String xm;
	private String cmttime;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setBmmc(String bmmc) {
		this.bmmc = bmmc;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getCmtjson() {
		return cmtjson;
	}

	public void setCmtjson(String cmtjson) {
		this.cmtjson = cmtjson;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setFhch(String fhch) {
		this.fhch = fhch;
	}

	public void setFhid(String fhid) {
		this.fhid = fhid;
	}

	public void setFhxm(String fhxm) {
		this.fhxm = fhxm;
	}

	public void setJgbm(String jgbm) {
		this.jgbm = jgbm;
	}

	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}

	public void setJtmc(String jtmc) {
		this.jtmc = jtmc;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}

	public void setPyqid(String pyqid) {
		this.pyqid = pyqid;
	}

	public void setQymc(String qymc) {
		this.qymc = qymc;
	}

	public void setTpsl(String tpsl) {
		this.tpsl = tpsl;
	}

	public void setTplist(ArrayList<String> tplist) {
		this.tplist = tplist;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public void setCmttime(String cmttime) {
		this.cmttime = cmttime;
	}
}
