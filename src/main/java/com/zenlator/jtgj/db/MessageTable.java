package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Model holding a message's text, title, dates, authoring fields and per-message flags. It also
 * holds an optional MessageDeptMobileTable entry.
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
	 * The int fields start at 0 when never set, while the String fields start at null.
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
	 * Package-private, and named differently from its accessors getMessageDeptMobileTable and
	 * setMessageDeptMobileTable. Renaming the field does not rename the accessors, and renaming
	 * the accessors does not rename the field.
	 */
	MessageDeptMobileTable cms_tz_dept_mobile;
	/**
	 * The "Adress" spelling is also part of the public accessor names, so renaming these fields
	 * alone leaves the getters and setters unchanged.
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

	public void setClickcountAdress(String paramString) {
		this.clickcountAdress = paramString;
	}

	public void setCommentAdress(String paramString) {
		this.commentAdress = paramString;
	}

	public void setConformAdress(String paramString) {
		this.conformAdress = paramString;
	}

	public void setContent(String paramString) {
		this.content = paramString;
	}
	public void setCreateDate(String paramString) {
		this.createDate = paramString;
	}

	public void setCreator(String paramString) {
		this.creator = paramString;
	}

	public void setDeptId(String paramString) {
		this.deptId = paramString;
	}

	public void setFm(String paramString) {
		this.fm = paramString;
	}

	public void setFuncName(String paramString) {
		this.funcName = paramString;
	}
	public void setFuncValue(String paramString) {
		this.funcValue = paramString;
	}

	public void setId(String paramString) {
		this.id = paramString;
	}

	public void setIsClickcount(int paramInt) {
		this.isClickcount = paramInt;
	}

	public void setIsComment(int paramInt) {
		this.isComment = paramInt;
	}

	public void setIsConform(int paramInt) {
		this.isConform = paramInt;
	}

	public void setIsLearntime(int paramInt) {
		this.isLearntime = paramInt;
	}

	public void setLearntimeAdress(String paramString) {
		this.learntimeAdress = paramString;
	}
	/**
	 * Stores the given reference as is. Later changes to that object show through
	 * getMessageDeptMobileTable, and null is accepted.
	 */
	public void setMessageDeptMobileTable(MessageDeptMobileTable paramMessageDeptMobileTable) {
		this.cms_tz_dept_mobile = paramMessageDeptMobileTable;
	}
	public void setPubDate(String paramString) {
		this.pubDate = paramString;
	}

	public void setRealName(String paramString) {
		this.realName = paramString;
	}

	public void setTitle(String paramString) {
		this.title = paramString;
	}
	public void setUpdateDate(String paramString) {
		this.updateDate = paramString;
	}
	public void setUpdater(String paramString) {
		this.updater = paramString;
	}
	public void setUserName(String paramString) {
		this.userName = paramString;
	}
}
