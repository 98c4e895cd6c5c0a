package com.ixronix.slide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The head-image view of the older screens: a picture shown inside a circle
 * (the same view as com.zenlator.jtgj.view.CircleImageView).
 */
public class CircleImageView extends com.zenlator.jtgj.view.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
