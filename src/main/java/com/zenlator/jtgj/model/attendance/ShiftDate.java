package com.zenlator.jtgj.model.attendance;

/**
 * 排班表的一列：日期（yyyy-MM-dd）、星期（一 ... 日）和日（号）
 */
public class ShiftDate {
    private String date;
    private String week;
    private String day;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
