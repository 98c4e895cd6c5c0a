/*
 * One-method subclass whose only change is the height spec passed to ListView's measuring.
 */
package com.ixronix.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义ListView 测量时展开全部高度 自身不再滚动
 * 
 */

public class ListViewWithoutScroll extends ListView {

	public ListViewWithoutScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewWithoutScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewWithoutScroll(Context context) {
		super(context);
	}

	/**
	 * 这个属性控制测量以后 ListView 所需要的高度
	 * 
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height constraint with an AT_MOST bound of Integer.MAX_VALUE >> 2,
		// the largest size that fits a MeasureSpec's size bits, so the measured height is the
		// rows' total.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
