/*
 * A serializable record of eleven string fields describing a book order entry, with a getter and
 * setter for each field and no other logic. Because it implements Serializable, an instance can
 * travel as an Intent or Bundle extra.
 */
package com.ixronix.BooksManage;

import java.io.Serializable;

public class BookOrderBean  implements Serializable {

	 /**
	  * Every field starts null and stays null until its setter is called; each getter returns the
	  * field unchanged.
	  */
	 private String aid;
	 private String bookname;
	 private String ctime;
	 private String dqzt;
	 private String htime;
	 private String isbn;
	 private String jtime;
	 private String photo;
	 private String sjhm;
	 private String stime;
	 private String xm;
	public String getAid() {
		return aid;
	}
	public String getBookname() {
		return bookname;
	}
	public String getCtime() {
		return ctime;
	}
	public String getDqzt() {
		return dqzt;
	}
	public String getHtime() {
		return htime;
	}
	public String getIsbn() {
		return isbn;
	}
	public String getJtime() {
		return jtime;
	}
	public String getPhoto() {
		return photo;
	}
	public String getSjhm() {
		return sjhm;
	}
	public String getStime() {
		return stime;
	}
	public String getXm() {
		return xm;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setBookname(String bookname) {
		this.bookname = bookname;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public void setDqzt(String dqzt) {
		this.dqzt = dqzt;
	}
	public void setHtime(String htime) {
		this.htime = htime;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public void setJtime(String jtime) {
		this.jtime = jtime;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	 
}
