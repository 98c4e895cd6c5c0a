/*
 * Groups an overtime rule with its weekday and off-day settlement settings, each attached as an
 * optional nested DTO next to the isWeekday and isOffday Integer flags. The parent links to a
 * wider rule through ruleId, and each child points back through its own overtimeRuleId. Nothing
 * here fills or checks those links, so a caller that attaches a child keeps the ids consistent
 * itself.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 加班规则打卡主表(attendance_overtime_rule)实体类
 * @Title: AttendanceOvertimeRuleDTO.java
 */
public class AttendanceOvertimeRuleDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键（规则ID）
     */
    private Long id;

    /**
     * 自学校打卡规则自增长ID
     */
    private Long ruleId;

    /**
     * 是否工作日加班
     */
    private Integer isWeekday;

    /**
     * 是否节假日加班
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
     * 工作日加班记录
     */
    private AttendanceOvertimeWeekdayDTO overtime_weekday;

    /**
     * 节假日加班记录
     */
    private AttendanceOvertimeOffdayDTO overtime_offday;


    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsOffday() {
        return isOffday;
    }

    public Integer getIsWeekday() {
        return isWeekday;
    }

    /**
     * Exposed by JavaBeans introspection under the property name overtime_offday, underscore
     * included, because the name comes from this getter.
     */
    public AttendanceOvertimeOffdayDTO getOvertime_offday() {
        return overtime_offday;
    }

    /**
     * May be null when no weekday settings were attached, whatever the isWeekday flag holds.
     */
    public AttendanceOvertimeWeekdayDTO getOvertime_weekday() {
        return overtime_weekday;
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

    public void setOvertime_offday(AttendanceOvertimeOffdayDTO overtime_offday) {
        this.overtime_offday = overtime_offday;
    }

    public void setOvertime_weekday(AttendanceOvertimeWeekdayDTO overtime_weekday) {
        this.overtime_weekday = overtime_weekday;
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
     * Static and constant, so it is not a property of instances. Serializing a rule also writes
     * any attached children, as both child types are Serializable.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
