/*
 * Holds one person's profile strings (unit, group, department and job title) plus a placeholder
 * map, as a plain bean with no checks between fields.
 */
package com.ixronix.form;

import java.util.HashMap;

public class ContactInfo {
    /**
     * Starts as an empty map, so getPlaceholders returns null only after setPlaceholders(null).
     * The setter keeps the caller's map itself, so the caller's later changes show through.
     */
    private HashMap<String, String> placeholders = new HashMap<>();
    private String personName;
    private String unitCode;
    private String groupName;
    private String groupCode;
    private String deptCode;
    private String deptName;
    private String jobTitle;
    private String unitName;
    private String unitFullName;

    public String getPersonName() {
        return this.personName;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public String getUnitFullName() {
        return this.unitFullName;
    }

    public HashMap<String, String> getPlaceholders() {
        return this.placeholders;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public String getDeptCode() {
        return this.deptCode;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public String getJobTitle() {
        return this.jobTitle;
    }

    public String getUnitCode() {
        return this.unitCode;
    }

    /**
     * Only personName is normalised, with null becoming "". Every other setter stores its value as
     * given, so those getters can return null.
     */
    public void setPersonName(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.personName = value;
    }

    public void setUnitName(String value) {
        this.unitName = value;
    }

    public void setUnitFullName(String value) {
        this.unitFullName = value;
    }

    public void setPlaceholders(HashMap<String, String> map) {
        this.placeholders = map;
    }

    public void setGroupName(String value) {
        this.groupName = value;
    }

    public void setGroupCode(String value) {
        this.groupCode = value;
    }

    public void setDeptCode(String value) {
        this.deptCode = value;
    }

    public void setDeptName(String value) {
        this.deptName = value;
    }

    public void setJobTitle(String value) {
        this.jobTitle = value;
    }

    public void setUnitCode(String value) {
        this.unitCode = value;
    }
}
