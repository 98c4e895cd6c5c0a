/*
 * Carries one rule-authority row as a plain mutable bean. Each private field is read and written
 * only through its matching getter and setter, with no validation, defaults or cross-field checks,
 * so any field may be null until a caller sets it.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceRuleAuthorityDTO  implements Serializable {
	/**
	 * Fixed at 1, so changing it makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	*id
	* DB Comment:id
	*/
	private Long id;
	/**
	*考勤ID
	* DB Comment:考勤ID
	*/
	private Long ruleId;
	/**
	*权限项目权限值
	* DB Comment:权限项目权限值
	*/
	private String authorityValue;
	/**
	*创建时间
	* DB Comment:创建时间
	*/
	private Date createDate;
	/**
	*创建人
	* DB Comment:创建人
	*/
	private Long creator;
	/**
	*修改时间
	* DB Comment:修改时间
	*/
	private Date updateDate;
	/**
	*修改人
	* DB Comment:修改人
	*/
	private Long updater;


	public String getAuthorityValue(){
		return this.authorityValue;
	}

	/**
	 * Returns the stored Date instance itself, so a caller that mutates it also changes this
	 * object.
	 */
	public Date getCreateDate(){
		return this.createDate;
	}

	public Long getCreator(){
		return this.creator;
	}

	public Long getId(){
		return this.id;
	}

	public Long getRuleId(){
		return this.ruleId;
	}

	public Date getUpdateDate(){
		return this.updateDate;
	}

	public Long getUpdater(){
		return this.updater;
	}

	public void setAuthorityValue(String authorityValue) {
		this.authorityValue = authorityValue;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdater(Long updater) {
		this.updater = updater;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
