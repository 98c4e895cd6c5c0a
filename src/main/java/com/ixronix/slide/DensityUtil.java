package com.ixronix.slide;

import android.content.Context;

/**
 * Turns density-independent pixels into screen pixels.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dipToPx(Context context, int dip) {
		return dip2px(context, dip);
	}
}
