/*
 * Stand-in for the TextBannerView library (com.superluo.textbannerlibrary), which no package
 * registry serves: only the members the app calls. Shows one line of a list at a time and, while
 * started, moves on to the next line every 3 seconds; a tap reports the line shown.
 */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.superluo.textbannerlibrary.interfaces.ITextBannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends FrameLayout {

    private static final long INTERVAL_MS = 3000;

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> datas = new ArrayList<>();
    private int position = 0;
    private boolean started = false;
    private ITextBannerItemClickListener itemClickListener;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (!datas.isEmpty()) {
                position = (position + 1) % datas.size();
                textView.setText(datas.get(position));
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (itemClickListener != null && !datas.isEmpty()) {
                itemClickListener.onItemClick(datas.get(position), position);
            }
        });
    }

    public void setDatas(List<String> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        position = 0;
        textView.setText(datas.isEmpty() ? "" : datas.get(0));
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void startViewAnimator() {
        if (!started) {
            started = true;
            handler.postDelayed(flip, INTERVAL_MS);
        }
    }

    public void stopViewAnimator() {
        started = false;
        handler.removeCallbacks(flip);
    }
}
