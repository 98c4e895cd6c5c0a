/*
 * Scroll view that lets the content be pulled down past its top by up to 70 dp, springs back to
 * the top when the finger lifts, and reports scroll position and direction to optional listeners.
 * onScrollChanged records the offset and picks the allowed over-scroll range, overScrollBy applies
 * that range, and onTouchEvent uses the recorded offset to return to 0 on release. A direction is
 * reported only for steps larger than 10 pixels.
 */
package com.ixronix.slide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.util.CommonUtils;

/**
 * 可以回弹的自定义ScrollView，可以判断上下滑动
 */
@SuppressLint("NewApi")
public class YLZScrollView extends ScrollView {

    private int overScrollLimit;
    /**
     * Over-scroll allowed right now: the full limit while at or above the top, and 0 once scrolled
     * into the content, which also rules out over-scroll at the bottom.
     */
    private int overScrollRange = 0;

    private static final int SCROLL_THRESHOLD = 10;//滑动的临界值

    private OnScrollDirectionListener scrollListener;
    private OnScrollPositionListener scrollPositionListener;
    /**
     * UP is reported when the offset shrinks, that is, when the content moves back toward its top.
     */
    public static final int SCROLL_DIRECTION_UP = 16;//上下方向的常量
    public static final int SCROLL_DIRECTION_DOWN = 1;
    private Context context;
    /**
     * Reads the context field, so each constructor assigns context before calling it.
     */
    private void initOverScrollLimit(int overScrollLimitInDp) {
        overScrollLimit = CommonUtils.dip2px(context,  overScrollLimitInDp);
    }
    int scrollY;

    public YLZScrollView(Context context) {
        super(context);
        this.context=context;
        initOverScrollLimit(70);
    }

    public YLZScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initOverScrollLimit(70);
    }

    public YLZScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initOverScrollLimit(70);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        // Passes false for clampedY so that ScrollView does not start its own spring-back when a
        // fling hits the over-scroll limit.
        super.onOverScrolled(scrollX, scrollY, clampedX, false);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        //竖向滑动
        //保存Y轴的位置
        scrollY = t;
        if (t > 0) {
            overScrollRange = 0;
        } else {
            overScrollRange = overScrollLimit;
        }

        if (scrollPositionListener != null) {
            scrollPositionListener.onScrollPosition(l, t, oldl, oldt);
        }
        Log.v("onScrollChanged--->", t + "   " + oldt);
        // For example, oldt 200 and t 185 give 15 > 10, so UP is reported. A step of 10 or less
        // reports no direction, though the position listener above still receives it.
        if (oldt - t > SCROLL_THRESHOLD) {
            if (scrollListener != null) {
                scrollListener.onScrollDirection(SCROLL_DIRECTION_UP);
                scrollListener.onScrollDelta(SCROLL_DIRECTION_UP, l, t, oldl, oldt);
            }
        } else if (t - oldt > SCROLL_THRESHOLD) {
            if (scrollListener != null) {
                scrollListener.onScrollDirection(SCROLL_DIRECTION_DOWN);
                scrollListener.onScrollDelta(SCROLL_DIRECTION_DOWN, l, t, oldl, oldt);
            }
        }


    }


    //这个是设置自定义回弹效果的   当放手了  界面自己往上弹
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A negative offset means the content was pulled below its top; on release it
                // slides back to 0.
                if (scrollY < 0) {
                    smoothScrollTo(0, 0);
                }
                break;
            default:
                break;

        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Replaces the framework's allowance with the current range, so over-scroll can only
        // happen at the top edge.
        maxOverScrollY = overScrollRange;

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setScrollListener(OnScrollDirectionListener listener) {
        this.scrollListener = listener;
    }

    public void setScrollPositionListener(OnScrollPositionListener listener) {
        this.scrollPositionListener = listener;
    }

    public interface OnScrollPositionListener {
        public void onScrollPosition(int l, int t, int oldl, int oldt);
    }

    public interface OnScrollDirectionListener {
        public void onScrollDirection(int direction);
        public void onScrollDelta(int direction, int l, int t, int oldl, int oldt);
    }

}
