/*
 * Carries one attendance punch: who punched (jtbm and mobile) and when (a calendar date in date
 * plus a time of day in time). It also records whether it was a start-of-work or end-of-work
 * punch, its status and error flag, and the rule it was checked against. Finally it holds the
 * Wi-Fi BSSID, the coordinates and the distance from the set place. All fields are boxed or
 * reference types with plain getters and setters, so every one can be null and none is validated
 * here.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

/**
 * @Description: 打卡记录(attendance_record)实体类
 * @Title: AttendanceRecordDTO.java
 */
public class AttendanceRecordDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private Long id;

    /**
     * 集团编码
     */
    private String jtbm;

    /**
     * 打卡人
     */
    private String mobile;

    /**
     * 打卡日期
     */
    private Date date;

    /**
     * 打卡时间
     */
    private Time time;

    /**
     * 打卡星期(1~7代表周一到周日)
     */
    private Integer week;

    /**
     * 上下班状态(1代表上班, 0代表下班)
     */
    private Integer workState;

    /**
     * 打卡状态
     */
    private Integer state;

    /**
     * 是否异常打卡(0:正常, 1:异常)
     */
    private Integer isError;

    /**
     * 打卡规则ID
     */
    private Long ruleId;

    /**
     * WIFI的Bssid地址
     */
    private String bssid;

    /**
     * 纬度
     */
    private Double lat;

    /**
     * 经度
     */
    private Double lon;

    /**
     * 与规定地点距离(米)
     */
    private Integer radius;

    /**
     * 异常原因描述
     */
    private String errorDesp;

    /**
     * 创建人
     */
    private Long creator;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 最后更新人
     */
    private Long updater;

    /**
     * 最后更新时间
     */
    private Date updateDate;


    public String getBssid() {
        return bssid;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    /**
     * Holds the day of the punch; the time of day is kept separately in time, so a full timestamp
     * has to be built from both fields.
     */
    public Date getDate() {
        return date;
    }

    public String getErrorDesp() {
        return errorDesp;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsError() {
        return isError;
    }

    public String getJtbm() {
        return jtbm;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Distance in metres as an Integer, so fractional metres cannot be held; a value computed from
     * lat and lon has to be rounded before it is set.
     */
    public Integer getRadius() {
        return radius;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public Integer getState() {
        return state;
    }

    /**
     * java.sql.Time extends java.util.Date and is meaningful only as a time of day. The returned
     * reference is the stored one, so mutating it alters this record.
     */
    public Time getTime() {
        return time;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public Long getUpdater() {
        return updater;
    }

    /**
     * Uses 1 for Monday through 7 for Sunday, which differs from Calendar.DAY_OF_WEEK (Sunday 1,
     * Monday 2). A Calendar Monday of 2 maps to 1 here, and a Calendar Sunday of 1 maps to 7.
     */
    public Integer getWeek() {
        return week;
    }

    /**
     * Comparing this boxed value with an int literal unboxes it and throws NullPointerException
     * when it was never set.
     */
    public Integer getWorkState() {
        return workState;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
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

    public void setErrorDesp(String errorDesp) {
        this.errorDesp = errorDesp;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsError(Integer isError) {
        this.isError = isError;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTime(Time time) {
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

    public void setWorkState(Integer workState) {
        this.workState = workState;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
