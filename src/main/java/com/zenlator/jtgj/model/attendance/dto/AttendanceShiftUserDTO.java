/*
 * Records which shift one staff member works on one date under a shift rule, as a mutable
 * serializable bean: the rule id, the date, the member's mobile and name, jtbm, the shift-time id
 * and audit fields. All fields are boxed or reference values that only the caller sets. Nothing
 * here checks that a mobile appears once per date or that the shift id belongs to the rule.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceShiftUserDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	*唯一标示
	* DB Comment:唯一标示
	*/
	private Long id;
	/**
	*规则编码
	* DB Comment:规则编码
	*/
	private Long shiftRuleId;
	/**
	*具体日期
	* DB Comment:具体日期
	*/
	private Date dateday;
	/**
	*手机号（移动端员工ID）
	* DB Comment:手机号（移动端员工ID）
	*/
	private String mobile;
	/**
	*姓名
	* DB Comment:姓名
	*/
	private String name;
	/**
	*集团编码
	* DB Comment:集团编码
	*/
	private String jtbm;
	/**
	*员工ID（排班班次Id）
	* DB Comment:员工ID（排班班次Id）
	*/
	private Long shiftTimeId;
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

	/**
	 * Returns the stored java.util.Date, which carries a full timestamp. Any time-of-day part is
	 * kept, so comparing two days needs truncation by the caller.
	 */
	public Date getDateday(){
		return this.dateday;
	}

	public Long getId(){
		return this.id;
	}

	public String getJtbm(){
		return this.jtbm;
	}

	public String getMobile(){
		return this.mobile;
	}

	public String getName(){
		return this.name;
	}

	public Long getShiftRuleId(){
		return this.shiftRuleId;
	}

	public Long getShiftTimeId(){
		return this.shiftTimeId;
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

	public void setDateday(Date dateday) {
		this.dateday = dateday;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJtbm(String jtbm) {
		this.jtbm = jtbm;
	}

	/**
	 * Taken verbatim, with no trimming or format check.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShiftRuleId(Long shiftRuleId) {
		this.shiftRuleId = shiftRuleId;
	}

	public void setShiftTimeId(Long shiftTimeId) {
		this.shiftTimeId = shiftTimeId;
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
