package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

/**
 * Stand-in for the AMap map SDK (not served by any registry): a plain map view with no tiles. It
 * shows each marker as a child view placed around the camera target, draws circles as rings, and
 * pans the camera when dragged.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(Color.BLUE);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.clear();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    void addMarkerView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map == null) {
            return;
        }
        for (Marker marker : map.markers) {
            View view = marker.getView();
            float[] offset = map.offsetOf(marker.getPosition());
            // The marker's bottom centre points at its position.
            view.setTranslationX(getWidth() / 2f + offset[0] - view.getWidth() / 2f - view.getLeft());
            view.setTranslationY(getHeight() / 2f + offset[1] - view.getHeight() - view.getTop());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        for (Circle circle : map.circles) {
            float[] offset = map.offsetOf(circle.getCenter());
            double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(circle.getCenter().latitude))
                    / Math.pow(2, map.getCameraPosition().zoom);
            canvas.drawCircle(getWidth() / 2f + offset[0], getHeight() / 2f + offset[1],
                    (float) (circle.getRadius() / metresPerPixel), ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap aMap = getMap();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                aMap.panBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        if (aMap.touchListener != null) {
            aMap.touchListener.onTouch(event);
        }
        return true;
    }
}
