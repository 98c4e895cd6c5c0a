/*
 * Groups an overtime application rule with its two optional sub-rules, the weekday one and the
 * off-day one, attached as nested objects. isWeekday and isOffday are plain Integer flags, and
 * nothing here ties a flag to whether the matching child is set, so code reading a child has to
 * handle null. Serializing an instance also writes whichever children are attached, as both child
 * types implement Serializable.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 加班申请打卡规则主表(attendance_overtime_apply_rule)实体类
 * @Title: AttendanceOvertimeApplyRuleDTO.java
 */
public class AttendanceOvertimeApplyRuleDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键（规则ID）
     */
    private Long id;

    /**
     * 自学校打卡规则主表自增长ID
     */
    private Long ruleId;

    /**
     * 是否工作日申请加班
     */
    private Integer isWeekday;

    /**
     * 是否节假日申请加班
     */
    private Integer isOffday;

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

    /**
     * 工作日加班申请
     */
    private AttendanceOvertimeApplyWeekdayDTO overtime_apply_weekday;

    /**
     * 节假日加班申请
     */
    private AttendanceOvertimeApplyOffdayDTO overtime_apply_offday;

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the boxed flag as stored; comparing it against an int literal unboxes it and throws
     * NullPointerException when it was never set.
     */
    public Integer getIsOffday() {
        return isOffday;
    }

    public Integer getIsWeekday() {
        return isWeekday;
    }

    /**
     * JavaBeans introspection derives the property name from this getter, so the nested object is
     * exposed as overtime_apply_offday, underscores included; renaming the method renames that
     * property.
     */
    public AttendanceOvertimeApplyOffdayDTO getOvertime_apply_offday() {
        return overtime_apply_offday;
    }

    public AttendanceOvertimeApplyWeekdayDTO getOvertime_apply_weekday() {
        return overtime_apply_weekday;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsOffday(Integer isOffday) {
        this.isOffday = isOffday;
    }

    public void setIsWeekday(Integer isWeekday) {
        this.isWeekday = isWeekday;
    }

    public void setOvertime_apply_offday(AttendanceOvertimeApplyOffdayDTO overtime_apply_offday) {
        this.overtime_apply_offday = overtime_apply_offday;
    }

    public void setOvertime_apply_weekday(AttendanceOvertimeApplyWeekdayDTO overtime_apply_weekday) {
        this.overtime_apply_weekday = overtime_apply_weekday;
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

    /**
     * Static, so JavaBeans introspection does not list it as an instance property; it always
     * returns 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
