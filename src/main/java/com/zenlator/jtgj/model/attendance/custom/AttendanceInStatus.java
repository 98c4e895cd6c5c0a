/*
 * Pairs a status label with a times count and carries no logic of its own.
 */
package com.zenlator.jtgj.model.attendance.custom;

import java.io.Serializable;

public class AttendanceInStatus implements Serializable {
    private String status;
    /**
     * As a primitive int, times reads 0 until set and cannot be null.
     */
    private int times;

    public String getStatus() {
        return status;
    }

    public int getTimes() {
        return times;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
