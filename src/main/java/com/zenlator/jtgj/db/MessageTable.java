/*
 * Holds one message record as a DBFlow BaseModel, with plain getters and setters for its text
 * fields, four int fields, and a linked MessageDeptMobileTable. Apart from the odd naming of the
 * linked record, none of the accessors checks, converts or derives anything, and each one reads or
 * writes exactly one field. The linked record is kept in the field cms_tz_dept_mobile but exposed
 * through getMessageDeptMobileTable and setMessageDeptMobileTable, so the accessor names do not
 * match the field name.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Extends BaseModel, but the shown code has no table annotations, so none of these fields map to
 * columns here.
 */
public class MessageTable extends BaseModel {
	private String createDate;
	private String creator;
	private String deptId;
	private String updateDate;
	private String updater;
	private String content;
	private String fm;
	private String funcName;
	private String funcValue;
	private String id;
	/**
	 * These four int fields default to 0 until they are set, and the setters store any int value
	 * without checking its range.
	 */
	private int isClickcount;
	private int isComment;
	private int isConform;
	private int isLearntime;
	private String pubDate;
	private String realName;
	private String title;
	private String userName;

	/**
	 * This field has package access and no private modifier, so code in com.zenlator.jtgj.db can
	 * reach it directly as well as through the accessors.
	 */
	MessageDeptMobileTable cms_tz_dept_mobile;
	/**
	 * The four *Adress strings are stored and returned unchanged, with no checking of their
	 * format.
	 */
	private String commentAdress;
	private String clickcountAdress;
	private String conformAdress;
	private String learntimeAdress;

	public String getClickcountAdress() {
		return this.clickcountAdress;
	}

	public String getCommentAdress() {
		return this.commentAdress;
	}

	public String getConformAdress() {
		return this.conformAdress;
	}

	public String getContent() {
		return this.content;
	}

	public String getCreateDate() {
		return this.createDate;
	}
	public String getCreator() {
		return this.creator;
	}

	public String getDeptId() {
		return this.deptId;
	}
	public String getFm() {
		return this.fm;
	}

	public String getFuncName() {
		return this.funcName;
	}

	public String getFuncValue() {
		return this.funcValue;
	}
	public String getId() {
		return this.id;
	}

	public int getIsClickcount() {
		return this.isClickcount;
	}
	public int getIsComment() {
		return this.isComment;
	}

	public int getIsConform() {
		return this.isConform;
	}

	public int getIsLearntime() {
		return this.isLearntime;
	}
	public String getLearntimeAdress() {
		return this.learntimeAdress;
	}
	/**
	 * Returns the same object that was last passed to setMessageDeptMobileTable, or null if it was
	 * never set; it is not loaded from MessageDeptMobileTable_Table.
	 */
	public MessageDeptMobileTable getMessageDeptMobileTable() {
		return this.cms_tz_dept_mobile;
	}
	public String getPubDate() {
		return this.pubDate;
	}

	public String getRealName() {
		return this.realName;
	}

	public String getTitle() {
		return this.title;
	}
	public String getUpdateDate() {
		return this.updateDate;
	}

	public String getUpdater() {
		return this.updater;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setClickcountAdress(String clickcountAdress) {
		this.clickcountAdress = clickcountAdress;
	}

	public void setCommentAdress(String commentAdress) {
		this.commentAdress = commentAdress;
	}

	public void setConformAdress(String conformAdress) {
		this.conformAdress = conformAdress;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setFm(String fm) {
		this.fm = fm;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}
	public void setFuncValue(String funcValue) {
		this.funcValue = funcValue;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsClickcount(int isClickcount) {
		this.isClickcount = isClickcount;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public void setIsConform(int isConform) {
		this.isConform = isConform;
	}

	public void setIsLearntime(int isLearntime) {
		this.isLearntime = isLearntime;
	}

	public void setLearntimeAdress(String learntimeAdress) {
		this.learntimeAdress = learntimeAdress;
	}
	/**
	 * The parameter is stored in cms_tz_dept_mobile by reference, not copied, so later changes
	 * made through the caller's object are visible through the getter.
	 */
	public void setMessageDeptMobileTable(MessageDeptMobileTable messageDeptMobileTable) {
		this.cms_tz_dept_mobile = messageDeptMobileTable;
	}
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public void setUpdater(String updater) {
		this.updater = updater;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
