/*
 * Linear layout that draws its second child on top of its third while keeping layout order
 * unchanged.
 */
package com.ixronix.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	public MyLinearLayout(Context context, AttributeSet attr) {
		super(context, attr);
		Log.e("TAG", "MyLinearLayout");
		// Without this flag the framework never calls getChildDrawingOrder.
		setChildrenDrawingOrderEnabled(true);
	}

	// 交换第二、第三个子视图的绘制顺序，使第二个子视图最后绘制
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (i == 0) {
			return 0;
		} else if (i == 2) {
			return 1;
		} else if (i == 1) {
			return 2;
		}
		// Indices from 3 upward keep the default order.
		return super.getChildDrawingOrder(childCount, i);
	}
}
