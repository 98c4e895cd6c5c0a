/*
 * Serializable bean for one time window, with startTime and endTime as java.sql.Time values, a
 * timeIndex, the mustDayId of the day it belongs to, and audit fields. AttendanceMustDayDTO holds
 * these in its must_period list.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

public class AttendanceMustPeriodDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createDate;

    private Long creator;

    /**
     * Nothing here checks that endTime follows startTime or that windows with the same mustDayId
     * do not overlap; such rules rest with the code that fills or reads them.
     */
    private Time endTime;

    private Long id;

    private Long mustDayId;

    private Time startTime;

    /**
     * timeIndex is a nullable Long kept as given, and no ordering is enforced across periods.
     */
    private Long timeIndex;

    private Date updateDate;

    private Long updater;

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    public Time getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public Long getMustDayId() {
        return mustDayId;
    }

    public Time getStartTime() {
        return startTime;
    }

    public Long getTimeIndex() {
        return timeIndex;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public Long getUpdater() {
        return updater;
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

    public void setMustDayId(Long mustDayId) {
        this.mustDayId = mustDayId;
    }

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public void setTimeIndex(Long timeIndex) {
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
