/*
 * Links one role to one authority as a mutable JavaBean, with audit fields for who created and
 * last updated the link. Setters assign values as given, so nothing here prevents the same role
 * and authority pair from being held twice.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 岗位权限规则(attendance_role_authority)实体类
 * @Title: AttendanceRoleAuthorityDTO.java
 */
public class AttendanceRoleAuthorityDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private Long id;

    /**
     * 角色ID
     */
    private Long roleId;

    /**
     * 权限ID
     */
    private Long auhtorityId;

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
     * The property is spelled auhtorityId in both accessors, so JavaBeans introspection and any
     * name-based mapping see it under that spelling.
     */
    public Long getAuhtorityId() {
        return auhtorityId;
    }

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
     * roleId and auhtorityId are set independently, so a half-filled link with one of them null
     * can exist.
     */
    public Long getRoleId() {
        return roleId;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public Long getUpdater() {
        return updater;
    }

    public void setAuhtorityId(Long auhtorityId) {
        this.auhtorityId = auhtorityId;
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

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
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
