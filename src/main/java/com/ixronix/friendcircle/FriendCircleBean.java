/*
 * Serializable data holder for one friend-circle post: author name and phone, title, the jtbm and
 * jgbm codes, time, text, like state, comment and image counts, and the image paths. Every field
 * has a plain getter and setter with no checks, and the counts are kept as strings, not numbers.
 * The no-argument constructor leaves every field null and praise false.
 */
package com.ixronix.friendcircle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field type is a String, a boolean or an ArrayList of String, all of which are
 * serializable, so a bean can travel in an Intent extra or a Bundle.
 */
public class FriendCircleBean implements Serializable {
	private String aid; // id
	private String name;
	private String phone;
	private String title;
	private String jtbm;
	private String jgbm;
	private String time;
	private String content; // 内容
	private String praiseCount; // 点赞数
	private boolean praise; // 是否点赞
	private String cmtCount; // 评论数
	private String imageCount; // 图片数量
	/**
	 * The getter and setter pass this list reference straight through, so changes made through it
	 * by any holder show up in the bean.
	 */
	private ArrayList<String> pathlist; // 图片路径集

	public FriendCircleBean() {
		super();
	}

	public String getAid() {
		return aid;
	}

	public String getCmtCount() {
		return cmtCount;
	}

	public String getContent() {
		return content;
	}

	public String getImageCount() {
		return imageCount;
	}

	public String getJgbm() {
		return jgbm;
	}

	public String getJtbm() {
		return jtbm;
	}

	public String getName() {
		return name;
	}

	public ArrayList<String> getPathlist() {
		return pathlist;
	}

	public String getPhone() {
		return phone;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public boolean isPraise() {
		return praise;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setCmtCount(String cmtCount) {
		this.cmtCount = cmtCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}

	public void setJgbm(String jgbm) {
		this.jgbm = jgbm;
	}

	public void setJtbm(String jtbm) {
		this.jtbm = jtbm;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPathlist(ArrayList<String> pathlist) {
		this.pathlist = pathlist;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
