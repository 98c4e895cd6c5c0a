/*
 * Carries one role defined for a group code (jtbm) with its display name and audit fields, as a
 * mutable JavaBean whose setters store values without checks. Nothing here makes roleName unique
 * within a jtbm or rejects an empty name.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 岗位表(attendance_role)实体类
 * @Title: AttendanceRoleDTO.java
 */
public class AttendanceRoleDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private Long id;

    /**
     * 集团编码
     */
    private String jtbm;

    /**
     * 角色名称
     */
    private String roleName;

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

    /**
     * Returned as stored with no trimming, so names that differ only in whitespace stay distinct.
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * Returns the stored Date reference, so mutating it changes this role's update time.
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

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdater(Long updater) {
        this.updater = updater;
    }

    /**
     * Static constant 1; editing serialVersionUID makes roles serialized earlier unreadable.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
