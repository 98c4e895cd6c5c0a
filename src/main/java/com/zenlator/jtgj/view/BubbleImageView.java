package com.zenlator.jtgj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn as a map marker bubble: a circle with a point at the bottom.
 */
public class BubbleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h * 0.8f) / 2f;
        clipPath.reset();
        clipPath.addCircle(w / 2f, r, r, Path.Direction.CW);
        clipPath.moveTo(w / 2f - r / 2f, r * 1.6f);
        clipPath.lineTo(w / 2f, h);
        clipPath.lineTo(w / 2f + r / 2f, r * 1.6f);
        clipPath.close();
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
