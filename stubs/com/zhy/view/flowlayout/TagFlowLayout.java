/*
 * Stand-in for the flow layout widget library com.zhy.view.flowlayout (not served by any
 * registry): a FlowLayout filled from a TagAdapter, telling its listener which tag was clicked.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        changeAdapter();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void changeAdapter() {
        removeAllViews();
        TagAdapter a = adapter;
        for (int i = 0; i < a.getCount(); i++) {
            final int position = i;
            final View tag = a.getView(this, i, a.getItem(i));
            tag.setClickable(true);
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
