/*
 * Serializable bean describing a date under a rule, with a desp text, audit fields and a
 * must_period list of AttendanceMustPeriodDTO entries that give start and end times for that date.
 * The day and its periods travel together when this object is serialized, since the list is an
 * ordinary field.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AttendanceMustDayDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createDate;

    private Long creator;

    private Date date;

    private String desp;

    private Long id;

    /**
     * The list is stored and returned by reference. Each AttendanceMustPeriodDTO has its own
     * mustDayId, which this class neither sets nor compares with id, so any match between them is
     * left to callers.
     */
    private List<AttendanceMustPeriodDTO> must_period;

    private Long ruleId;

    private Date updateDate;

    private Long updater;

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    public Date getDate() {
        return date;
    }

    public String getDesp() {
        return desp;
    }

    public Long getId() {
        return id;
    }

    public List<AttendanceMustPeriodDTO> getMust_period() {
        return must_period;
    }

    public Long getRuleId() {
        return ruleId;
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

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMust_period(List<AttendanceMustPeriodDTO> must_period) {
        this.must_period = must_period;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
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
