/*
 * Holds one white-list entry for a sign-in rule, identifying a person by group code, mobile number
 * and name, with creator and updater audit fields. It is a plain serializable holder whose setters
 * store values unchanged and whose getters return them as stored, with no validation of the mobile
 * number or code format.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户白名单
 * 
 */
public class AttendanceWhiteUserDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Long id;	

	/**
	 * 规则ID
	 */
	private Long ruleId;

	/**
	 * 集团办公编码
	 */
	private String jtbm;

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 用户名称
	 */
	private String name;

	/**
	 * 创建者
	 */
	private Long creator;	

	/**
	 * 创建日期
	 */
	private Date createDate;	

	/**
	 * 修改者
	 */
	private Long updater;	

	/**
	 * 修改日期
	 */
	private Date updateDate;

	public Date getCreateDate() {
		return createDate;
	}

	public Long getCreator() {
		return creator;
	}

	public Long getId() {
		return id;
	}

	public String getJtbm() {
		return jtbm;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * The property is name here, while AttendanceUserDTO calls the same kind of value username, so
	 * copying between the two needs an explicit mapping.
	 */
	public String getName() {
		return name;
	}

	public Long getRuleId() {
		return ruleId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public Long getUpdater() {
		return updater;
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

	public void setJtbm(String jtbm) {
		this.jtbm = jtbm;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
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
