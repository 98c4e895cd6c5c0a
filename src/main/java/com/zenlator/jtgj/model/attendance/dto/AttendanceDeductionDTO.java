/*
 * Serializable bean holding deduction settings: deductionTime and deductionTimeOne, overtime and
 * overtimeOne, a deductionType code, a startRest and endRest pair of time-of-day values, and audit
 * fields. It performs no deduction itself; callers read the fields and apply them.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

public class AttendanceDeductionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createDate;

    private Long creator;

    /**
     * The Integer amounts read null until set, so using them in int arithmetic without a null
     * check throws NullPointerException.
     */
    private Integer deductionTime;

    private Integer deductionTimeOne;

    /**
     * deductionType is a nullable Integer with no allowed set enforced here, so an unknown code
     * passes through unchanged to whatever reads it.
     */
    private Integer deductionType;

    /**
     * startRest and endRest use java.sql.Time, which holds a time of day only, and nothing here
     * requires startRest to come before endRest.
     */
    private Time endRest;

    private Long id;

    private Integer overtime;

    private Integer overtimeOne;

    private Time startRest;

    private Date updateDate;

    private Long updater;

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    public Integer getDeductionTime() {
        return deductionTime;
    }

    public Integer getDeductionTimeOne() {
        return deductionTimeOne;
    }

    public Integer getDeductionType() {
        return deductionType;
    }

    public Time getEndRest() {
        return endRest;
    }

    public Long getId() {
        return id;
    }

    public Integer getOvertime() {
        return overtime;
    }

    public Integer getOvertimeOne() {
        return overtimeOne;
    }

    public Time getStartRest() {
        return startRest;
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

    public void setDeductionTime(Integer deductionTime) {
        this.deductionTime = deductionTime;
    }

    public void setDeductionTimeOne(Integer deductionTimeOne) {
        this.deductionTimeOne = deductionTimeOne;
    }

    public void setDeductionType(Integer deductionType) {
        this.deductionType = deductionType;
    }

    public void setEndRest(Time endRest) {
        this.endRest = endRest;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOvertime(Integer overtime) {
        this.overtime = overtime;
    }

    public void setOvertimeOne(Integer overtimeOne) {
        this.overtimeOne = overtimeOne;
    }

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
