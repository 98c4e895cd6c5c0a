package com.ixronix.ContactsPlus;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronix.dh.R;

/**
 * Description: 左右滑动切换页面
 */

public class SlidingSwitcherView extends RelativeLayout implements View.OnTouchListener {

    // container of switch page, children is the page you want to add.
    private LinearLayout pageContainer;

    // container of dots, one dot per page
    private LinearLayout dotContainer;

    // first page view, its left margin moves all pages
    private View currentPageView;

    // layout params of the first page, the left margin is the scroll position
    private ViewGroup.MarginLayoutParams pageParams;

    // scope when you move the page position
    private int minOffset = 0;
    private int maxOffset = 0;

    // tracks the swipe velocity, when the threshold is exceeded the page is switched
    private VelocityTracker velocityTracker;
    public static final int VELOCITY_THRESHOLD = 200;

    private int pageCount;
    private int pageWidth;

    // distance to slide next or before page.
    private int[] pageOffsets;

    // current page index: begin from 0
    private int currentPage;
    private float downX;
    private float currentX;
    private float upX;

    public SlidingSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Strict comparisons: a margin exactly at 0 or at minOffset counts as outside, so resting on
     * the first or last page fails this check.
     */
    private boolean isWithinBounds() {
        return pageParams.leftMargin < maxOffset && pageParams.leftMargin > minOffset;
    }

    /**
     * Checks whether the last step moved the position across a page offset.
     */
    private boolean crossesPageBoundary(int newX, int velocity) {
        // Here velocity is the per-step pixel change of ScrollTask, not the tracker's speed. With
        // width 720, moving right by 20 from -730 to -710 crosses -720 and returns true.
        for (int pageOffset : pageOffsets) {
            if (velocity > 0) {
                // moving right: the step passed this page offset
                if ((newX >= pageOffset) && (newX - velocity < pageOffset)) {
                    return true;
                }
            } else {
                if ((newX <= pageOffset) && (newX - velocity > pageOffset)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sleeps between the animation steps.
     */
    private void sleepQuietly(long threadSleepTime) {
        try {
            Thread.sleep(threadSleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares absolute values, which matches plain distance because every offset is zero or
     * negative. Ties keep the earlier offset. Example: offsets 0, -720, -1440 and input -710 give
     * -720.
     */
    private int findNearestOffset(int pageOffset) {
        int offset = pageOffsets[0];
        int abs = Math.abs(pageOffset);
        int minDif = Math.abs(Math.abs(offset) - abs);

        for (int pos : pageOffsets) {
            int currentDif = Math.abs(Math.abs(pos) - abs);
            if (currentDif < minDif) {
                minDif = currentDif;
                offset = pos;
            }
        }
        return offset;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds pages and dots only when the size changed. currentPage is kept, so its value
        // must stay within the new page count.
        if (changed) {
            initPages();
            initDotContainer();
        }
    }

    /**
     * Init the dot container.
     * Instance linear view dotContainer, it is a container for all the dot. and then add dot to dot container one by one.
     */
    private void initDotContainer() {
        // The layout must have the page container as child 0 and the dot container as child 1.
        dotContainer = (LinearLayout) getChildAt(1);

        refreshDots();
    }

    private void initPages() {
        pageWidth = getWidth();

        pageContainer = (LinearLayout) getChildAt(0);
        pageCount = pageContainer.getChildCount();
        pageOffsets = new int[pageCount];

        for (int i = 0; i < pageCount; i++) {
            // Width 720 gives offsets 0, -720, -1440 for three pages.
            pageOffsets[i] = -i * pageWidth;

            View child = pageContainer.getChildAt(i);

            ViewGroup.MarginLayoutParams child_params = (MarginLayoutParams) child.getLayoutParams();
            child_params.width = pageWidth;
            child.setLayoutParams(child_params);
            child.setOnTouchListener(this);
        }

        // Needs at least one page; with none, index -1 throws.
        minOffset = pageOffsets[pageCount - 1];
        // Only the first page's left margin is moved; the following pages in the LinearLayout
        // shift with it.
        currentPageView = pageContainer.getChildAt(0);
        pageParams = (ViewGroup.MarginLayoutParams) currentPageView.getLayoutParams();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d("TAG", "on touch event");
        // Every event, UP included, is added before the switch so the velocity read at UP covers
        // the whole gesture.
        trackVelocity(motionEvent);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("TAG", "action move");
                currentX = motionEvent.getRawX();
                // must minus current page position offset
                int currentOffset = (int) (currentX - downX) - currentPage * pageWidth;
                pageParams.leftMargin = currentOffset;
                Log.d("TAG", "left margin is " + pageParams.leftMargin);

                // Out of range, the margin is still stored in pageParams but not applied to the
                // view.
                if (isWithinBounds()) {
                    currentPageView.setLayoutParams(pageParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                upX = motionEvent.getRawX();
                // Past either end, no page change happens; the view returns to the current page and
                // the tracker is still released below.
                if (isWithinBounds()) {
                    if (isDraggedRight()) {
                        // if you drag more than a half scope of screen's width, let this page visible.
                        if (isSwipeRightEnough()) {
                            // The dots are redrawn at once, before the animation finishes.
                            currentPage--;
                            animateRight(); // make a little animation
                            refreshDots();
                        } else {
                            animateLeft(); // make a little animation
                        }
                    }
                    // if you drag to left, go next page.
                    else if (isDraggedLeft()) {
                        // if you drag more than a half scope of screen's width, let this page visible.
                        if (isSwipeLeftEnough()) {
                            currentPage++;
                            animateLeft(); // make a little animation
                            refreshDots();
                        } else {
                            animateRight(); // make a little animation
                        }
                    }
                } else {
                    pageParams.leftMargin = pageOffsets[currentPage];
                    currentPageView.setLayoutParams(pageParams);
                }
                releaseVelocityTracker();
                break;
        }

        // The page's own touch handling still runs; the event is consumed so later events arrive.
        view.onTouchEvent(motionEvent);
        return true;
    }

    private boolean isDraggedRight() {
        return upX - downX > 0;
    }

    private boolean isDraggedLeft() {
        return upX - downX < 0;
    }

    /**
     * 重建点点，每页一个点，当前页用选中的点
     */
    private void refreshDots() {
        dotContainer.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            // Zero width with weight 1 gives every dot an equal share of the container.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;

            RelativeLayout container = new RelativeLayout(getContext());
            ImageView dot = new ImageView(getContext());
            if (i == currentPage) {
                dot.setBackgroundResource(R.drawable.dot_selected);
            } else {
                dot.setBackgroundResource(R.drawable.dot_unselected);
            }

            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(dot, imgParams);

            dotContainer.addView(container, layoutParams);
        }
    }

    private void trackVelocity(MotionEvent motionEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
    }

    private int getScrollVelocity() {
        // 1000 makes the unit pixels per second. The sign is dropped, so the drag direction comes
        // from isDraggedRight/Left.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getXVelocity());
    }

    private boolean isSwipeRightEnough() {
        // Integer half width: 720 gives 360.
        return upX - downX > pageWidth / 2 || getScrollVelocity() > VELOCITY_THRESHOLD;
    }

    private boolean isSwipeLeftEnough() {
        return downX - upX > pageWidth / 2 || getScrollVelocity() > VELOCITY_THRESHOLD;
    }

    public void animateRight() {
        // 20 px per step with a 10 ms sleep between steps.
        new ScrollTask().execute(20);
    }

    public void animateLeft() {
        new ScrollTask().execute(-20);
    }

    // make some scroll animation, or go to another page
    class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            int newX = pageParams.leftMargin;
            // Stops only on crossing a page offset. From onTouch the start lies strictly inside
            // (minOffset, 0), so one is always reached.
            while (true) {
                newX += params[0];
                if (crossesPageBoundary(newX, params[0])) {
                    // Snaps to the exact offset instead of newX, which can overshoot by up to 19
                    // px.
                    return findNearestOffset(newX);
                }
                publishProgress(newX);
                sleepQuietly(10L);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread, so the view can be changed here but not in doInBackground.
            pageParams.leftMargin = values[0];
            currentPageView.setLayoutParams(pageParams);
        }

        @Override
        protected void onPostExecute(Integer newX) {
            pageParams.leftMargin = newX;
            currentPageView.setLayoutParams(pageParams);
        }
    }

    private void releaseVelocityTracker() {
        velocityTracker.recycle();
        // Cleared so the next gesture obtains a fresh tracker.
        velocityTracker = null;
    }
}
