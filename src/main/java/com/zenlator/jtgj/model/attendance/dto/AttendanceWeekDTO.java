/*
 * Describes one weekday entry of a sign-in rule: which weekday, whether it is a rest day, its rest
 * break times, the shift id with an optional nested shift object, and the list of work time slots.
 * Fields are filled and read through plain getters and setters with no checks or conversions.
 * Nothing keeps advanceId in step with advance, so code that sets one must set the other itself.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;
import java.util.List;

/**
 * 签到规则明细
 * 
 */
public class AttendanceWeekDTO implements Serializable {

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
	 * 班次ID
	 */
	private Long advanceId;

	/**
	 * 员工工作时间段
	 */
	private List<AttendanceTimeDTO> time;

	private AttendanceAdvanceTimeDTO advance;

	/**
	 * 星期
	 */
	private Integer week;

	/**
	 * 星期文本，如：周一，周二，周三，周四，周五，周六，周日
	 */
	private String weekName;

	/**
	 * 休息起始时间
	 */
	private Time startRest;	

	/**
	 * 休息结束时间
	 */
	private Time endRest;

	/**
	 * 是否为休息 0否 1是
	 */
	private Integer isRest;	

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

	public AttendanceAdvanceTimeDTO getAdvance() {
		return advance;
	}

	public Long getAdvanceId() {
		return advanceId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Long getCreator() {
		return creator;
	}

	public Time getEndRest() {
		return endRest;
	}

	public Long getId() {
		return id;
	}

	/**
	 * May be null since the field is an Integer; compare with equals, or unbox only after a null
	 * check.
	 */
	public Integer getIsRest() {
		return isRest;
	}

	public Long getRuleId() {
		return ruleId;
	}

	/**
	 * A java.sql.Time value holds only a time of day; its date part is not meant to be used.
	 */
	public Time getStartRest() {
		return startRest;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that modifies it changes this
	 * object's time slots; setTime likewise keeps the list it is given as is.
	 */
	public List<AttendanceTimeDTO> getTime() {
		return time;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public Long getUpdater() {
		return updater;
	}

	public Integer getWeek() {
		return week;
	}

	public String getWeekName() {
		return weekName;
	}

	public void setAdvance(AttendanceAdvanceTimeDTO advance) {
		this.advance = advance;
	}

	public void setAdvanceId(Long advanceId) {
		this.advanceId = advanceId;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	public void setEndRest(Time endRest) {
		this.endRest = endRest;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsRest(Integer isRest) {
		this.isRest = isRest;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public void setStartRest(Time startRest) {
		this.startRest = startRest;
	}

	public void setTime(List<AttendanceTimeDTO> time) {
		this.time = time;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdater(Long updater) {
		this.updater = updater;
	}

	public void setWeek(Integer week) {
		this.week = week;
	}

	public void setWeekName(String weekName) {
		this.weekName = weekName;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
