/*
 * A Scroller whose every scroll lasts the stored duration, whatever the caller asks for. The
 * duration is 1500 ms unless setDuration changes it.
 */
package com.zenlator.jtgj.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 类描述:自定义滚动器，使用可设置的固定滚动时长
 */
public class DurationScroller extends Scroller {

    /**
     * In milliseconds, like Scroller's own durations. A change applies only to scrolls started
     * afterwards, not to one already running.
     */
    private int duration = 1500;

    public int getScrollDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    // 忽略传入的时长，始终使用 this.duration
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // This short form would normally use Scroller's default duration, but it is routed to the
        // same fixed value.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
