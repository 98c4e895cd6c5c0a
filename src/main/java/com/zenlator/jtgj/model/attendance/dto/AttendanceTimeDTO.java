/*
 * Describes one numbered time window of a weekly schedule as a mutable serializable bean: the
 * owning week id, an index, start and end times of day, and audit fields. The layout matches the
 * shift-period bean but is keyed by a week id instead of a shift-time id. The same lack of checks
 * applies, so order, overlap and index uniqueness are kept by whoever builds these objects.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

public class AttendanceTimeDTO  implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	*唯一标示
	* DB Comment:唯一标示
	*/
	private Long id;
	/**
	*所属周Id
	* DB Comment:所属周Id
	*/
	private Long weekId;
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

	public Long getWeekId(){
		return this.weekId;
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

	/**
	 * Stores the caller's Time reference, so later changes to that object also alter this window.
	 */
	public void setStartTime(Time startTime) {
		this.startTime = startTime;
	}

	public void setTimeIndex(Integer timeIndex) {
		this.timeIndex = timeIndex;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdater(Long updater) {
		this.updater = updater;
	}

	public void setWeekId(Long weekId) {
		this.weekId = weekId;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
