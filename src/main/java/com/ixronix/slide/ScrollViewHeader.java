/*
 * Header strip for a pull-to-refresh area. It inflates an arrow, a tip text, a time text and a
 * spinner into itself, and setState switches them between the pull-down, release and loading
 * looks. The previous state decides which arrow animation runs, and a call with the current state
 * does nothing, so a caller may call setState on every move. Its position is driven from outside
 * through setTopMargin, and it declines every touch so that gestures go to whatever else handles
 * them.
 */
package com.ixronix.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.dh.R;

public class ScrollViewHeader extends RelativeLayout {

    private final int rotationAngle = 180;
    private int topMargin = 0;
    /**
     * Starts as STATE_PULL_DOWN (0), so a first setState(STATE_PULL_DOWN) changes nothing and the
     * layout's own text stays.
     */
    private int state = 0;
    private TextView refreshText = null;
    private TextView refreshTime = null;//没用上
    private ProgressBar refreshProgress = null;
    private ImageView arrowImageView = null;

    public static final int STATE_PULL_DOWN = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_LOADING = 2;

    private Animation rotateUpAnimation = null;
    private Animation rotateDownAnimation = null;

    public ScrollViewHeader(Context context) {
        super(context);

        // Skips inflation in the layout editor preview, where the child fields then stay null.
        if (!isInEditMode()) {
            initView(context);
        }
    }

    public void initView(Context context) {
        // Turns the arrow back from -180 to 0 degrees about its center; fillAfter keeps the end
        // pose.
        rotateDownAnimation = new RotateAnimation(-rotationAngle, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
        // Turns the arrow from 0 to -180 degrees when the pull reaches the release point.
        rotateUpAnimation = new RotateAnimation(-0, -rotationAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);

        setPadding(10, 25, 10, 25);
        View header = LayoutInflater.from(context).inflate(R.layout.scrollview_header,
                this, true);
        refreshText = (TextView) header.findViewById(R.id.refresh_text);
        refreshTime = (TextView) header.findViewById(R.id.refresh_time);
        refreshProgress = (ProgressBar) header
                .findViewById(R.id.refresh_progress);
        arrowImageView = (ImageView) header.findViewById(R.id.refresh_arrow);
    }

    /**
     * The cast requires the header's layout params to be LinearLayout ones. The margin is also
     * kept in a field, so getTopMargin needs no layout params.
     */
    public void setTopMargin(int topMargin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        lp.topMargin = topMargin;
        this.topMargin = topMargin;
        setLayoutParams(lp);
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setState(int temp_state) {
        // Same-state calls return before any animation restarts.
        if (state == temp_state)
            return;

        switch (temp_state) {
            case STATE_PULL_DOWN:
                refreshText.setText("下拉刷新");
                arrowImageView.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.INVISIBLE);
                // From release the arrow rotates back down; from loading the arrow was hidden with
                // its animation cleared, so clearing again is enough.
                if (state == STATE_RELEASE) {
                    arrowImageView.startAnimation(rotateDownAnimation);
                } else if (state == STATE_LOADING) {
                    arrowImageView.clearAnimation();
                }
                break;
            case STATE_RELEASE:
                refreshText.setText("松开刷新");
                arrowImageView.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.INVISIBLE);
                arrowImageView.startAnimation(rotateUpAnimation);//旋转箭头
                break;
            case STATE_LOADING:
                refreshText.setText("正在加载...");
                refreshProgress.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // Recorded after the switch because the cases above compare against the previous state.
        this.state = temp_state;
    }

    public ScrollViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initView(context);
        }
    }

    public ScrollViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            initView(context);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
