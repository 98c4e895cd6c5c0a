/*
 * Draws its text with a white-grey-white horizontal gradient that slides across the view
 * repeatedly. onMeasure rebuilds the gradient at the measured width and installs it as the text
 * paint's shader. Each onDraw then moves the gradient by a translation matrix and schedules the
 * next frame after frameDelay milliseconds.
 */
package com.zenlator.jtgj.view.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShimmerTextView extends AppCompatTextView {

    private LinearGradient gradient;
    private int width=0;
    private int offset=0;
    private boolean animating=true;
    private int frameDelay=50;
    private Paint paint;
    private Matrix matrix;
    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint=getPaint();
        matrix=new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(animating&&matrix!=null){
            // Each frame moves the gradient one tenth of the width. With a width of 200 the offset
            // grows by 20; once it passes 400 it jumps back to -200, so the band enters again from
            // the left.
            offset+=width/10;
            if(offset>width*2){
                offset=-width;
            }
            matrix.setTranslate(offset,0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(frameDelay);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=getMeasuredWidth();
        // Recreated on every measure so the gradient spans the current width; onDraw uses it, so a
        // measure pass must come first.
        gradient=new LinearGradient(0,0,width,0,new int[]{Color.WHITE, Color.GRAY, Color.WHITE},null,Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }
}
