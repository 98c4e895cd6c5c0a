/*
 * Draws a vertical index bar of "#" and A–Z, with the height split evenly into one row per entry.
 * dispatchTouchEvent turns the touch y into a row index, reports the letter to the listener
 * whenever the row changes, and stores selectedIndex and pressed. onDraw reads those two fields to
 * shade the bar while it is pressed and to highlight the selected letter. Every touch event is
 * consumed here, so the normal onTouchEvent path is never used.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MySideBar extends View {
	OnTouchingLetterChangedListener listener;// 触摸时间处理接口
	/**
	 * The order here defines both the drawing rows and the index computed from touch y.
	 */
	public static String[] LETTERS = {"#" ,  "A" , "B" , "C" ,
                "D" , "E" , "F" , "G" ,
                "H" , "I" , "J" , "K" ,
                "L" , "M" , "N" , "O" , "P" ,
                "Q" , "R" , "S" , "T" ,
                "U" , "V" , "W" ,"X" ,"Y" ,
                "Z"};// 具体触摸的字符
    /**
     * -1 means no letter is selected; it is reset on ACTION_UP.
     */
    int selectedIndex = -1;
	Paint paint = new Paint();

    private boolean pressed = false;

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySideBar(Context context) {
		super(context);
	}

    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Maps y proportionally onto the entries: with height 540 and y 100, 100/540*27 = 5,
        // giving "E". The cast truncates toward zero, so a y slightly above the top still yields
        // 0.
        final int c = (int) (y / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // The selection and highlight change only when a listener is set and the row is in
                // range. Repeated events on the same row are not reported again.
                if (oldSelectedIndex != c && listener != null) {
                    if (c >= 0 && c < LETTERS.length) {
                        listener.onTouchingLetterChanged(LETTERS[c]);
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != c && listener != null) {
                    if (c >= 0 && c < LETTERS.length) {
                        listener.onTouchingLetterChanged(LETTERS[c]);
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        return true;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        if(pressed) {
            // A translucent dark overlay shows while the bar is pressed.
            canvas.drawColor(Color.parseColor("#40000000"));
        }
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division: with height 540 each row is 20 pixels, and any remainder is left
		// unused at the bottom.
		int singleHeight = height / LETTERS.length;// 获取每一个字母的高度
		
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.BLACK);
			paint.setTypeface(Typeface.DEFAULT_BOLD); 
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			// 选中的状态
			
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符宽度的一半.
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The text baseline sits at the bottom of its row, so with 20-pixel rows "A" (i = 1)
			// is drawn at y 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// The reset means the paint settings are applied again at the top of every iteration,
			// so the highlight never carries over to the next letter.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.listener = onTouchingLetterChangedListener;
	}

	/**
	 * 
	 * 接口
	 * 
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
