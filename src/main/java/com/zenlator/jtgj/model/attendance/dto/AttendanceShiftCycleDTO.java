/*
 * Describes one day slot in a repeating shift cycle as a mutable serializable bean: a rule id, a
 * day number, the shift assigned to that day, a display name and audit fields. The accessors only
 * store and return values, so whoever fills the object keeps the day numbering and the shift link
 * consistent.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceShiftCycleDTO  implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	*唯一标示
	* DB Comment:唯一标示
	*/
	private Long id;
	/**
	*规则Id
	* DB Comment:规则Id
	*/
	private Integer ruleId;
	/**
	*第几天（0，1，2。。。）
	* DB Comment:第几天（0，1，2。。。）
	*/
	private Integer day;
	/**
	*所属班次
	* DB Comment:所属班次
	*/
	private Integer shiftTimeId;
	/**
	*名称
	* DB Comment:名称
	*/
	private String name;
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
	*最后修改时间
	* DB Comment:最后修改时间
	*/
	private Date updateDate;
	/**
	*最后修改人
	* DB Comment:最后修改人
	*/
	private Long updater;


	public Date getCreateDate(){
		return this.createDate;
	}

	public Long getCreator(){
		return this.creator;
	}

	public Integer getDay(){
		return this.day;
	}

	public Long getId(){
		return this.id;
	}

	public String getName(){
		return this.name;
	}

	/**
	 * Typed Integer, unlike the Long ids used elsewhere in this package, so a Long rule id must be
	 * narrowed to fit, and values above Integer.MAX_VALUE cannot be held.
	 */
	public Integer getRuleId(){
		return this.ruleId;
	}

	public Integer getShiftTimeId(){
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

	/**
	 * Accepts any Integer, including negatives and null. No bound against the cycle length is
	 * applied.
	 */
	public void setDay(Integer day) {
		this.day = day;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}

	public void setShiftTimeId(Integer shiftTimeId) {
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
