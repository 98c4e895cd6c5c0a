/*
 * Grid view for nesting inside a scrolling parent: it measures as tall as its content needs
 * instead of scrolling.
 */
package com.ixronix.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewWihtoutScroll extends GridView {

	public GridViewWihtoutScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewWihtoutScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWihtoutScroll(Context context) {
		super(context);
	}

	/**
	 * 这个属性控制测量以后 GridView 所需要的高度
	 * 
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by 2 keeps the size within the 30 bits a MeasureSpec holds for size; AT_MOST
		// lets the grid take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
