/*
 * Carries the off-day overtime settlement settings of one overtime rule. These are the minutes
 * from which overtime counts (minOvertime), the cap on settled minutes (maxOvertime), the
 * isDeduction flag, and the linked deduction rule as both an id and an optional nested object. It
 * is a plain mutable JavaBean, so setters assign values as given and none of the limits are
 * validated or related to each other here.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 节假日加班规则表(attendance_overtime_offday)实体类
 * @Title: AttendanceOvertimeOffdayDTO.java
 */
public class AttendanceOvertimeOffdayDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键（规则信息ID）
     */
    private Long id;

    /**
     * 加班规则打卡主表自增长ID
     */
    private Long overtimeRuleId;

    /**
     * 是否需要补休
     */
    private Integer isDeduction;

    /**
     * 扣款规则ID
     */
    private Long deductionId;

    /**
     * 加班起算分钟(分钟,以下同)
     */
    private Integer minOvertime;

    /**
     * 结算上限
     */
    private Integer maxOvertime;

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
     * 扣款规则信息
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
     * Typed Long here, unlike the Integer deductionId of the application DTOs, so moving an id
     * between the two kinds needs a conversion.
     */
    public Long getDeductionId() {
        return deductionId;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsDeduction() {
        return isDeduction;
    }

    /**
     * Cap in minutes, stored as given; setMaxOvertime does not compare it with minOvertime, so a
     * cap below the starting threshold is accepted here.
     */
    public Integer getMaxOvertime() {
        return maxOvertime;
    }

    /**
     * Null when unset; arithmetic with it unboxes the value and throws NullPointerException on
     * null, so a missing threshold needs its own check.
     */
    public Integer getMinOvertime() {
        return minOvertime;
    }

    public Long getOvertimeRuleId() {
        return overtimeRuleId;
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

    public void setDeductionId(Long deductionId) {
        this.deductionId = deductionId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDeduction(Integer isDeduction) {
        this.isDeduction = isDeduction;
    }

    public void setMaxOvertime(Integer maxOvertime) {
        this.maxOvertime = maxOvertime;
    }

    public void setMinOvertime(Integer minOvertime) {
        this.minOvertime = minOvertime;
    }

    public void setOvertimeRuleId(Long overtimeRuleId) {
        this.overtimeRuleId = overtimeRuleId;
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
