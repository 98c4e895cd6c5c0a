/*
 * Holds the weekday part of an overtime application rule as a mutable JavaBean whose getters
 * return fields as stored and whose setters assign without checks. It links to its parent through
 * overtimeApplyRuleId, typed Long like the parent's id. It may carry the referenced deduction rule
 * as a nested object beside the numeric deductionId.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 工作日加班申请审批表(attendance_overtime_apply_weekday)实体类
 * @Title: AttendanceOvertimeApplyWeekdayDTO.java
 */
public class AttendanceOvertimeApplyWeekdayDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键（规则ID）
     */
    private Long id;

    /**
     * 加班申请规则主表ID
     */
    private Long overtimeApplyRuleId;

    /**
     * 是否需要补休
     */
    private Integer isDeduction;

    /**
     * 补休规则ID
     */
    private Integer deductionId;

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
     * 补休规则PO
     */
    private AttendanceDeductionDTO deduction;

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    /**
     * Returns the nested object itself, not a copy, so changes made through it are seen by every
     * holder of this DTO. It is set only through setDeduction and is not loaded from deductionId
     * here.
     */
    public AttendanceDeductionDTO getDeduction() {
        return deduction;
    }

    public Integer getDeductionId() {
        return deductionId;
    }

    public Long getId() {
        return id;
    }

    /**
     * Boxed value, null until set; unboxing a null here throws NullPointerException.
     */
    public Integer getIsDeduction() {
        return isDeduction;
    }

    public Long getOvertimeApplyRuleId() {
        return overtimeApplyRuleId;
    }

    /**
     * Returns the stored Date reference, so calling setTime on it also changes this object's
     * update time.
     */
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

    public void setDeduction(AttendanceDeductionDTO deduction) {
        this.deduction = deduction;
    }

    public void setDeductionId(Integer deductionId) {
        this.deductionId = deductionId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDeduction(Integer isDeduction) {
        this.isDeduction = isDeduction;
    }

    public void setOvertimeApplyRuleId(Long overtimeApplyRuleId) {
        this.overtimeApplyRuleId = overtimeApplyRuleId;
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
