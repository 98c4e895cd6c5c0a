/*
 * Serializable bean recording a person, by mobile, name and jtbm, against an attendance rule
 * through ruleId, plus audit ids and dates. It has the same fields as AttendanceHelpScopeUserDTO,
 * and because neither class extends the other, copying between them must be done field by field.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceHelpUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createDate;

    private Long creator;

    /**
     * id and ruleId are nullable Long values, so a freshly built instance has neither until a
     * caller sets them.
     */
    private Long id;

    private String jtbm;

    private String mobile;

    private String name;

    private Long ruleId;

    /**
     * updateDate and updater change only through their own setters; editing mobile or name leaves
     * them as they were.
     */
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
