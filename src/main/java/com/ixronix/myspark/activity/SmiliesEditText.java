/*
 * EditText that can append a smiley image standing in for digits at the end of its text, and that
 * can set a single compound drawable on one side.
 */
package com.ixronix.myspark.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class SmiliesEditText extends EditText {

	public SmiliesEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context is stored only by this constructor; the one-argument constructor leaves it null.
		this.context = context;
	}

	public SmiliesEditText(Context context) {
		super(context);
	}
	
	Context context;
	
	/**
	 * Appends the decimal digits of the drawable's resource id and covers exactly those digits
	 * with an ImageSpan. getText() below still returns the old text because setText runs last, so
	 * with old length 2 and a 10-digit id the span runs from 2 to 12.
	 */
	public void appendSmiley(int smileyId) {
	    SpannableString spans = new SpannableString(TextUtils.concat(this.getText(),
	        String.valueOf(smileyId)));
	    Drawable dra = getResources().getDrawable(smileyId);
	    // ImageSpan draws the drawable within its bounds, so they are set to its natural size.
	    dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
	    spans.setSpan(new ImageSpan(dra, ImageSpan.ALIGN_BASELINE), this.getText().length(), 
	        (this.getText().length()) + String.valueOf(smileyId).length(), 
	        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    this.setText(spans);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Each of these setters places one drawable and passes 0 or null for the other sides, which
	 * removes any drawable already on those sides.
	 */
	public void setDrawableTop(int resId) {
		this.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}
	
	public void setDrawableRight(int resId) {
		this.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
	}
	
	public void setDrawableLeft(int resId) {
		this.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
	
	public void setDrawableButtom(int resId)
	{
		this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, resId);
	}
	
	public void setDrawableTop(Drawable drawable)
	{
		this.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
}
