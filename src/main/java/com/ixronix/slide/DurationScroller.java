/*
 * Scroller that drives every scroll with its own duration field, which is 1500 ms unless
 * setDuration changes it.
 */
package com.ixronix.slide;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自定义滑动时长
 */
public class DurationScroller extends Scroller {
    public int getScrollDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private int duration = 1500;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The duration argument is ignored and the field is used instead, so every scroll through
     * either overload lasts the same time whatever the caller asks for.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
