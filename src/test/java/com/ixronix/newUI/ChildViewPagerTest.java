package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The notice banner's pager: a tap opens the notice shown, a swipe does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChildViewPagerTest {

    @Test
    public void aSwipeWithALittleVerticalDriftIsNoTap() {
        ChildViewPager pager = new ChildViewPager(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(pager);
        final int[] taps = {0};
        pager.setOnSingleTouchListener(() -> taps[0]++);
        long t = SystemClock.uptimeMillis();
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 101, 0));
        assertEquals(0, taps[0]);
    }
}
