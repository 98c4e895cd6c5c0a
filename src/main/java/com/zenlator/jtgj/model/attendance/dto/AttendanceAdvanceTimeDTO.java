/*
 * Serializable bean carrying a set of time-related settings: the attendanceOn and attendanceOff
 * pair, lateArrive and lateLeave, lateTime and leaveTime, timeEarlyOff and timeLaterOff, the
 * isFlex, isLateLeave and isOffAttendance flags, and creator and updater audit fields. Every field
 * is a boxed type or Date, so each reads null until set. No setter checks ranges or how the values
 * relate to one another.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceAdvanceTimeDTO implements Serializable {

    /**
     * The explicit version 1L stays fixed across edits to the fields, so serialized forms remain
     * readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private Integer attendanceOff;

    private Integer attendanceOn;

    private Date createDate;

    private Long creator;

    private Long id;

    /**
     * The is-prefixed flags are Integer rather than Boolean, so any integer, or null, can be
     * stored. Which values count as on is decided by the code that reads them.
     */
    private Integer isFlex;

    private Integer isLateLeave;

    private Integer isOffAttendance;

    private Integer lateArrive;

    private Integer lateLeave;

    /**
     * lateTime and leaveTime sit beside lateArrive and lateLeave as independent fields, and
     * setting one never updates another.
     */
    private Integer lateTime;

    private Integer leaveTime;

    private Integer timeEarlyOff;

    private Integer timeLaterOff;

    /**
     * updateDate and updater are set only by callers; nothing here refreshes them when another
     * setter runs.
     */
    private Date updateDate;

    private Long updater;

    public Integer getAttendanceOff() {
        return attendanceOff;
    }

    public Integer getAttendanceOn() {
        return attendanceOn;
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

    public Integer getIsFlex() {
        return isFlex;
    }

    public Integer getIsLateLeave() {
        return isLateLeave;
    }

    public Integer getIsOffAttendance() {
        return isOffAttendance;
    }

    public Integer getLateArrive() {
        return lateArrive;
    }

    public Integer getLateLeave() {
        return lateLeave;
    }

    public Integer getLateTime() {
        return lateTime;
    }

    public Integer getLeaveTime() {
        return leaveTime;
    }

    public Integer getTimeEarlyOff() {
        return timeEarlyOff;
    }

    public Integer getTimeLaterOff() {
        return timeLaterOff;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public Long getUpdater() {
        return updater;
    }

    public void setAttendanceOff(Integer attendanceOff) {
        this.attendanceOff = attendanceOff;
    }

    public void setAttendanceOn(Integer attendanceOn) {
        this.attendanceOn = attendanceOn;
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

    public void setIsFlex(Integer isFlex) {
        this.isFlex = isFlex;
    }

    public void setIsLateLeave(Integer isLateLeave) {
        this.isLateLeave = isLateLeave;
    }

    public void setIsOffAttendance(Integer isOffAttendance) {
        this.isOffAttendance = isOffAttendance;
    }

    public void setLateArrive(Integer lateArrive) {
        this.lateArrive = lateArrive;
    }

    public void setLateLeave(Integer lateLeave) {
        this.lateLeave = lateLeave;
    }

    public void setLateTime(Integer lateTime) {
        this.lateTime = lateTime;
    }

    public void setLeaveTime(Integer leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setTimeEarlyOff(Integer timeEarlyOff) {
        this.timeEarlyOff = timeEarlyOff;
    }

    public void setTimeLaterOff(Integer timeLaterOff) {
        this.timeLaterOff = timeLaterOff;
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
