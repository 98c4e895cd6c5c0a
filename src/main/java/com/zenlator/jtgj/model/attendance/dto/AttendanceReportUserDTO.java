/*
 * Carries one user entry attached to an attendance rule through ruleId, identified by jtbm, name
 * and mobile, together with the creator and update audit fields. It is a mutable JavaBean: getters
 * return fields as stored and setters assign without checks, so duplicate users for one rule are
 * not detected here.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 报备用户(attendance_report_user)实体类
 * @Title: AttendanceReportUserDTO.java
 */
public class AttendanceReportUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private Long id;

    /**
     * 自学校打卡规则自增长ID
     */
    private Long ruleId;

    /**
     * 集团编码
     */
    private String jtbm;

    /**
     * 用户姓名
     */
    private String name;

    /**
     * 用户手机号
     */
    private String mobile;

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


    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    public Long getId() {
        return id;
    }

    public String getJtbm() {
        return jtbm;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    /**
     * Links the entry to its rule; null until set, and nothing here checks that the referenced
     * rule exists.
     */
    public Long getRuleId() {
        return ruleId;
    }

    /**
     * Returns the stored Date reference, so changing the returned object changes this entry's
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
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
     * Static, returning the constant 1; changing serialVersionUID breaks deserialization of
     * entries serialized earlier.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
