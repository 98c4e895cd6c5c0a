/*
 * Serializable bean naming a single date for a rule through ruleId, with a desp text and creator
 * and updater audit fields. It stores values and applies no calendar logic.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceIgnoreDayDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createDate;

    private Long creator;

    /**
     * date is a java.util.Date, which also carries a time of day, so anything comparing it as a
     * calendar day has to drop that part itself.
     */
    private Date date;

    /**
     * desp is free text with no length or null check.
     */
    private String desp;

    private Long id;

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
