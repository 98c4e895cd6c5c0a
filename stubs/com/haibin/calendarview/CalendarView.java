/*
 * Stand-in for the calendar widget library com.haibin.calendarview (not served by any registry):
 * lays out one month as a grid of day cells (6 rows of 7, weeks starting on Sunday), marks the
 * days given by setSchemeDate in their scheme colour, and reports the picked day, month changes
 * and the opening and closing of its year view (12 month cells) to the listeners, as the library
 * does. Today is the day it is created on and is selected at first.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final LinearLayout monthGrid;
    private final LinearLayout yearGrid;
    private int yearShown;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(curYear, curMonth, curDay);
        monthGrid = new LinearLayout(context);
        monthGrid.setOrientation(VERTICAL);
        yearGrid = new LinearLayout(context);
        yearGrid.setOrientation(VERTICAL);
        yearGrid.setVisibility(GONE);
        addView(monthGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(yearGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buildMonth();
    }

    public int getCurYear() { return curYear; }
    public int getCurMonth() { return curMonth; }
    public int getCurDay() { return curDay; }

    /** Shows the month of the given day and selects that day. */
    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    /** Marks: the keys are Calendar.toString() ("yyyyMMdd"). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.putAll(schemeDates);
        }
        buildMonth();
    }

    /** Opens the year view on the given year: 12 month cells, a pick closes it on that month. */
    public void showYearSelectLayout(int year) {
        yearShown = year;
        yearGrid.removeAllViews();
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 3; col++) {
                final int month = row * 3 + col + 1;
                TextView cell = cell(month + "月");
                cell.setContentDescription(year + "-" + month);
                cell.setOnClickListener(v -> closeYearSelectLayout(month));
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            yearGrid.addView(line);
        }
        monthGrid.setVisibility(GONE);
        yearGrid.setVisibility(VISIBLE);
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(false);
        }
    }

    private void closeYearSelectLayout(int month) {
        yearGrid.setVisibility(GONE);
        monthGrid.setVisibility(VISIBLE);
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(true);
        }
        if (yearShown != shownYear || month != shownMonth) {
            boolean today = yearShown == curYear && month == curMonth;
            select(yearShown, month, today ? curDay : 1, false);
        }
    }

    private void select(int year, int month, int dayOfMonth, boolean isClick) {
        selected = day(year, month, dayOfMonth);
        boolean monthChanged = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        buildMonth();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(dayOfMonth);
        c.setCurrentDay(year == curYear && month == curMonth && dayOfMonth == curDay);
        c.setCurrentMonth(year == shownYear && month == shownMonth);
        return c;
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 8, 0, 8);
        return tv;
    }

    private void buildMonth() {
        monthGrid.removeAllViews();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                final int y = c.get(java.util.Calendar.YEAR);
                final int m = c.get(java.util.Calendar.MONTH) + 1;
                final int d = c.get(java.util.Calendar.DAY_OF_MONTH);
                Calendar day = day(y, m, d);
                TextView cell = cell(String.valueOf(d));
                cell.setContentDescription(day.toString());
                Calendar mark = schemes.get(day.toString());
                if (mark != null) {
                    cell.setTextColor(mark.getSchemeColor());
                } else if (!day.isCurrentMonth()) {
                    cell.setTextColor(Color.LTGRAY);
                }
                cell.setSelected(day.equals(selected));
                cell.setOnClickListener(v -> select(y, m, d, true));
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            monthGrid.addView(line);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.calendarSelectListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        this.yearViewChangeListener = listener;
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }
}
