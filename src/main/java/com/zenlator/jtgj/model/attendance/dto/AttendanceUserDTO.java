/*
 * Carries one user's assignment to a sign-in rule, with an optional travel rule, the user's group
 * code, mobile number and name, plus creator and updater audit fields. Every field is a nullable
 * wrapper or reference with a plain getter and setter, and no method checks or converts values, so
 * any validation must happen where instances are filled.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户参与签到规则
 * 
 */
public class AttendanceUserDTO implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes; altering it
	 * breaks reading of data serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Long id;	

	private Long roleId;	

	/**
	 * 规则ID
	 */
	private Long ruleId;

	/**
	 * 出差规则ID
	 */
	private Long outRuleId;

	/**
	 * 创建者
	 */
	private Long creator;	

	/**
	 * 创建日期
	 */
	private Date createDate;	

	/**
	 * 更新者
	 */
	private Long updator;	

	/**
	 * 更新日期
	 */
	private Date updateDate;

	/**
	 * 集团办公编码
	 */
	private String jtbm;

	/**
	 * 随行手机号
	 */
	private String mobile;

	/**
	 * 随行用户名称
	 */
	private String username;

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

	public Long getOutRuleId() {
		return outRuleId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public Long getRuleId() {
		return ruleId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	/**
	 * Spelled updator here, while the other attendance DTOs use updater, so mapping by bean
	 * property name must match this spelling.
	 */
	public Long getUpdator() {
		return updator;
	}

	public String getUsername() {
		return username;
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

	public void setOutRuleId(Long outRuleId) {
		this.outRuleId = outRuleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdator(Long updator) {
		this.updator = updator;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
