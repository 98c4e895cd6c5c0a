/*
 * A ViewPager that handles every touch itself, asks its parent not to intercept drags, reports
 * small-movement releases as single touches, and can cycle its pages automatically.
 * autoPlayHandler posts a what=0 message every 5 s that advances to the next page, wrapping by the
 * count given to setTotal. startAutoPlay begins the loop once, onDetachedFromWindow drops pending
 * messages, and onAttachedToWindow restarts them with a fresh delay.
 */
package com.ixronix.newUI;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager {

    /**
     * Position of the last ACTION_DOWN and of the latest event. The two are compared on ACTION_UP
     * to decide whether the gesture was a tap.
     */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    SingleTouchListener touchListener;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface SingleTouchListener {
        void onSingleTouch();
    }

    /**
     * At zero, the default, the handler neither advances nor reschedules, so auto-play does
     * nothing until setTotal gives a positive count.
     */
    private int pageCount = 0;

    public ChildViewPager(Context context) {
        super(context);
    }

    /**
     * Returning true for every event routes all touches to this pager's onTouchEvent, so page
     * children never receive them. Taps reach callers only through SingleTouchListener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void notifySingleTouch() {
        if (touchListener != null) {
            touchListener.onSingleTouch();
        }
    }

    private boolean autoPlayStarted = false;

    /**
     * The flag stops repeated calls from queuing a second message, which would make the pages
     * advance twice per period.
     */
    public void startAutoPlay() {
        if (!autoPlayStarted) {
            autoPlayHandler.sendEmptyMessageDelayed(0, 5000);
        }
        autoPlayStarted = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing before posting keeps only one pending message.
        if (autoPlayStarted) {
            autoPlayHandler.removeMessages(0);
            autoPlayHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        autoPlayHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    // Advances to the next page every 5 seconds
    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Advances with wrap-around, for example pageCount 3 at index 2 goes to (2+1)%3 = 0,
            // then schedules the next tick.
            if (msg.what == 0 && pageCount != 0) {
                int index = getCurrentItem();
                setCurrentItem((index + 1) % pageCount, true);
                Message msg2 = new Message();
                msg2.what = 0;
                sendMessageDelayed(msg2, 5000);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            // Requested on both DOWN and MOVE so an enclosing scrolling view does not take over
            // the swipe.
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Taken together, the branches treat a release less than 10 px from the down point on both
        // axes as a tap. A down at (100,100) and an up at (106,97) notifies the listener and
        // returns without passing the UP to ViewPager. An up at (100,112) falls through to
        // ViewPager's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
                notifySingleTouch();
                return true;
            } else if ((downPoint.x == currentPoint.x || downPoint.x == currentPoint.x - 1 || downPoint.x == currentPoint.x + 1 || downPoint.x == currentPoint.x - 2 || downPoint.x == currentPoint.x + 2) && downPoint.y == currentPoint.y) {
                notifySingleTouch();
                return true;
            } else if (Math.abs(downPoint.x - currentPoint.x) < 10 && (downPoint.y == currentPoint.y - 1 || downPoint.y == currentPoint.y + 1 || downPoint.y == currentPoint.y - 2 || downPoint.y == currentPoint.y + 2)) {
                notifySingleTouch();
                return true;
            }else if (Math.abs(downPoint.x - currentPoint.x) < 10 && Math.abs(downPoint.y - currentPoint.y) < 10) { //这个触发点击事件
                notifySingleTouch();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnSingleTouchListener(SingleTouchListener l) {
        touchListener = l;
    }

    /**
     * Must match the adapter's page count so the handler's modulo wraps to page 0 after the last
     * page.
     */
    public void setTotal(int pageCount) {
        this.pageCount = pageCount;
    }

}
