/*
 * Holds the settings of one attendance rule as a mutable serializable bean: an id and jtbm, a
 * name, a rule type, a set of Integer flags and counts, reminder offsets, and audit fields. Every
 * field is boxed, so each starts as null and stays null until its setter runs, and nothing here
 * supplies defaults. Getters and setters only pass references in and out, without range checks, so
 * coded values outside the documented sets pass through unchanged and any validation has to happen
 * in the callers.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceRuleDTO implements Serializable {
	/**
	 * Fixed at 1, so default serialization accepts streams written by other shapes of this class
	 * as long as the value matches, and any field missing from the stream is left null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	*唯一标示
	* DB Comment:唯一标示
	*/
	private Long id;
	/**
	*集团编码
	* DB Comment:集团编码
	*/
	private String jtbm;
	/**
	*规则名称
	* DB Comment:规则名称
	*/
	private String name;
	/**
	*规则类型（1-固定排班，2-自由排班）
	* DB Comment:规则类型（1-固定排班，2-自由排班）
	*/
	private Integer ruleType;
	/**
	*是否拍照（0-是，1-否）
	* DB Comment:是否拍照（0-是，1-否）
	*/
	private Integer isCamera;
	/**
	*是否允许补卡（0-是，1-否）
	* DB Comment:是否允许补卡（0-是，1-否）
	*/
	private Integer isHelp;
	/**
	*是否需要地理位置（0-需要，1-不需要）
	* DB Comment:是否需要地理位置（0-需要，1-不需要）
	*/
	private Integer isLocation;
	/**
	*是否需要wifi（0-需要，1-不需要）
	* DB Comment:是否需要wifi（0-需要，1-不需要）
	*/
	private Integer isWifi;
	/**
	*是否需要外勤上报（0-需要，1-不需要）
	* DB Comment:是否需要外勤上报（0-需要，1-不需要）
	*/
	private Integer isReport;
	/**
	*外勤打卡状态（0-无异常规则，1-外勤异常（打卡状态正常），2-考勤异常（打卡状态异常））
	* DB Comment:外勤打卡状态（0-无异常规则，1-外勤异常（打卡状态正常），2-考勤异常（打卡状态异常））
	*/
	private Integer outRangeState;
	/**
	*是否可以提前多少天申请（0-不可以，1-可以[以‘天’为单位]）
	* DB Comment:是否可以提前多少天申请（0-不可以，1-可以[以‘天’为单位]）
	*/
	private Integer isAllowApply;
	/**
	*可以提前申请天数（单位：天）
	* DB Comment:可以提前申请天数（单位：天）
	*/
	private Integer applyDay;
	/**
	*是否可以提前多少分钟申请（0-不可以，1-可以[以‘分钟’为单位]）
	* DB Comment:是否可以提前多少分钟申请（0-不可以，1-可以[以‘分钟’为单位]）
	*/
	private Integer isIgnoreDay;
	/**
	*可以提前申请时间（单位：分钟）
	* DB Comment:可以提前申请时间（单位：分钟）
	*/
	private Integer applyMonth;
	/**
	*加班方式（0-顺延至下月，1-顺延至下下月）
	* DB Comment:加班方式（0-顺延至下月，1-顺延至下下月）
	*/
	private Integer overtimeType;
	/**
	*是否加点白名单（0-否，1-是）
	* DB Comment:是否加点白名单（0-否，1-是）
	*/
	private Integer isWhiteUser;
	/**
	*是否开启白名单（0-否，1-是）
	* DB Comment:是否开启白名单（0-否，1-是）
	*/
	private Integer isMustDay;
	/**
	*上班提醒时间，以分钟为单位(打卡前多少分钟提醒，小于0，不提醒，an以前端设定为准【以前端设定为准】)
	* DB Comment:上班提醒时间，以分钟为单位(打卡前多少分钟提醒，小于0，不提醒，an以前端设定为准【以前端设定为准】)
	*/
	private Integer reminderOnTime;
	/**
	*下班提醒时间，以分钟为单位(打卡前多少分钟提醒，小于0，不提醒，an以前端设定为准【以前端设定为准】)
	* DB Comment:下班提醒时间，以分钟为单位(打卡前多少分钟提醒，小于0，不提醒，an以前端设定为准【以前端设定为准】)
	*/
	private Integer reminderOffTime;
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

	/**
	 * Returned as stored. Nothing ties it to getIsAllowApply, so a caller that honours that flag
	 * must read it separately before treating the day count as meaningful.
	 */
	public Integer getApplyDay(){
		return this.applyDay;
	}

	/**
	 * Stored independently of getIsIgnoreDay, so one may be set while the other stays null, and
	 * callers must check both.
	 */
	public Integer getApplyMonth(){
		return this.applyMonth;
	}

	public Date getCreateDate(){
		return this.createDate;
	}

	public Long getCreator(){
		return this.creator;
	}

	public Long getId(){
		return this.id;
	}

	public Integer getIsAllowApply(){
		return this.isAllowApply;
	}

	public Integer getIsCamera(){
		return this.isCamera;
	}

	public Integer getIsHelp(){
		return this.isHelp;
	}

	public Integer getIsIgnoreDay(){
		return this.isIgnoreDay;
	}

	public Integer getIsLocation(){
		return this.isLocation;
	}

	public Integer getIsMustDay(){
		return this.isMustDay;
	}

	public Integer getIsReport(){
		return this.isReport;
	}

	public Integer getIsWhiteUser(){
		return this.isWhiteUser;
	}

	public Integer getIsWifi(){
		return this.isWifi;
	}

	public String getJtbm(){
		return this.jtbm;
	}

	public String getName(){
		return this.name;
	}

	public Integer getOutRangeState(){
		return this.outRangeState;
	}

	public Integer getOvertimeType(){
		return this.overtimeType;
	}

	/**
	 * Returns the raw offset without interpretation, including negative values and null, so
	 * deciding whether to send a reminder is left to whoever reads it.
	 */
	public Integer getReminderOffTime(){
		return this.reminderOffTime;
	}

	public Integer getReminderOnTime(){
		return this.reminderOnTime;
	}

	/**
	 * Returns the raw code. An unset rule gives null, and unboxing that into an int throws a
	 * NullPointerException.
	 */
	public Integer getRuleType(){
		return this.ruleType;
	}

	public Date getUpdateDate(){
		return this.updateDate;
	}

	public Long getUpdater(){
		return this.updater;
	}

	public void setApplyDay(Integer applyDay) {
		this.applyDay = applyDay;
	}

	public void setApplyMonth(Integer applyMonth) {
		this.applyMonth = applyMonth;
	}

	/**
	 * Stores the caller's Date reference without copying it, so later changes to that Date object
	 * show through getCreateDate.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	/**
	 * Replaces the key outright. Nothing here updates the records that refer to a rule through
	 * their own ruleId fields, such as the authority and shift-rule beans.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public void setIsAllowApply(Integer isAllowApply) {
		this.isAllowApply = isAllowApply;
	}

	public void setIsCamera(Integer isCamera) {
		this.isCamera = isCamera;
	}

	public void setIsHelp(Integer isHelp) {
		this.isHelp = isHelp;
	}

	public void setIsIgnoreDay(Integer isIgnoreDay) {
		this.isIgnoreDay = isIgnoreDay;
	}

	public void setIsLocation(Integer isLocation) {
		this.isLocation = isLocation;
	}

	public void setIsMustDay(Integer isMustDay) {
		this.isMustDay = isMustDay;
	}

	public void setIsReport(Integer isReport) {
		this.isReport = isReport;
	}

	public void setIsWhiteUser(Integer isWhiteUser) {
		this.isWhiteUser = isWhiteUser;
	}

	public void setIsWifi(Integer isWifi) {
		this.isWifi = isWifi;
	}

	public void setJtbm(String jtbm) {
		this.jtbm = jtbm;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutRangeState(Integer outRangeState) {
		this.outRangeState = outRangeState;
	}

	public void setOvertimeType(Integer overtimeType) {
		this.overtimeType = overtimeType;
	}

	public void setReminderOffTime(Integer reminderOffTime) {
		this.reminderOffTime = reminderOffTime;
	}

	public void setReminderOnTime(Integer reminderOnTime) {
		this.reminderOnTime = reminderOnTime;
	}

	public void setRuleType(Integer ruleType) {
		this.ruleType = ruleType;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdater(Long updater) {
		this.updater = updater;
	}

	/**
	 * Static, so it returns the class constant without needing an instance and is not an instance
	 * property of the bean.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
