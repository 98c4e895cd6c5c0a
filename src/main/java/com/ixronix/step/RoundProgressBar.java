/*
 * Circular progress view that draws a ring, an optional centred step count with the suffix 步, and
 * a progress arc whose look depends on style. Colours, sizes, max and style come from XML
 * attributes in the constructor and can be changed through setters. Only setProgress redraws, so
 * changes made through the other setters appear at the next redraw. The progress and max accessors
 * are synchronized, and both setters reject negative values.
 */
package com.ixronix.step;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixronix.dh.R;

public class RoundProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint paint = new Paint();
    /**
     * 圆环的颜色
     */
    private int cricleColor;

    /**
     * 圆环进度的颜色
     */
    private int cricleProgressColor;

    /**
     * 中间步数文字的颜色
     */
    private int textColor;
    /**
     * 中间步数文字的字体大小
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Values for the style attribute; a style of 0 from XML is STYLE_STROKE.
     */
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;


    public RoundProgressBar(Context context) {
        this(context, null);
    }



    public int getCricleColor() {
        return cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }


    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; //获取圆心的x坐标
        // The radius is pulled in by half the stroke width so the ring's outer edge meets the view
        // edge: width 200 and roundWidth 10 give centre 100 and radius 95, a stroke covering 90 to
        // 100.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(cricleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿

        // Both coordinates use width / 2, so the ring is centred vertically only when the view is
        // as tall as it is wide.
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环
        /**
         * 画中间的步数
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        float textWidth = paint.measureText(progress + "步"); //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        if (textIsDisplayable && style == STYLE_STROKE) {
            // The text is centred horizontally by its measured width, and the baseline sits half a
            // text size below the centre to roughly centre it vertically.
            canvas.drawText(progress + "步", centre - textWidth / 2, centre + textSize / 2, paint); //画出步数
        }

        /**
         * 画圆弧 ，画圆环的进度
         */
        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(cricleProgressColor);  //设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre  + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Past max, the whole ring is first painted in the progress colour and the excess
                // is then drawn in red from 12 o'clock: max 100 and progress 130 give a 108 degree
                // red arc. Sweeps come from integer division, and the max > 0 checks avoid
                // dividing by zero.
                if (progress > max) {
                    canvas.drawCircle(centre, centre,radius,paint);
                    int overflow = progress - max;
                    paint.setColor(Color.RED);
                    if (max > 0)
                        canvas.drawArc(oval, -90, 360 * overflow / max, false, paint);  //根据进度画圆弧
                }else {
                    // In the normal case, progress 25 of 100 sweeps 360 * 25 / 100 = 90 degrees
                    // clockwise from the top.
                    if (max > 0)
                        canvas.drawArc(oval, -90, 360 * progress / max, false, paint);  //根据进度画圆弧
                }
                break;
            }
            case STYLE_FILL: {
                // Fill style draws a pie wedge joined to the centre, starting at 3 o'clock; zero
                // progress draws nothing and a max of 0 draws a full disc.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval, 0, max > 0 ? 360 * progress / max : 360, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }

        this.progress = progress;
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        // getDimension returns pixels, so the defaults 15 and 5 are raw pixels, not dp or sp.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        mTypedArray.recycle();
    }


}
