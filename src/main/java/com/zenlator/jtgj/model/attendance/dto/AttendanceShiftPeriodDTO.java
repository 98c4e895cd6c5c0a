/*
 * Describes one numbered time window inside a shift as a mutable serializable bean: the owning
 * shift-time id, an index, start and end times of day, and audit fields. Nothing here orders the
 * window, so start-before-end, unique indexes and non-overlapping windows are all left to the code
 * that builds these objects.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

public class AttendanceShiftPeriodDTO  implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	*唯一标示
	* DB Comment:唯一标示
	*/
	private Long id;
	/**
	*考勤时间ID
	* DB Comment:考勤时间ID
	*/
	private Long shiftTimeId;
	/**
	*第几个时间段
	* DB Comment:第几个时间段
	*/
	private Integer timeIndex;
	/**
	*开始时间
	* DB Comment:开始时间
	*/
	private Time startTime;
	/**
	*结束时间
	* DB Comment:结束时间
	*/
	private Time endTime;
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

	public Time getEndTime(){
		return this.endTime;
	}

	public Long getId(){
		return this.id;
	}

	public Long getShiftTimeId(){
		return this.shiftTimeId;
	}

	/**
	 * Returns the stored java.sql.Time itself. By convention a Time carries only a time of day, so
	 * combining it with a calendar date is up to the caller.
	 */
	public Time getStartTime(){
		return this.startTime;
	}

	public Integer getTimeIndex(){
		return this.timeIndex;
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

	public void setEndTime(Time endTime) {
		this.endTime = endTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setShiftTimeId(Long shiftTimeId) {
		this.shiftTimeId = shiftTimeId;
	}

	public void setStartTime(Time startTime) {
		this.startTime = startTime;
	}

	/**
	 * Stored as given. Lists of periods are not re-sorted by this value.
	 */
	public void setTimeIndex(Integer timeIndex) {
		this.timeIndex = timeIndex;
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
