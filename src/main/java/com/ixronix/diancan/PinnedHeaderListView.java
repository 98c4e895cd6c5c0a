package com.ixronix.diancan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The dish list: a ListView that holds a SectionedBaseAdapter (section headers between the
 * dishes of each type).
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
