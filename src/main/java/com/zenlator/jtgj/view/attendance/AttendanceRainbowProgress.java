/*
 * Draws an attendance gauge as a half-ring across the top of a square view, followed by two legend
 * lines below it, each with a matching colored dot. The red arc is the share mCurrentProgress /
 * mMaxProgress, starting at the left end, and a green arc covers the rest. When no maximum is set,
 * the whole half-ring is gray. onMeasure forces the square shape that keeps the arc a true
 * semicircle. Call setmMaxProgress before setmCurrentProgress, because only the latter calls
 * invalidate(). The text setters also take effect only on the next redraw.
 */
package com.zenlator.jtgj.view.attendance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.zenlator.jtgj.R;

public class AttendanceRainbowProgress extends View {

    private Paint redPaint;
    private Paint greenPaint;
    private Paint grayPaint;
    private Paint textPaint;
    private Paint greenDotPaint,redDotPaint;

    /**
     * Raw pixels, not dp. Used both as the stroke width of every arc and as the inset of the arc's
     * bounding oval.
     */
    private int strokeWidth = 30;
    private int mCurrentProgress = 0;
    private int mMaxProgress = 0;
    /**
     * Android measures angles clockwise from 3 o'clock. A start of 180 is 9 o'clock, and a sweep
     * of 180 runs over the top to 3 o'clock.
     */
    private int startAngle = 180;
    private int sweepAngle = 180;

    private float dotRadius = 10;
    private String normalText = "";
    private String abnormalText = "";

    /**
     * The three arc paints differ only in color. All of them stroke with round caps, so each arc
     * end is rounded off past its angle. The text paint's 10 sp size is converted to pixels
     * through SizeUtils.
     */
    private void initPaints() {
        greenPaint = new Paint();
        greenPaint.setColor(getResources().getColor(R.color.kq_green));
        greenPaint.setAntiAlias(true);
        greenPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setStrokeCap(Paint.Cap.ROUND);
        greenPaint.setStrokeWidth(strokeWidth);

        redPaint = new Paint();
        redPaint.setColor(getResources().getColor(R.color.kq_mark_red));
        redPaint.setAntiAlias(true);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setStrokeWidth(strokeWidth);

        grayPaint = new Paint();
        grayPaint.setColor(getResources().getColor(R.color.lineGrayColor));
        grayPaint.setAntiAlias(true);
        grayPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setStrokeCap(Paint.Cap.ROUND);
        grayPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.textBlack));
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(SizeUtils.sp2px(10.0F));

        greenDotPaint = new Paint();
        greenDotPaint.setAntiAlias(true);
        greenDotPaint.setStyle(Paint.Style.FILL);
        greenDotPaint.setTextAlign(Paint.Align.CENTER);
        greenDotPaint.setColor(getResources().getColor(R.color.kq_green));

        redDotPaint = new Paint();
        redDotPaint.setAntiAlias(true);
        redDotPaint.setStyle(Paint.Style.FILL);
        redDotPaint.setTextAlign(Paint.Align.CENTER);
        redDotPaint.setColor(getResources().getColor(R.color.kq_mark_red));

    }

    public AttendanceRainbowProgress(Context context) {
        super(context);
        initPaints();
    }

    public AttendanceRainbowProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AttendanceRainbowProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When mMaxProgress is 0, this divides by zero and yields NaN or Infinity. The first
        // branch below catches that case and never reads percentage.
        float percentage = (float) mCurrentProgress / mMaxProgress;

        // Inset by the full stroke width on every side. The 30 px stroke reaches 15 px either side
        // of the path, so the arc stays inside the view with 15 px to spare.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        Path path = new Path();

        // 绘制彩虹进度
        if (mMaxProgress == 0) {// 全灰
            // Tested first so the division above never matters. A zero maximum shows the whole
            // half-ring in gray.
            path.arcTo(rectF, startAngle, sweepAngle);
            canvas.drawPath(path,grayPaint);

        } else if (mCurrentProgress == 0) {// 全绿
            // Nothing counted yet, so the whole half-ring is green.
            path.arcTo(rectF, startAngle, sweepAngle);
            canvas.drawPath(path,greenPaint);

        } else if (mCurrentProgress == mMaxProgress) {// 全红
            Path redPathLocal = new Path();
            // percentage is exactly 1 here, so the red arc spans the full 180 degrees with no gap.
            redPathLocal.arcTo(rectF, startAngle, percentage * sweepAngle);
            canvas.drawPath(redPathLocal,redPaint);

        } else {
            // Example: 3 of 10 gives 0.3, a 54-degree red share. Green starts at 180 + 54 + 4 =
            // 238 and sweeps 180 - 4 - 54 = 122 degrees, ending at 360.
            path.arcTo(rectF, startAngle + percentage * sweepAngle+4, sweepAngle - 4 - percentage * sweepAngle);
            canvas.drawPath(path,greenPaint);

            Path redPathLocal = new Path();
            // Red stops 4 degrees short of its share (at 230 in the example), leaving an 8-degree
            // gap centred on 234. Math.max keeps a share under 4 degrees from giving a negative
            // sweep.
            redPathLocal.arcTo(rectF, startAngle, Math.max(0f, percentage * sweepAngle-4));
            canvas.drawPath(redPathLocal,redPaint);

        }

        // 绘制文本和圆点
        Rect rect = new Rect();
        // Only normalText is measured. Both lines start one third of its width left of the view's
        // horizontal centre.
        textPaint.getTextBounds(normalText, 0, normalText.length(), rect);
        int textX = getWidth() / 2 - rect.width() / 3; // 文本起点横坐标
        // Full line height from font top to bottom. The first baseline sits two such heights below
        // the quarter-height mark, and the second sits one further.
        int offset = textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top;
        int textY = getHeight() / 4 + offset * 2; // 第一行文本基线

        int textY1 = getHeight() / 4 + offset * 3;


        canvas.drawText(normalText, textX, textY, textPaint);
        canvas.drawText(abnormalText, textX, textY1, textPaint);
        // Each dot is centred two radii (20 px) left of the text start and one radius above that
        // line's baseline.
        canvas.drawCircle(textX - 2 * dotRadius, textY - dotRadius, dotRadius, greenDotPaint);
        canvas.drawCircle(textX - 2 * dotRadius, textY1 - dotRadius, dotRadius, redDotPaint);
    }

    /**
     * Squares the view to the smaller of the two spec sizes; for example, 600 x 400 becomes 400 x
     * 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width >= height) {
            setMeasuredDimension(height, height);
        } else {
            setMeasuredDimension(width, width);
        }
    }



    public void setAbnormalText(String value) {
        abnormalText = value;
    }

    public void setNormalText(String value) {
        normalText = value;
    }


    /**
     * The only setter that requests a redraw, so it also publishes a maximum set earlier.
     */
    public synchronized void setmCurrentProgress(int progress) {
        mCurrentProgress = progress;
        invalidate();
    }

    public synchronized void setmMaxProgress(int progress) {
        mMaxProgress = progress;
    }

}
