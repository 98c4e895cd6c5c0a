package com.ixronix.slide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView that shows its picture with rounded corners
 * (com.zenlator.jtgj.view.RoundImageView in its rounded mode).
 */
public class RoundImageView extends com.zenlator.jtgj.view.RoundImageView {

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCurrMode(MODE_ROUND);
	}
}
