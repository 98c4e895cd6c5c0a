/*
 * Carries one off-day overtime application row as a mutable JavaBean. Every private field has a
 * getter that returns it as stored and a setter that assigns the argument without checks, so any
 * field can be null. The row points back to its parent application rule through
 * overtimeApplyRuleId. It can also carry the referenced deduction rule as a nested object next to
 * its numeric deductionId.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 节假日加班补休规则表(attendance_overtime_apply_offday)实体类
 * @Title: AttendanceOvertimeApplyOffdayDTO.java
 */
public class AttendanceOvertimeApplyOffdayDTO implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键（规则ID）
     */
    private Long id;

    /**
     * 加班申请规则主表ID
     */
    private Integer overtimeApplyRuleId;

    /**
     * 是否需要审批
     */
    private Integer isDeduction;

    /**
     * 扣款规则ID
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
     * 扣款规则实体类
     */
    private AttendanceDeductionDTO deduction;

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    public AttendanceDeductionDTO getDeduction() {
        return deduction;
    }

    /**
     * This id is independent of the nested deduction object: setting one leaves the other
     * untouched, so nothing here keeps them in agreement.
     */
    public Integer getDeductionId() {
        return deductionId;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsDeduction() {
        return isDeduction;
    }

    /**
     * Typed Integer, so it holds ids only up to 2147483647; a parent rule id kept as Long has to
     * be narrowed to fit here.
     */
    public Integer getOvertimeApplyRuleId() {
        return overtimeApplyRuleId;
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

    public void setOvertimeApplyRuleId(Integer overtimeApplyRuleId) {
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
