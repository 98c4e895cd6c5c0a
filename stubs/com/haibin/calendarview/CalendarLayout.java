/*
 * Stand-in for the calendar widget library com.haibin.calendarview (not served by any registry):
 * the container of a CalendarView that shows either the whole month (expanded) or one week
 * (shrunk); here it keeps only that state.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expand = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expand;
    }

    public boolean expand() {
        expand = true;
        return true;
    }

    public boolean shrink() {
        expand = false;
        return true;
    }
}
