/*
 * Scroll view that reports every scroll offset change to one optional listener after the base
 * ScrollView has handled it.
 */
package com.ixronix.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {


    /**
     * Every constructor chains to the three-argument form, so setup runs exactly once.
     */
    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
    }

    private OnScrollChangedListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The listener gets the view itself plus the new and old left/top offsets in pixels;
        // nothing is reported when no listener is set.
        if (scrollListener != null)
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
    }

    public void setOnScrollChanged(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollChangedListener {
        public void onScrollChanged2(View self, int l, int t, int oldl, int oldt);
    }
}
