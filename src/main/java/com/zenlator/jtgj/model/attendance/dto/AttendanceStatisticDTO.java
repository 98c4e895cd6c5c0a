/*
 * Holds one attendance summary line for a staff member as a mutable serializable bean: who it is
 * (jtbm, mobile), which rule applies, the day, the scheduled and recorded times of day, several
 * coded status fields and a description, plus audit fields. Each coded field is a plain Integer
 * with no enum behind it, so the accessors pass any value, including null, straight through. The
 * calendar day lives in date, while workTime and punchTime are separate java.sql.Time values, so
 * the caller must compare a punch with its scheduled time or place it on a day.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

public class AttendanceStatisticDTO implements Serializable {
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
	*手机号
	* DB Comment:手机号
	*/
	private String mobile;
	/**
	*规则ID
	* DB Comment:规则ID
	*/
	private Long ruleId;
	/**
	*规则名称
	* DB Comment:规则名称
	*/
	private String ruleName;
	/**
	*考勤开始时间（未配置规则，默认为null）
	* DB Comment:考勤开始时间
	*/
	private Time workTime;
	/**
	*日期
	* DB Comment:日期
	*/
	private Date date;
	/**
	*状态（0-正常，1-外勤,2异常）
	* DB Comment:状态（0-正常，1-异常）
	*/
	private Integer state;
	/**
	*是否显示考勤（0-是，1-否，如果未配置考勤规则，则默认不显示）
	* DB Comment:是否显示考勤（0-是，1-否）
	*/
	private Integer isWork;
	/**
	*描述
	* DB Comment:描述
	*/
	private String desp;
	/**
	*是否异常提醒（0-异常，1-正常）
	* DB Comment:是否异常提醒（0-异常，1-正常）
	*/
	private Integer isError;
	/**
	*上班下班类别（0-上班，1-下班）
	* DB Comment:上班下班类别（0-上班，1-下班）
	*/
	private Integer recordType;
	/**
	*打卡状态（0-正常，1-迟到，2-未打卡，3-早退，4-请假，5-休息）
	* DB Comment:打卡状态（0-正常，1-迟到，2-未打卡，3-早退，4-早退）
	*/
	private Integer workState;
	/**
	*数据同步时间
	* DB Comment:数据同步时间
	*/
	private Time punchTime;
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

	public Date getDate(){
		return this.date;
	}

	public String getDesp(){
		return this.desp;
	}

	public Long getId(){
		return this.id;
	}

	public Integer getIsError(){
		return this.isError;
	}

	public Integer getIsWork(){
		return this.isWork;
	}

	public String getJtbm(){
		return this.jtbm;
	}

	public String getMobile(){
		return this.mobile;
	}

	public Time getPunchTime(){
		return this.punchTime;
	}

	/**
	 * Returns the raw code unchanged. Unboxing a null into an int throws a NullPointerException.
	 */
	public Integer getRecordType(){
		return this.recordType;
	}

	public Long getRuleId(){
		return this.ruleId;
	}

	public String getRuleName(){
		return this.ruleName;
	}

	/**
	 * Independent of getWorkState and getIsError. None of the three is derived from the others
	 * here, so a caller that writes one must set the others itself.
	 */
	public Integer getState(){
		return this.state;
	}

	public Date getUpdateDate(){
		return this.updateDate;
	}

	public Long getUpdater(){
		return this.updater;
	}

	public Integer getWorkState(){
		return this.workState;
	}

	/**
	 * Returns null until setWorkTime runs, so callers comparing it with getPunchTime need to
	 * handle that case before calling compareTo.
	 */
	public Time getWorkTime(){
		return this.workTime;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Free text stored as given, with no length limit applied here.
	 */
	public void setDesp(String desp) {
		this.desp = desp;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsError(Integer isError) {
		this.isError = isError;
	}

	public void setIsWork(Integer isWork) {
		this.isWork = isWork;
	}

	public void setJtbm(String jtbm) {
		this.jtbm = jtbm;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPunchTime(Time punchTime) {
		this.punchTime = punchTime;
	}

	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdater(Long updater) {
		this.updater = updater;
	}

	public void setWorkState(Integer workState) {
		this.workState = workState;
	}

	public void setWorkTime(Time workTime) {
		this.workTime = workTime;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
