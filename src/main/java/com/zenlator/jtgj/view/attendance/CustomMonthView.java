/*
 * Paints custom cells for the calendar library's month grid, given each cell's top-left corner.
 * onPreviewHook sizes the background circle from the cell size, and onDrawSelected and onDrawText
 * then use that circle at the cell centre. onDrawScheme adds a colored dot near each marked cell's
 * bottom. onDrawText recolors the library's shared text paints on every call before picking one
 * for the day number, so each cell overwrites the colors the previous cell left behind.
 */
package com.zenlator.jtgj.view.attendance;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.zenlator.jtgj.R;

/**
 * Month grid cells for the calendar library: a scheme dot per marked day, a filled circle drawn
 * with mSelectedPaint, and day numbers colored by weekend, today and month.
 */
public class CustomMonthView extends MonthView {

    private Paint whiteTextPaint = new Paint();
    private int circleRadius;
    private Paint titlePaint = new Paint();
    private Paint schemePaint = new Paint();
    private Paint todayCirclePaint = new Paint();
    private Paint selectedPaint = new Paint();
    private float dotRadius;
    private int dotSpacing;

    private float schemeDotRadius; // 指示点的半径
    private float schemeDotOffset; // 指示点与日期之间的间距

    // 初始化画笔和尺寸
    public CustomMonthView(Context context) {
        super(context);

        // 白色粗体文字画笔
        whiteTextPaint.setTextSize(dpToPx(context, 8));
        whiteTextPaint.setColor(Color.WHITE);
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setFakeBoldText(true);

        titlePaint.setColor(0xff489dff);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setFakeBoldText(true);
        selectedPaint.setColor(getResources().getColor(R.color.lineGrayColor4));

        todayCirclePaint.setAntiAlias(true);
        todayCirclePaint.setStyle(Paint.Style.FILL);
        todayCirclePaint.setColor(getResources().getColor(R.color.lineGrayColor1));

        // 初始化指示点相关属性
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        dotRadius = dpToPx(getContext(), 7);
        dotSpacing = dpToPx(getContext(), 3);// 指示点间距
        // dpToPx rounds to whole pixels: at density 3, 2.5 dp gives 7.5 + 0.5 = 8 px.
        schemeDotRadius = dpToPx(context, 2.5f);

        Paint.FontMetrics metrics = selectedPaint.getFontMetrics();
        float textBottomToCircleCenter = metrics.descent - (metrics.bottom - metrics.top) / 2;
        schemeDotOffset = dotRadius - textBottomToCircleCenter + dpToPx(getContext(), 1);

        // Puts the view on a software layer. The later call keeps the software type and swaps the
        // layer paint to selectedPaint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);

        // Blur.SOLID keeps the shape filled and blurs 28 px outside its edge, so circles drawn
        // with mSelectedPaint get a soft halo.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));

        setLayerType(View.LAYER_TYPE_SOFTWARE, selectedPaint);
        selectedPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));
    }

    /**
     * Adding 0.5 before truncating rounds a positive value to the nearest pixel: 7 dp at density
     * 2.75 gives 19.25 + 0.5, which truncates to 19 px.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division comes first, so the radius is rounded down before doubling. A 52 px
        // short side gives 52 / 5 = 10, then 20, not 20.8.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;// 日期背景圆的半径
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // 在每个日期下方绘制指示点
        schemePaint.setColor(calendar.getSchemeColor());// 设置颜色
        // schemePaint is shared by every cell, which is why its color is taken from each calendar
        // just before its dot is drawn.
        int cx = x + mItemWidth / 2;
        // Sits 6 × dotSpacing, about 18 dp, up from y + mItemHeight.
        int cy = y + mItemHeight - dotSpacing * 6;
        canvas.drawCircle(cx, cy, schemeDotRadius, schemePaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Same centre and radius as today's circle in onDrawText, drawn with the library paint
        // that the constructor gave the blur filter.
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Raises every day number mItemHeight / 12 above the library baseline, for example 5 px in
        // a 60 px cell.
        int cy = y - (mItemHeight / 12);
        // Same centre as the circle drawn in onDrawSelected(), so today's circle lines up with it.
        int cy1 = y + mItemHeight / 2;

        // Skipped for the selected day, whose circle onDrawSelected already drew. It is drawn
        // before the number so the number lands on top.
        if (calendar.isCurrentDay() && !isSelected) {// 今天
            canvas.drawCircle(cx, cy1, circleRadius, todayCirclePaint);
        }

        // Only weekends inside the shown month turn gray. Weekend days of neighbouring months take
        // the else branch and get the 0xffe1e1e1 other-month color.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) { // 周末
            mCurMonthTextPaint.setColor(getResources().getColor(R.color.textGrayColor4));
            mCurMonthLunarTextPaint.setColor(getResources().getColor(R.color.textGrayColor4));
            mSchemeTextPaint.setColor(getResources().getColor(R.color.textGrayColor4));
            mSchemeLunarTextPaint.setColor(getResources().getColor(R.color.textGrayColor4));
            mOtherMonthLunarTextPaint.setColor(getResources().getColor(R.color.textGrayColor4));
            mOtherMonthTextPaint.setColor(getResources().getColor(R.color.textGrayColor4));
        } else {  // 非周末
            // All six paints are reset here too, since the paints persist between cells and would
            // otherwise keep the previous cell's weekend gray.
            mCurMonthTextPaint.setColor(getResources().getColor(R.color.whiteColor));
            mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
            mSchemeTextPaint.setColor(getResources().getColor(R.color.whiteColor));
            mSchemeLunarTextPaint.setColor(0xffcfcfcf);
            mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
            mOtherMonthTextPaint.setColor(0xffe1e1e1);
        }

        // 绘制日期数字
        if (isSelected) {
            // 选中状态的日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy + mTextBaseLine, mSelectTextPaint);
        } else {
            // 非选中状态的日期
            if (calendar.isCurrentDay()) {// 今天
                // 今天的日期
                canvas.drawText(String.valueOf(calendar.getDay()), cx, cy + mTextBaseLine, mCurDayTextPaint);
            } else {
                // Precedence is selected, then today, then current month versus other month.
                // hasScheme never changes the paint here, unlike in the week row.
                if (calendar.isCurrentMonth()) {//本月
                    // 未选中且非今天的本月日期
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, cy + mTextBaseLine, mCurMonthTextPaint);
                } else {
                    // 未选中且非今天的日期
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, cy + mTextBaseLine, mOtherMonthTextPaint);
                }
            }
        }
    }
}
