/*
 * Describes one shift as a mutable serializable bean: its name, a rest flag, a rest break given by
 * two times of day, a list of AttendanceShiftPeriodDTO windows, an attached
 * AttendanceAdvanceTimeDTO with a separate advanceId, and audit fields. Nested objects are held by
 * reference and never created here, so shift_period and advance stay null until set. Nothing links
 * the nested objects to the scalar ids: setting advance does not update advanceId, and periods are
 * not checked to carry this shift's id, so callers must keep these in step.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;
import java.util.List;

public class AttendanceShiftTimeDTO  implements Serializable {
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
	*班次名称
	* DB Comment:班次名称
	*/
	private String name;
	/**
	*是否休息（0-上班，1-休息）
	* DB Comment:是否休息（0-上班，1-休息）
	*/
	private Integer isRest;
	/**
	*考勤时间段
	*/
	private List<AttendanceShiftPeriodDTO> shift_period;
	/**
	*开始休息时间
	* DB Comment:开始休息时间
	*/
	private Time startRest;
	/**
	*结束休息时间
	* DB Comment:结束休息时间
	*/
	private Time endRest;
	/**
	*提前打卡
	* DB Comment:提前打卡
	*/
	private AttendanceAdvanceTimeDTO advance;
	/**
	 * 关联id
	 */
	private Long advanceId;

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
	 * Because the two are stored separately, this may be non-null while getAdvanceId is null, or
	 * the reverse.
	 */
	public AttendanceAdvanceTimeDTO getAdvance() {
		return advance;
	}

	public Long getAdvanceId() {
		return advanceId;
	}

	public Date getCreateDate(){
		return this.createDate;
	}

	public Long getCreator(){
		return this.creator;
	}

	public Time getEndRest(){
		return this.endRest;
	}

	public Long getId(){
		return this.id;
	}

	public Integer getIsRest(){
		return this.isRest;
	}

	public String getName(){
		return this.name;
	}

	public Long getShiftRuleId(){
		return this.shiftRuleId;
	}

	public List<AttendanceShiftPeriodDTO> getShift_period() {
		return shift_period;
	}

	public Time getStartRest(){
		return this.startRest;
	}

	public Date getUpdateDate(){
		return this.updateDate;
	}

	public Long getUpdater(){
		return this.updater;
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

	public void setName(String name) {
		this.name = name;
	}

	public void setShiftRuleId(Long shiftRuleId) {
		this.shiftRuleId = shiftRuleId;
	}

	public void setShift_period(List<AttendanceShiftPeriodDTO> shift_period) {
		this.shift_period = shift_period;
	}

	/**
	 * Nothing checks that the rest break lies inside any period or that it ends after it starts.
	 */
	public void setStartRest(Time startRest) {
		this.startRest = startRest;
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
