/*
 * Holds one attachment entry of a notice as plain fields with getters and setters; FileListPage
 * fills one per JSON element, shows filename, title and tzmc in a list row, and passes the rest to
 * the download screen when filepath names no existing file.
 */
package com.ixronix.filemanager;

import java.io.Serializable;

public class FileBean implements Serializable {

	private String aid;
	private String tzlx;
	private String tzmc;  //通知名称
	private String title;
	private String time;
	/**
	 * Stored as a double, but FileListPage sets it to 0 for every entry it builds.
	 */
	private double size;
	private String url;
	/**
	 * Filled from the JSON key "name", not "filename".
	 */
	private String filename;
	private String postfix;
	private String filepath;//本地路径
	
	public String getAid() {
		return aid;
	}
	public String getFilename() {
		return filename;
	}
	public String getFilepath() {
		return filepath;
	}
	public String getPostfix() {
		return postfix;
	}
	public double getSize() {
		return size;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public String getTzlx() {
		return tzlx;
	}
	public String getTzmc() {
		return tzmc;
	}
	public String getUrl() {
		return url;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}
	public void setSize(double size) {
		this.size = size;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTzlx(String tzlx) {
		this.tzlx = tzlx;
	}
	public void setTzmc(String tzmc) {
		this.tzmc = tzmc;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
