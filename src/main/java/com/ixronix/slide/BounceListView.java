/*
 * List view that can be dragged up to 100dp past its ends and scrolls back when released above the
 * top. overScrollBy swaps in overScrollDistance as the vertical limit, onScrollChanged records the
 * vertical offset, and onTouchEvent checks that offset on ACTION_UP. Each constructor computes the
 * distance right after super.
 */
package com.ixronix.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class BounceListView extends ListView {

	int scrollY;

	private Context context;

	public BounceListView(Context context) {
		super(context);
		this.context = context;

		initOverScrollDistance();
	}

	private static final int BOUNCE_DISTANCE_DP = 100;
	// 设置的最大越界值, 这里以100dp为例, 如果不喜欢这个值自己改
	private int overScrollDistance;

	/**
	 * 初始化最大越界滚动值
	 */
	private void initOverScrollDistance() {
		// 根据不同的手机进行适配
		float density = context.getResources().getDisplayMetrics().density;
		// Density-scaled and truncated: density 2.75 gives 275px.
		overScrollDistance = (int) (density * BOUNCE_DISTANCE_DP);
	}

	/**
	 * onScrollChanged()方法：当View滚动的时候回调
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// 设置监听滚动的Y值.
		this.scrollY = t;
	}

	/**
	 * onTouchEvent()方法：触摸屏幕时调用
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 在触摸事件结束时，判断滚动的位置
		// 并返回到一个合理的位置
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A negative offset means the list was pulled past its top; smoothScrollToPosition(0)
			// scrolls back to the first item.
			if (scrollY < 0)
				this.smoothScrollToPosition(0);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// 不用默认的滚动结束后的回弹的最大值,
		// 而是自己确定的. 目的在于后面滚动结束后拿到scroolY的值后,
		// 可以自己的设置回弹效果
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollDistance,
				isTouchEvent);
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initOverScrollDistance();
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initOverScrollDistance();
	}

}
