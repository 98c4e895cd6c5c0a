/*
 * Serializable holder of one attendance rule: a work day and a work time, plus a location given by
 * name, address, longitude, latitude and a range string. It has no logic; each field has a plain
 * getter and setter.
 */
package com.zenlator.jtgj.model;

import java.io.Serializable;

/**
 * It declares no serialVersionUID, so one is derived from the class shape, and adding or removing
 * members makes earlier serialized forms unreadable.
 */
public class AtdcRuleModel implements Serializable {
    private String id;//主键
    private String workDay;
    private String locAddress;

    /**
     * These are boxed Doubles, so a missing coordinate stays null, and unboxing it into a double
     * without a check throws.
     */
    private Double lon;//经度
    private Double lat;//纬度

    private String workTime;//考勤时间
    private String locName;//位置名
    /**
     * The range is kept as a string, not a number; any parsing is left to the code that reads it.
     */
    private String locOrange;//位置范围

    public String getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public String getLocName() {
        return locName;
    }

    public String getLocOrange() {
        return locOrange;
    }

    public Double getLon() {
        return lon;
    }

    public String getWorkDay() {
        return workDay;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public void setLocOrange(String locOrange) {
        this.locOrange = locOrange;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
