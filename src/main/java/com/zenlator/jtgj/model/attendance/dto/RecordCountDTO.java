/*
 * Groups one person's name, mobile number and date with two lists: regular sign-in statistics and
 * travel sign-in records. Both lists are stored and returned by reference.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 统计天数和打卡记录
 * 
 */
public class RecordCountDTO implements Serializable {

	private String name;

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 日期
	 */
	private Date date;

	/**
	 * 正常打卡记录
	 */
	private List<AttendanceStatisticDTO> record;

	/**
	 * 出差打卡记录
	 */
	private List<AttendanceRecordOutDTO> out_record;

	public Date getDate() {
		return date;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	/**
	 * The underscore makes the bean property name out_record, which is the name property-based
	 * mappers will read and write.
	 */
	public List<AttendanceRecordOutDTO> getOut_record() {
		return out_record;
	}

	public List<AttendanceStatisticDTO> getRecord() {
		return record;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOut_record(List<AttendanceRecordOutDTO> out_record) {
		this.out_record = out_record;
	}

	public void setRecord(List<AttendanceStatisticDTO> record) {
		this.record = record;
	}
}
