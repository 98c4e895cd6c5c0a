/*
 * Serializable bean storing a week value and a weekName for a rule, plus creator and updater audit
 * fields, with plain accessors and no checks.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceOnlyweekDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createDate;

    private Long creator;

    private Long id;

    /**
     * ruleId is an Integer here, while the other rule-linked DTOs use Long, so moving a value
     * between them needs an explicit conversion such as intValue or longValue.
     */
    private Integer ruleId;

    private Date updateDate;

    private Long updater;

    private Integer week;

    /**
     * weekName is an Integer, not a String, so it holds a number rather than text. week and
     * weekName are set separately, and nothing keeps them in step.
     */
    private Integer weekName;

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    public Long getId() {
        return id;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public Long getUpdater() {
        return updater;
    }

    public Integer getWeek() {
        return week;
    }

    public Integer getWeekName() {
        return weekName;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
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

    public void setWeekName(Integer weekName) {
        this.weekName = weekName;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
