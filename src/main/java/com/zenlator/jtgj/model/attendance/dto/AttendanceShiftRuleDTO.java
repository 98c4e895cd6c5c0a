/*
 * Groups one shift-based rule with its shifts and its assigned staff as a mutable serializable
 * bean: scalar flags and ids sit beside a list of AttendanceShiftTimeDTO and a list of
 * AttendanceShiftUserDTO. The lists are held by reference and are neither created nor copied here,
 * so they stay null until set, and a caller's later edits to a list it passed in show up in this
 * object. For Java serialization to work, the List implementations used must be serializable; both
 * element types implement Serializable.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AttendanceShiftRuleDTO  implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	*唯一标示
	* DB Comment:唯一标示
	*/
	private Long id;
	/**
	*规则ID
	* DB Comment:规则ID
	*/
	private Long ruleId;
	/**
	*是否允许自由排班（0-否，1-是）
	* DB Comment:是否允许自由排班（0-否，1-是）
	*/
	private Integer isSelfShift;
	/**
	*是否允许员工申请排班（0-否，1-是）
	* DB Comment:是否允许员工申请排班（0-否，1-是）
	*/
	private Integer isApply;
	/**
	*考勤班次（全天 / 班次）
	* DB Comment:考勤班次（全天 / 班次）
	*/
	private List<AttendanceShiftTimeDTO> shift_time;
	/**
	 * 考勤人员
	 */
	private List<AttendanceShiftUserDTO> shift_user;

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


	public Date getCreateDate(){
		return this.createDate;
	}

	public Long getCreator(){
		return this.creator;
	}

	public Long getId(){
		return this.id;
	}

	public Integer getIsApply(){
		return this.isApply;
	}

	public Integer getIsSelfShift(){
		return this.isSelfShift;
	}

	public Long getRuleId(){
		return this.ruleId;
	}

	/**
	 * The getter name keeps the underscore, so bean-based mappers see the property as shift_time
	 * rather than shiftTime.
	 */
	public List<AttendanceShiftTimeDTO> getShift_time() {
		return shift_time;
	}

	public List<AttendanceShiftUserDTO> getShift_user() {
		return shift_user;
	}

	public Date getUpdateDate(){
		return this.updateDate;
	}

	public Long getUpdater(){
		return this.updater;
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

	public void setIsApply(Integer isApply) {
		this.isApply = isApply;
	}

	public void setIsSelfShift(Integer isSelfShift) {
		this.isSelfShift = isSelfShift;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public void setShift_time(List<AttendanceShiftTimeDTO> shift_time) {
		this.shift_time = shift_time;
	}

	public void setShift_user(List<AttendanceShiftUserDTO> shift_user) {
		this.shift_user = shift_user;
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
