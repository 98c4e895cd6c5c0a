/*
 * Groups one person's attendance for a date into four AttendanceInStatus slots, each pairing a
 * status string with a times count, alongside the person's mobile and name.
 */
package com.zenlator.jtgj.model.attendance.custom;

import java.io.Serializable;

public class AttendanceInDetail implements Serializable {
    //日期
    private String date;
    /**
     * The four status slots are separate references that start null. Each getter returns the same
     * AttendanceInStatus it was given, so calling setTimes on it updates this detail without
     * another setter call.
     */
    private AttendanceInStatus earlyOffStatus;
    private AttendanceInStatus lackCardStatus;
    private AttendanceInStatus lateStatus;
    private String mobile;
    private String name;

    private AttendanceInStatus normalStatus;

    public String getDate() {
        return date;
    }

    public AttendanceInStatus getEarlyOffStatus() {
        return earlyOffStatus;
    }

    public AttendanceInStatus getLackCardStatus() {
        return lackCardStatus;
    }

    public AttendanceInStatus getLateStatus() {
        return lateStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public AttendanceInStatus getNormalStatus() {
        return normalStatus;
    }

    /**
     * The date is kept as a plain String, so no format is enforced here and any parsing is left to
     * callers.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setEarlyOffStatus(AttendanceInStatus earlyOffStatus) {
        this.earlyOffStatus = earlyOffStatus;
    }

    public void setLackCardStatus(AttendanceInStatus lackCardStatus) {
        this.lackCardStatus = lackCardStatus;
    }

    public void setLateStatus(AttendanceInStatus lateStatus) {
        this.lateStatus = lateStatus;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalStatus(AttendanceInStatus normalStatus) {
        this.normalStatus = normalStatus;
    }
}
