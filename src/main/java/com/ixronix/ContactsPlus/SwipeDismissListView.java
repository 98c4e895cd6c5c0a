package com.ixronix.ContactsPlus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows can be swiped sideways: a swipe of more than a third of the width reports the
 * row to OnDismissCallback with direction 1 (to the right) or -1 (to the left).
 */
public class SwipeDismissListView extends ListView {
	public interface OnDismissCallback {
		void onDismiss(int position, int direction);
	}

	private OnDismissCallback callback;
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private final int slop;

	public SwipeDismissListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnDismissCallback(OnDismissCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (callback != null && downPosition != INVALID_POSITION && Math.abs(dx) > slop
					&& Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > getWidth() / 3f) {
				int position = downPosition - getHeaderViewsCount();
				downPosition = INVALID_POSITION;
				callback.onDismiss(position, dx > 0 ? 1 : -1);
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
