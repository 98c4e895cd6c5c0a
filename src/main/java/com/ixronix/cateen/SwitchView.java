/*
 * Implements a two-state slider switch: a cursor image inside a container is tapped or dragged
 * toward one side, and an animation carries it there. The checked state starts from AppPrefs
 * getYuyue; checked puts the cursor at the left edge and unchecked at the right. onLayout records
 * the container bounds and the cursor rectangle, which the touch, settle and animation code all
 * read and write. The state flip, the listener call and the text colours come only when the slide
 * animation ends, whereas setChecked applies them at once without animation.
 */
package com.ixronix.cateen;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;

public class SwitchView extends LinearLayout implements View.OnClickListener {

	private static final int MSG_LAYOUT_CURSOR = 100;
	private static final int DIRECTION_LEFT = 1;
	private static final int DIRECTION_RIGHT = 2;
	private AppPrefs settings;
	private boolean checked = false;
	private TextView trueText, falseText;
	private Context context;
	/** 是否在动画结束时切换状态*/ 
	private boolean toggleOnEnd = false;
	private ImageView cursor;
	private Animation slideAnimation;
	private int cursorLeft, cursorTop, cursorRight, cursorBottom;
	/**
	 * Gap in pixels kept between the cursor and the container edge at either end.
	 */
	private int margin = 1;
	private RelativeLayout container;
	private int leftBound, rightBound;
	private OnCheckedChangeListener listener;
	/** 动画方向 */
	private int direction = DIRECTION_LEFT;
	/**
	 * Lays the cursor out at the stored rectangle once the animation has ended, so its real
	 * position matches where the translation left it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == MSG_LAYOUT_CURSOR) {
				cursor.layout(cursorLeft, cursorTop, cursorRight, cursorBottom);
			}
		}
	};

	public interface OnCheckedChangeListener {
		public abstract void onCheckedChanged(boolean checked);
	}
	/** 布局滑块 */
	private void layoutCursor() {
		// Snaps the cursor without animation. With leftBound 0, rightBound 100, margin 1 and a
		// 30-pixel cursor, checked gives 1..31 and unchecked gives 69..99. Top and bottom keep
		// their values from the last layout or touch.
		if (checked) {
			cursorLeft = leftBound + margin;
			cursorRight = leftBound + margin + cursor.getWidth();
		} else {
			cursorLeft = rightBound - margin - cursor.getWidth();
			cursorRight = rightBound - margin;
		}
		cursor.layout(cursorLeft, cursorTop, cursorRight, cursorBottom);
	}

	/** 调整滑块位置 */
	private void settleCursor() {
		// middle is half the bound width, and mIndex is the cursor's centre; a centre at or left
		// of middle settles to checked. With bounds 0..100 and the cursor at 10..40, the centre 25
		// is below 50, so slideTo(true) runs.
		float middle = (float) ((rightBound - leftBound) / 2.0);
		float mIndex = cursorLeft
				+ (float) ((cursorRight - cursorLeft) / 2.0);
		if (mIndex <= middle) {
			slideTo(true);
		} else {
			slideTo(false);
		}
	}

	/** 更新上下颜色*/
	private void updateTextColors() {
		if (checked) {
			trueText.setTextColor(Color.WHITE);
			falseText.setTextColor(Color.GRAY);
		} else {
			trueText.setTextColor(Color.GRAY);
			falseText.setTextColor(Color.WHITE);
		}
	}

	/** 滑块动画 */
	private void animateCursor() {
		slideAnimation = null;
		int travel = 0;
		// travel is the distance from the cursor's current edge to the target edge, minus the
		// margin. For example, leftBound 0, margin 1 and cursorLeft 61 give travel 60 and a
		// translation to -60. TranslateAnimation only moves the drawing, so the stored rectangle
		// is updated when it ends.
		if (direction == DIRECTION_LEFT) {
			travel = cursorLeft - margin - leftBound;
			slideAnimation = new TranslateAnimation(0, (float) -travel, 0, (float) 0);
		} else {
			travel = rightBound - margin - cursorRight;
			slideAnimation = new TranslateAnimation(0, (float) travel, 0, (float) 0);
		}
		slideAnimation.setDuration(100);
		slideAnimation.setInterpolator(new LinearInterpolator());

		final int final_travel = travel;
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				// Moving left lowers cursorLeft by travel, down to leftBound plus margin. Moving
				// right places the right edge directly at rightBound minus margin.
				if (direction == DIRECTION_LEFT) {
					cursorLeft = cursorLeft - final_travel;
					cursorRight = cursorLeft + cursor.getWidth();
				} else {
					cursorRight = rightBound - margin;
					cursorLeft = cursorRight - cursor.getWidth();
				}
				
				handler.sendEmptyMessageDelayed(MSG_LAYOUT_CURSOR, 5);
				// If view state is supposed to change at the end of
				// animation, change state
				if (toggleOnEnd) {
					// The listener receives the new state before the text colours are updated.
					checked = !(checked);
					if (listener != null) {
						listener.onCheckedChanged(checked);
					}
					updateTextColors();
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		cursor.startAnimation(slideAnimation);
	}

	public SwitchView(Context context) {
		super(context);
		this.context = context;
		settings = new AppPrefs(context);
		settings.initPrefs();
		checked = settings.getYuyue();
		initView();
	}

	private void initView() {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.switch_view, this);
		// Inflating with this as root attaches the layout and returns this view. The click
		// listener is therefore on the switch itself, matching the v == this check in onClick.
		view.setOnClickListener(this);

		container = (RelativeLayout) view.findViewById(R.id.sv_container);
		trueText = (TextView) view.findViewById(R.id.switch_text_true);
		falseText = (TextView) view.findViewById(R.id.switch_text_false);
		updateTextColors();

		cursor = (ImageView) view.findViewById(R.id.iv_switch_cursor);
		cursor.setClickable(false);
		
		
		// Returns true for every event, so touches on the cursor are consumed and drive dragging
		// instead of the switch's click.
		cursor.setOnTouchListener(new OnTouchListener() {

			int lastX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					// Records the starting raw x and the cursor's current rectangle; each later
					// move measures from lastX.
					lastX = (int) event.getRawX();
					cursorLeft = v.getLeft();
					cursorTop = v.getTop();
					cursorRight = v.getRight();
					cursorBottom = v.getBottom();

					break;
				// 松开
				case MotionEvent.ACTION_UP:
					// Releasing settles to the side nearer the cursor's centre. A short drag that
					// ends nearer the start slides back without changing state.
					settleCursor();
					break;
				// 移动
				case MotionEvent.ACTION_MOVE:
					// Shifts the cursor by the change since the previous event, then clamps it
					// inside the margins. With leftBound 0 and margin 1, a proposed left of -5
					// becomes 1, and the right edge is recomputed from the width.
					int dx = (int) event.getRawX() - lastX;
					cursorLeft = v.getLeft() + dx;
					cursorRight = v.getRight() + dx;
					if (cursorLeft <= leftBound + margin) {
						cursorLeft = leftBound + margin;
						cursorRight = cursorLeft + v.getWidth();
					}
					if (cursorRight >= rightBound - margin) {
						cursorRight = rightBound - margin;
						cursorLeft = cursorRight - v.getWidth();
					}
					v.layout(cursorLeft, cursorTop, cursorRight, cursorBottom);
					lastX = (int) event.getRawX();
					break;
				}
				return true;
			}
		});
	}

	public boolean isChecked() {
		return checked;
	}

	public void onClick(View v) {
		if (v == this) {
			slideTo(!checked);
		}
	}

	/**
	 * Bounds are re-read on every layout pass, which also resets the stored cursor rectangle to
	 * wherever the layout placed the cursor.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		leftBound = container.getLeft();
		rightBound = container.getRight();
		cursorLeft = cursor.getLeft();
		cursorTop = cursor.getTop();
		cursorRight = cursor.getRight();
		cursorBottom = cursor.getBottom();
	}

	/**
	 * Changes state immediately and notifies the listener only on an actual change. The snap in
	 * layoutCursor relies on bounds from an earlier onLayout.
	 */
	public void setChecked(boolean isChecked) {
		if (checked != isChecked) {
			checked = isChecked;
			if (listener != null) {
				listener.onCheckedChanged(checked);
			}
			layoutCursor();
			updateTextColors();
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		listener = l;
	}

	/**
	 * toggleOnEnd is set only when the requested state differs from the current one. When they are
	 * equal, the animation still runs and just carries the cursor back to its side.
	 */
	public void slideTo(boolean check) {
		if (checked != check) {
			toggleOnEnd = true;
		} else {
			toggleOnEnd = false;
		}

		if (check) {
			direction = DIRECTION_LEFT;
		} else {
			direction = DIRECTION_RIGHT;
		}
		animateCursor();
	}

}
