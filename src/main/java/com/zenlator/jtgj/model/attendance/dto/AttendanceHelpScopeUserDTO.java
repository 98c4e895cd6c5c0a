/*
 * Serializable bean linking one person, by mobile, name and jtbm, to an attendance rule through
 * ruleId, with creator and updater ids and timestamps. Its fields and accessors match
 * AttendanceHelpUserDTO one for one, but the two classes share no type, so one cannot be passed
 * where the other is expected.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceHelpScopeUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createDate;

    private Long creator;

    private Long id;

    /**
     * jtbm is stored as an opaque String with no format check.
     */
    private String jtbm;

    private String mobile;

    private String name;

    /**
     * ruleId is a nullable Long, and nothing here checks its value.
     */
    private Long ruleId;

    private Date updateDate;

    private Long updater;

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

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
