package com.ixronix.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Nine points in a 3x3 grid that the finger joins into a gesture. When the finger lifts, the
 * listener gets the joined points as a string of their indexes (0 to 8, row by row), e.g. "0124".
 */
public class GestureLockView extends View {

	public interface OnGestureListener {
		void onGestureFinished(String code);
	}

	private final ArrayList<Integer> selected = new ArrayList<Integer>();
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnGestureListener listener;
	private float touchX;
	private float touchY;

	public GestureLockView(Context context) {
		this(context, null);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
		linePaint.setColor(Color.rgb(0x33, 0x99, 0xff));
		linePaint.setStrokeWidth(8);
	}

	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	/** Clears the drawn gesture. */
	public void clear() {
		selected.clear();
		invalidate();
	}

	private float cellWidth() {
		return getWidth() / 3f;
	}

	private float cellHeight() {
		return getHeight() / 3f;
	}

	private float centerX(int index) {
		return cellWidth() * (index % 3) + cellWidth() / 2;
	}

	private float centerY(int index) {
		return cellHeight() * (index / 3) + cellHeight() / 2;
	}

	private int pointAt(float x, float y) {
		float radius = Math.min(cellWidth(), cellHeight()) / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selected.clear();
			// fall through: the first point may be under the finger
		case MotionEvent.ACTION_MOVE:
			int index = pointAt(touchX, touchY);
			if (index >= 0 && !selected.contains(index)) {
				selected.add(index);
			}
			break;
		case MotionEvent.ACTION_UP:
			StringBuilder code = new StringBuilder();
			for (int i : selected) {
				code.append(i);
			}
			if (listener != null && code.length() > 0) {
				listener.onGestureFinished(code.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = Math.min(cellWidth(), cellHeight()) / 6;
		for (int i = 0; i < 9; i++) {
			pointPaint.setStyle(selected.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(centerX(i), centerY(i), radius, pointPaint);
		}
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
		}
	}
}
