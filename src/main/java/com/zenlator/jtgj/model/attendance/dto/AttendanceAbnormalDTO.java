/*
 * Serializable bean tied to a rule through ruleId, holding earlyTime and lateTime counts, the text
 * fields earlyDesp and lateEarly, and creator and updater ids with their timestamps. It does no
 * computation, and each setter stores its argument as is.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceAbnormalDTO implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding a field does not by itself make older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private Date createDate;

    private Long creator;

    private String earlyDesp;

    /**
     * The Integer counts stay null until set, which lets callers tell an unset value apart from 0.
     * Unboxing a null into an int throws NullPointerException.
     */
    private Integer earlyTime;

    private Long id;

    private String lateEarly;

    private Integer lateTime;

    private Long ruleId;

    private Date updateDate;

    private Long updater;

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    public String getEarlyDesp() {
        return earlyDesp;
    }

    public Integer getEarlyTime() {
        return earlyTime;
    }

    public Long getId() {
        return id;
    }

    public String getLateEarly() {
        return lateEarly;
    }

    public Integer getLateTime() {
        return lateTime;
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

    public void setEarlyDesp(String earlyDesp) {
        this.earlyDesp = earlyDesp;
    }

    public void setEarlyTime(Integer earlyTime) {
        this.earlyTime = earlyTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLateEarly(String lateEarly) {
        this.lateEarly = lateEarly;
    }

    public void setLateTime(Integer lateTime) {
        this.lateTime = lateTime;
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
     * Exposes the serialization version constant through a static accessor; it is not an instance
     * property.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
