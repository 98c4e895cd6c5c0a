/*
 * Holds one person's attendance records together with the rule applied to them, as a serializable
 * bean whose setters store each argument unchanged and whose getters hand it back, so every field
 * reads null until set.
 */
package com.zenlator.jtgj.model.attendance.custom;

import com.zenlator.jtgj.model.attendance.dto.AttendanceRecordDTO;

import java.io.Serializable;
import java.util.List;

public class AttendanceCurrentDayPerson implements Serializable {
    private  String mobile;
    private String name;
    /**
     * The list reference is kept as given, so a caller who changes the list after setRecord or
     * getRecord also changes this object's records.
     */
    private List<AttendanceRecordDTO>  record;
    private Long ruleID;
    private String ruleName;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public List<AttendanceRecordDTO> getRecord() {
        return record;
    }

    public Long getRuleID() {
        return ruleID;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecord(List<AttendanceRecordDTO> record) {
        this.record = record;
    }

    public void setRuleID(Long ruleID) {
        this.ruleID = ruleID;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }
}
