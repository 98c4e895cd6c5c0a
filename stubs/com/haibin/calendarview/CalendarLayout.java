/*
 * Stand-in for the calendar widget library com.haibin.calendarview (not served by any registry):
 * the container of a CalendarView that shows either the whole month (expanded) or one week
 * (shrunk); here it always shows the whole month.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean expand() {
        return true;
    }
}
