/*
 * Collects one person's attendance under a rule: a list of AttendanceStatisticDTO entries and a
 * list of AttendanceRecordOutDTO entries side by side, plus the rule's id and name and two status
 * fields. Setters store arguments as given and getters return them, with no checks or copying.
 */
package com.zenlator.jtgj.model.attendance.custom;

import com.zenlator.jtgj.model.attendance.dto.AttendanceRecordOutDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceStatisticDTO;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field makes previously serialized instances fail to load.
 */
public class AttendanceMarkPerson implements Serializable {
    /**
     * Both record lists are held by reference, so changes made through getInRecord or getOutRecord
     * show up in this object.
     */
    private List<AttendanceStatisticDTO> inRecord;
    private String mobile;
    private String name;
    private List<AttendanceRecordOutDTO> outRecord;

    private Long ruleID;
    private String ruleName;
    /**
     * state is a primitive int that reads 0 when unset, unlike the String status, which reads
     * null.
     */
    private int state;
    private String status;

    public List<AttendanceStatisticDTO> getInRecord() {
        return inRecord;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public List<AttendanceRecordOutDTO> getOutRecord() {
        return outRecord;
    }

    public Long getRuleID() {
        return ruleID;
    }

    public String getRuleName() {
        return ruleName;
    }

    public int getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public void setInRecord(List<AttendanceStatisticDTO> inRecord) {
        this.inRecord = inRecord;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutRecord(List<AttendanceRecordOutDTO> outRecord) {
        this.outRecord = outRecord;
    }

    public void setRuleID(Long ruleID) {
        this.ruleID = ruleID;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
