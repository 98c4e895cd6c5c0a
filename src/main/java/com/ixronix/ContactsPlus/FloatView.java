package com.ixronix.ContactsPlus;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The floating button shown over other apps: it follows a drag (moving its window, whose
 * layout parameters are AppConfig.windowLayoutParams) and reports a tap as a click.
 */
public class FloatView extends ImageView {
	private float downRawX;
	private float downRawY;
	private int startX;
	private int startY;
	private final int slop;

	public FloatView(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		WindowManager.LayoutParams params = AppConfig.windowLayoutParams;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			startX = params.x;
			startY = params.y;
			return true;
		case MotionEvent.ACTION_MOVE:
			params.x = startX + (int) (event.getRawX() - downRawX);
			params.y = startY + (int) (event.getRawY() - downRawY);
			if (getParent() != null) {
				WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				wm.updateViewLayout(this, params);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
