/*
 * Header view for a pull-to-refresh scroll view that switches between pull, release and refreshing
 * displays. The owning view moves it by changing its top margin through setTopMargin, which needs
 * a LinearLayout parent, and calls setState as the drag goes on. The arrow flips up on entering
 * the release state and back down on returning to normal; the refreshing state hides it and shows
 * the progress bar. Both touch methods return false, so the header never consumes a touch.
 */
package com.ixronix.BooksManage;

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

/**
 * 下拉刷新ScrollView头部
 * 
 */
public class ScrollViewHeader extends RelativeLayout {

	private final int animDuration = 180;

	// 当前滚动位置
	private int topMargin = 0;
	// 状态
	private int state = 0;
	// 正常
	public final static int STATE_NORMAL = 0;
	// 释放刷新
	public final static int STATE_RELEASE = 1;
	// 刷新中
	public final static int STATE_REFRESHING = 2;
	
	// 状态标签
	private TextView statusText = null;
	// 刷新时间
	private TextView timeText = null;
	// 进度条
	private ProgressBar progressBar = null;
	// 箭头
	private ImageView arrowImage = null;
	// 上转动画
	private Animation rotateUpAnim = null;
	// 下转动画
	private Animation rotateDownAnim = null;
	
	public ScrollViewHeader(Context context) {
		super(context);
		// In the layout editor preview, the header is left empty with no inflated content or
		// animations.
		if (isInEditMode()) {
			return;
		}
		init(context);
	}
	
	public ScrollViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
		init(context);
	}

	public ScrollViewHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
		init(context);
	}

	/**
	 * fillAfter keeps the arrow at its final angle after each 180 ms rotation, so it stays flipped
	 * until the opposite animation runs.
	 */
	public void init(Context context) {
		//顶部动画
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setDuration(animDuration);
		rotateDownAnim.setFillAfter(true);
		//底部动画
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setDuration(animDuration);
		rotateUpAnim.setFillAfter(true);
		setPadding(10, 25, 10, 25);
		
		//加载头部布局
		LayoutInflater inflater = LayoutInflater.from(context);
		View content = inflater.inflate(R.layout.scrollview_header, this,true);
		statusText = (TextView) content.findViewById(R.id.refresh_text);
		timeText = (TextView) content.findViewById(R.id.refresh_time);
		progressBar = (ProgressBar) content.findViewById(R.id.refresh_progress);
		arrowImage = (ImageView) content.findViewById(R.id.refresh_arrow);
	}
	
	public void setTopMargin(int margin) {
		// The cast holds only when the header sits in a LinearLayout. The topMargin field mirrors
		// the value so getTopMargin can return it.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getLayoutParams();
		params.topMargin = margin;
		topMargin = margin;
		setLayoutParams(params);
	}
	
	public int getTopMargin() {
		return topMargin;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	
	public void setState(int newState) {
		// Setting the current state again does nothing, so repeated calls do not restart the arrow
		// animation.
		if (state == newState) {
			return;
		}
		switch (newState) {
		case STATE_NORMAL:
			statusText.setText("下拉刷新");
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			// Only a change from release to normal rotates the arrow back down. Coming from
			// refreshing just clears the animation, because refreshing already cleared it and hid
			// the arrow.
			if (state == STATE_RELEASE) {
				arrowImage.startAnimation(rotateDownAnim);
			} else if (state == STATE_REFRESHING) {
				arrowImage.clearAnimation();
			}
			break;

		case STATE_RELEASE:
			statusText.setText("松开刷新");
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.startAnimation(rotateUpAnim);
			break;

		case STATE_REFRESHING:
			statusText.setText("正在加载...");
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		// Values outside the three states are still stored, but they change nothing on screen.
		state = newState;
	}
}
