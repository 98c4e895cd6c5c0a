/*
 * Paints the calendar library's year overview: month titles with a leap label beside February in
 * leap years, and a centred weekday header. Selected days get a circle, and each day number is
 * colored by selection, scheme and today. onDrawScheme draws nothing, so marked days show no dot;
 * only their text paint sets them apart.
 */
package com.zenlator.jtgj.view.attendance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.YearView;
import com.zenlator.jtgj.R;

/**
 * Year overview: month titles with a leap label on February, circles drawn with mSelectedPaint, and day
 * numbers.
 */
public class CustomYearView extends YearView {

    private int monthLabelOffset;
    private Paint leapLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);



    public CustomYearView(Context context) {
        super(context);

        // 3 dp, rounded by dpToPx to whole pixels.
        monthLabelOffset = dpToPx(context, 3);
        leapLabelPaint.setTextSize(dpToPx(context, 12));
        leapLabelPaint.setColor(0xffd1d1d1);
        leapLabelPaint.setAntiAlias(true);
        leapLabelPaint.setFakeBoldText(true);
    }

    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    // 测量文字宽度的辅助方法
    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    private static boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, and 1900 is not, because it divides by 100
        // but not by 400.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    @Override
    protected void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int w, int h) {
        // month is 1-based here, so January reads index 0 of the resource array.
        String monthString = getContext().getResources().getStringArray(R.array.month_string_array)[month - 1];
        float monthTextWidth = measureTextWidth(mMonthTextPaint, monthString);
        // Shifted monthLabelOffset (3 dp) to the left of x + mItemWidth / 2.
        float topLeftX = x + mItemWidth / 2 - monthLabelOffset;
        float topLeftY = y;
        canvas.drawText(monthString, topLeftX, topLeftY + mMonthTextBaseLine, mMonthTextPaint);
        // 如果是二月且是闰年，则绘制闰年标签
        if (month == 2 && isLeapYear(year)) {
            // Placed 6 dp past the end of the month text, on the same baseline. The dp conversion
            // is redone on every draw.
            canvas.drawText("闰年", topLeftX + monthTextWidth + dpToPx(getContext(), 6), topLeftY + mMonthTextBaseLine, leapLabelPaint);
        }
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Integer division first: a 40 px short side gives 40 / 8 = 5, times 5 = a 25 px radius,
        // centred in the cell.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, Math.min(mItemWidth, mItemHeight) / 8 * 5, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;

        float cy = mTextBaseLine + y;

        // Selection wins; after that, today (mCurDayTextPaint) wins over a scheme (mSchemeTextPaint).
        if (isSelected) {
            // A selected day with a scheme uses mSchemeTextPaint, and a plain selected day uses
            // mSelectTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy,
                    hasScheme ? mSchemeTextPaint : mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);
        } else {
            // There is no current-month check: every unmarked, unselected day other than today
            // uses mCurMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }

    }


    @Override
    protected void onDrawWeek(Canvas canvas, int week, int x, int y, int w, int h) {
        // week indexes the array directly, so the array's first entry is the label for week 0.
        String weekString = getContext().getResources().getStringArray(R.array.year_view_week_string_array)[week];
        canvas.drawText(weekString, x + w / 2, y + mWeekTextBaseLine, mWeekTextPaint);

    }



}
