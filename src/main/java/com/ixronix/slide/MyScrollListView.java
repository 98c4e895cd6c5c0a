/*
 * Turns a ListView into a pull-to-refresh list that can also report when scrolling stops at the
 * end. A header row is inflated, measured and hidden behind a negative top padding. While a
 * refresh listener is set, onTouchEvent tracks a drag that starts at the top of the list and
 * drives a small state machine (done, pull, release, refreshing); updateHeaderView applies each
 * state to the header. Releasing past the threshold enters refreshing and hands the header's text
 * and progress views to the refresh listener, and the header stays open until the caller invokes
 * onRefreshComplete. Separately, the list listens to its own scroll state to notice when scrolling
 * comes to rest on the last row.
 */
package com.ixronix.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronix.dh.R;

import java.util.Date;

public class MyScrollListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Counts idle stops on the last row between notifications; onScrollStateChanged resets it to 0
     * after each notification.
     */
    int bottomScrollCount = 0;
    /**
     * STATE_DONE and STATE_IDLE share the value 3; state is only ever assigned STATE_DONE for the
     * resting, hidden-header state.
     */
    private static final int STATE_DONE = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_IDLE = 3;
    private static final int STATE_PULL = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_RELEASE = 0;
    private LinearLayout headerView;
    private RotateAnimation flipAnimation;
    private LayoutInflater inflater;
    private ImageView arrowImageView;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ProgressBar progressBar;

    private View footerView;
    private TextView footerTextView;
    private ProgressBar footerProgressBar;


    private RotateAnimation reverseFlipAnimation;
    private int headerWidth;
    /**
     * Measured once in initView; it is the unit for hiding the header and for the pull threshold.
     */
    private int headerHeight;
    /**
     * Current pull-to-refresh state, one of the STATE_ constants; starts as STATE_DONE.
     */
    private int state;
    /**
     * Y of the touch where the drag was anchored, in view coordinates; only meaningful while
     * touchStarted is true.
     */
    private int startY;
    /**
     * Last first visible position reported by onScroll; a drag is anchored only when this is 0,
     * meaning the header row is at the top.
     */
    private int firstVisibleItem;
    /**
     * Set on entering release so that sliding back into pull plays the reverse arrow rotation
     * once; cleared by that step and by ACTION_UP.
     */
    private boolean shouldFlip;
    /**
     * True once the current gesture has an anchor in startY; cleared on ACTION_UP.
     */
    private boolean touchStarted;

    /**
     * Pull handling in onTouchEvent is skipped until setonRefreshListener turns this on.
     */
    private boolean refreshEnabled;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private OnBottomListener onBottomListener;
    private OnBottomTwiceListener onBottomTwiceListener;

    private void initView(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.color_transparent));
        inflater = LayoutInflater.from(context);

        // Inflated without a parent, so it has no layout params yet; measureView then falls back
        // to match-parent width and wrap-content height.
        headerView = (LinearLayout) inflater.inflate(R.layout.head, null);
        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

        // Measured before the list lays it out so that headerHeight is known for the negative
        // padding below.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A top padding of minus its own height pushes the content fully out of the row; for
        // example, a 60 px header gets padding -60.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

        // Added as a non-selectable header, so it takes position 0 and the adapter's items start
        // at 1.
        addHeaderView(headerView, null, false);
        // The list listens to itself to track firstVisibleItem and stops at the bottom.
        setOnScrollListener(this);

        // Turns the arrow from 0 to -180 degrees about its center when the pull passes the
        // threshold; fillAfter keeps it turned afterwards.
        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        // Turns the arrow back from -180 to 0 when the drag falls below the threshold again.
        reverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);
        state = STATE_DONE;
        refreshEnabled = false;
    }

    /**
     * Gives the view a measured size before it is attached. The width comes from its layout width
     * against a zero, unspecified parent spec. The height is exact when a positive pixel height is
     * set, and otherwise unspecified so the content decides.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

        if (layoutParams == null)
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tempWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int tempHeightSpec;
        if (layoutParams.height > 0)
            tempHeightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        else
            tempHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(tempWidthSpec, tempHeightSpec);
    }

    private void notifyBottom() {
        if (onBottomListener != null)
            onBottomListener.onBottom();
    }

    private void notifyBottomTwice() {
        if (onBottomTwiceListener != null)
            onBottomTwiceListener.onBottomTwice();
    }

    /**
     * Shows the footer spinner and asks the load listener for more data; it does nothing when no
     * load listener is set.
     */
    private void startLoading() {
        if (onLoadListener != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
            onLoadListener.onLoad();
        }
    }

    /**
     * Passes the header's tip text, spinner and last-updated text so the listener can update them
     * while it works.
     */
    private void notifyRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(tipsTextView, progressBar, lastUpdatedTextView);
        }
    }

    public MyScrollListView(Context context) {
        super(context);
        initView(context);
    }

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void hideFooter() {
        if (footerProgressBar != null)
            footerProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Ends a refresh started by notifyRefresh: it stamps the last-updated text with the current
     * time and rehides the header through the done state.
     */
    public void onRefreshComplete() {
        state = STATE_DONE;
        lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
        updateHeaderView();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }


    @Override
    public void onScrollStateChanged(AbsListView view,
                                     int scrollState) {
        Log.v("to loadmore", bottomScrollCount + "");
        // Fires only when scrolling has come to rest with the last position of the list, headers
        // and footers included, visible, so a fling does not count until it stops.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            bottomScrollCount++;
            if (bottomScrollCount == 2) {// 这里开始加载数据
                Log.v("to loadmore", "刷新");
                notifyBottomTwice();
                bottomScrollCount = 0;
            } else if (bottomScrollCount == 1) {
                notifyBottom();
                bottomScrollCount = 0;
            }

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a refresh listener, every event goes straight to the ListView.
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Anchors the drag only if the header row is at the top; touchStarted keeps a
                    // later DOWN from moving the anchor.
                    if (firstVisibleItem == 0 && !touchStarted) {
                        touchStarted = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();
                    // Anchors late when the gesture began lower in the list and scrolled up to the
                    // top mid-drag, so the pull distance counts from that point.
                    if (!touchStarted && firstVisibleItem == 0) {
                        touchStarted = true;
                        startY = tempY;
                    }

                    // Pulling is ignored while a refresh runs. The state blocks below run in
                    // order, so a transition made in one (for example, done to pull) is handled by
                    // the later blocks in the same event.
                    if (state != STATE_REFRESHING && touchStarted && state != STATE_LOADING) {
                        if (state == STATE_RELEASE) {
                            // Keeps the list pinned to its first row while the header is being
                            // pulled.
                            setSelection(0);
                            // The drag distance is divided by 3 to give resistance. For example,
                            // with headerHeight 60 a 150 px drag gives 50 < 60, so the state drops
                            // back to pull and the arrow turns back.
                            if (((tempY - startY) / 3 < headerHeight) && (tempY - startY) > 0) {
                                state = STATE_PULL;
                                updateHeaderView();
                            } else if (tempY - startY <= 0) {
                                state = STATE_DONE;
                                updateHeaderView();
                            }
                        }

                        if (state == STATE_PULL) {
                            setSelection(0);

                            // A drag of at least three header heights arms the refresh; for
                            // example, 180 px with headerHeight 60 gives 60 >= 60.
                            if ((tempY - startY) / 3 >= headerHeight) {
                                state = STATE_RELEASE;
                                shouldFlip = true;
                                updateHeaderView();
                            } else if (tempY - startY <= 0) {
                                state = STATE_DONE;
                                updateHeaderView();
                            }
                        }
                        // Any downward move from rest starts a pull; an upward or zero move leaves
                        // the header hidden.
                        if (state == STATE_DONE) {
                            if (tempY - startY > 0) {
                                state = STATE_PULL;
                                updateHeaderView();
                            }
                        }
                        if (state == STATE_PULL) {
                            // Reveals the header by a third of the drag; for example, headerHeight
                            // 60 and 90 px dragged give padding -60 + 30 = -30, so half the header
                            // shows.
                            headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / 3, 0, 0);
                        }
                        if (state == STATE_RELEASE) {
                            // Past the threshold the padding turns positive and the header drops
                            // below its natural place; for example, 240 px with headerHeight 60
                            // gives 80 - 60 = 20.
                            headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release short of the threshold rehides the header. A release past it
                    // starts the refresh and notifies the listener, which must later call
                    // onRefreshComplete.
                    if (state != STATE_REFRESHING && state != STATE_LOADING) {
                        if (state == STATE_PULL) {
                            state = STATE_DONE;
                            updateHeaderView();
                        }
                        if (state == STATE_RELEASE) {
                            state = STATE_REFRESHING;
                            updateHeaderView();
                            notifyRefresh();
                        }
                    }
                    // Reset on every lift, even during a refresh, so the next gesture anchors
                    // again.
                    touchStarted = false;
                    shouldFlip = false;
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Applies the current state to the header: its padding, whether the arrow or the spinner
     * shows, and the tip text.
     */
    private void updateHeaderView() {
        switch (state) {
            case STATE_PULL:
                progressBar.setVisibility(View.INVISIBLE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // Only a step back from release plays the reverse rotation; a fresh pull from rest
                // just shows the arrow unturned.
                if (shouldFlip) {
                    shouldFlip = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(reverseFlipAnimation);
                    tipsTextView.setText("下拉刷新");
                } else {
                    tipsTextView.setText("下拉刷新");
                }
                break;
            case STATE_RELEASE:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(flipAnimation);
                tipsTextView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                // Zero padding shows the whole header and holds it there for the length of the
                // refresh.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.INVISIBLE);
                tipsTextView.setText("正在刷新...");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case STATE_DONE:
                // Hides the header with extra margin, using a padding of 1.3 times its height,
                // truncated; for example, 60 gives -78.
                headerView.setPadding(0, (int) (-1 * headerHeight * 1.3), 0, 0);
                progressBar.setVisibility(View.INVISIBLE);
                arrowImageView.clearAnimation();
                // Resets the arrow image; clearAnimation has already dropped the turned pose kept
                // by fillAfter.
                arrowImageView.setImageResource(R.drawable.arrow);
                tipsTextView.setText("下拉刷新");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Overloads setAdapter for BaseAdapter, so it is chosen only when the argument's static type
     * is BaseAdapter; it stamps the last-updated time before handing the adapter to ListView.
     */
    public void setAdapter(BaseAdapter adapter) {
        lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
        super.setAdapter(adapter);
    }

    public void setonBottomListener(OnBottomListener listener) {
        this.onBottomListener = listener;
    }

    public void setonBottomTwiceListener(OnBottomTwiceListener listener) {
        this.onBottomTwiceListener = listener;
    }

    public void setonLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /**
     * Setting a refresh listener also enables pull handling in onTouchEvent; no shown call turns
     * it off again.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        refreshEnabled = true;
    }

    public interface OnRefreshListener {
        /**
         * Receives the header's tip text, spinner and last-updated text views so it can update
         * them during the refresh.
         */
        public void onRefresh(TextView tipsTextView2, ProgressBar progressBar2, TextView lastUpdatedTextView2);
    }

    public interface OnLoadListener {
        public void onLoad();
    }

    public interface OnBottomListener {
        public void onBottom();
    }

    public interface OnBottomTwiceListener {
        public void onBottomTwice();
    }
}
