/*
 * Draws notification badges onto avatar and icon bitmaps. Each load method turns a drawable
 * resource into a bitmap through drawableToBitmap and passes it to the matching draw method.
 * drawCircleBadge and drawRedDotBadge paint a red circle in the top-right corner, drawNoticeBadge
 * overlays a notice drawable there, and drawCountOnBitmap writes straight over the image. When
 * count is above zero, the count is written in white bold text. Apart from drawCircleBadge, these
 * methods draw on the bitmap they are given and return it, so that bitmap must be mutable.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.util.BitmapUtils;

import com.ixronix.dh.R;

public class AvatarBadgeRenderer {
    Context context;
    public AvatarBadgeRenderer(Context context) {
        this.context = context;
    }

    /**
     * Rasterizes the drawable at its intrinsic size into a new mutable bitmap. Opaque drawables
     * get RGB_565 at 2 bytes per pixel; others get ARGB_8888 so transparency survives. The
     * drawable must report a positive intrinsic width and height, because Bitmap.createBitmap
     * rejects zero or negative sizes.
     */
    private Bitmap drawableToBitmap(Drawable drawable)
    {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                        : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Full line height, computed as descent minus ascent; ascent is negative in font metrics, so
     * this adds the space above and below the baseline.
     */
    public static float getTextHeight(Paint f) {
        Paint.FontMetrics fm = f.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Distance from the top of a line to the baseline, computed as leading minus the negative
     * ascent. The circle badges add it to the badge height and halve the sum to get a baseline
     * near the badge's vertical middle.
     */
    public static float getTextAscentOffset(Paint f){
        Paint.FontMetrics fm = f.getFontMetrics();
        return fm.leading - fm.ascent;
    }

    public static float measureTextWidth(Paint f, String text) {
        return f.measureText(text);
    }

    public Bitmap loadHeadWithBadge(int headResId, int count) {
        Bitmap bm = drawableToBitmap(context.getResources().getDrawable(headResId));

        return drawCircleBadge(bm, count);
    }

    public Bitmap drawCircleBadge(Bitmap bm, int count) {
        Bitmap cbm = bm;
        if (bm != null) {
            Bitmap sbm;
            // If toSquare throws, the unsquared bitmap goes on to toIcon so a badge is still
            // drawn; with a null bm the default_head drawable is used instead, and the toIcon
            // result is what gets drawn on and returned.
            try {
                sbm = BitmapUtils.toSquare(cbm);
            } catch (Exception e) {
                sbm = cbm;
                e.printStackTrace();
            }
            cbm = BitmapUtils.toIcon(sbm);


        } else {
            Bitmap drawableBitmap = drawableToBitmap(context.getResources().getDrawable(R.drawable.default_head));
            try {
                cbm = BitmapUtils.toSquare(drawableBitmap);
            } catch (Exception e) {
                cbm = drawableBitmap;
                e.printStackTrace();
            }
            cbm = BitmapUtils.toIcon(cbm);

        }

        Canvas canvas = new Canvas(cbm);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect dst = new Rect(0, 0, cbm.getWidth(), cbm.getHeight());
        canvas.drawBitmap(cbm, null, dst, paint);

        Paint pp = new Paint();
        pp.setColor(Color.RED);
        pp.setDither(true);
        pp.setAntiAlias(true);
        pp.setFilterBitmap(true);

        // The badge is a square one fifth of the icon width, so a 100 px icon gets a 20 px square
        // with a circle of radius 10 filling it.
        Bitmap bbmm = Bitmap.createBitmap(cbm.getWidth() / 5, cbm.getWidth() / 5, Bitmap.Config.ARGB_8888);

        Canvas cs = new Canvas(bbmm);
        cs.drawCircle(bbmm.getWidth() / 2, bbmm.getWidth() / 2, bbmm.getWidth() / 2, pp);


        float scaleWidth = 1f;
        float scaleHeight = 1f;
        // A positive count enlarges the badge by 1.5 to leave room for digits, so 20 px becomes 30
        // px; with count 0 or less it stays a plain 20 px dot with no text.
        if (count > 0) {
            scaleWidth *= 1.5;
            scaleHeight *= 1.5;
        }
        // 缩放图片动作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap scaledBadge = Bitmap.createBitmap(bbmm, 0, 0, bbmm.getWidth(), bbmm.getHeight(), matrix, true);

        // Drawn flush with the top-right corner: for a 100 px icon and a 30 px badge, its left
        // edge lands at x = 70.
        canvas.drawBitmap(scaledBadge, cbm.getWidth() - scaledBadge.getWidth(), 0, paint);

        if (count > 0) {
            int midPart = scaledBadge.getWidth() / 2;

            Paint pToChange = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            pToChange.setFilterBitmap(true);
            pToChange.setColor(Color.WHITE);
            // text size follows the badge size before scaling
            pToChange.setTextSize(bbmm.getWidth());
            pToChange.setTypeface(Typeface.DEFAULT_BOLD);
            // Counts from 100 to 9999 have three or four digits, so the text size is halved to fit
            // the badge, from 20 to 10 for a 100 px icon; other positive counts keep the full
            // size.
            if (count > 99 && count < 10000)
            {
                pToChange.setTextSize(bbmm.getWidth() / 2);
                int midPart1 = scaledBadge.getWidth() / 2;
            }

            // The x position centers the text over the badge: 100 - (30 + w) / 2 equals 85 - w /
            // 2, where 85 is the badge centre and w is the measured text width.
            canvas.drawText(String.valueOf(count), cbm.getWidth() - (scaledBadge.getWidth() + pToChange.measureText(count + "")) / 2,
                    (scaledBadge.getHeight() + getTextAscentOffset(pToChange)) / 2, pToChange);
            Log.v("text height", getTextHeight(pToChange) + "____" + getTextAscentOffset(pToChange));
        }

        return cbm;
    }

    public Bitmap loadCountBadge(int countIconResId, int count) {
        return drawCountOnBitmap(drawableToBitmap(context.getResources().getDrawable(countIconResId)), count);
    }

    public Bitmap drawCountOnBitmap(Bitmap bm, int count) {
        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect dst = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        canvas.drawBitmap(bm, null, dst, paint);

        float scaleWidth = 1f;
        float scaleHeight = 1f;
        if (count > 0) {
            scaleWidth *= 1.5;
            scaleHeight *= 1.5;
        }
        // 缩放图片动作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap scaledBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        canvas.drawBitmap(scaledBm, bm.getWidth(), 0, paint);

        if (count > 0) {
            int midPart = scaledBm.getWidth() / 2;

            Paint pToChange = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            pToChange.setColor(Color.WHITE);
            // Integer division happens before the multiply, so a 48 px wide bitmap gives 48 / 3 *
            // 2 = 32, and 16 for counts from 100 to 9999.
            pToChange.setTextSize(bm.getWidth() / 3 * 2);
            pToChange.setTypeface(Typeface.DEFAULT_BOLD);
            if (count > 99 && count < 10000)
            {
                pToChange.setTextSize(bm.getWidth() / 3);
                int midPart1 = scaledBm.getWidth() / 2;
            }
            // Single digits start at a quarter of the width and longer numbers at a sixth, moving
            // wider text left. The baseline sits at four fifths of the height: 36 for a 48 px high
            // bitmap, since 48 / 5 = 9.
            if (count<10)
                canvas.drawText(String.valueOf(count), bm.getWidth()/4, bm.getHeight()/5*4, pToChange);
            else
                canvas.drawText(String.valueOf(count), bm.getWidth()/6, bm.getHeight()/5*4, pToChange);

            Log.v("text height", getTextHeight(pToChange) + "____" + getTextAscentOffset(pToChange));
        }

        return bm;
    }

    public Bitmap loadRedDotBadge(int headResId, int count) {
        return drawRedDotBadge(drawableToBitmap(context.getResources().getDrawable(headResId)), count);
    }

    /**
     * Same badge layout as drawCircleBadge, but it draws on bm as given, without the square and
     * icon steps or the default_head fallback, so bm must be non-null and mutable. The circle
     * paint has no anti-aliasing.
     */
    public Bitmap drawRedDotBadge(Bitmap bm, int count){
        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect dst = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        canvas.drawBitmap(bm, null, dst, paint);

        Paint pp = new Paint();
        pp.setColor(Color.RED);
        pp.setDither(true);
        pp.setFilterBitmap(true);

        Bitmap bbmm = Bitmap.createBitmap(bm.getWidth() / 5, bm.getWidth() / 5, Bitmap.Config.ARGB_8888);

        Canvas cs = new Canvas(bbmm);
        cs.drawCircle(bbmm.getWidth() / 2, bbmm.getWidth() / 2, bbmm.getWidth() / 2, pp);


        float scaleWidth = 1f;
        float scaleHeight = 1f;
        if (count > 0) {
            scaleWidth *= 1.5;
            scaleHeight *= 1.5;
        }
        // 缩放图片动作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap scaledBadge = Bitmap.createBitmap(bbmm, 0, 0, bbmm.getWidth(), bbmm.getHeight(), matrix, true);
        canvas.drawBitmap(scaledBadge, bm.getWidth() - scaledBadge.getWidth(), 0, paint);

        if (count > 0) {
            int midPart = scaledBadge.getWidth() / 2;

            Paint pToChange = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            pToChange.setColor(Color.WHITE);
            // text size follows the badge size before scaling
            pToChange.setTextSize(bbmm.getWidth());
            pToChange.setTypeface(Typeface.DEFAULT_BOLD);
            if (count > 99 && count < 10000)
            {
                pToChange.setTextSize(bbmm.getWidth() / 2);
                int midPart1 = scaledBadge.getWidth() / 2;
            }

            canvas.drawText(String.valueOf(count), bm.getWidth() - (scaledBadge.getWidth() + pToChange.measureText(count + "")) / 2,
                    (scaledBadge.getHeight() + getTextAscentOffset(pToChange)) / 2, pToChange);
            Log.v("text height", getTextHeight(pToChange) + "____" + getTextAscentOffset(pToChange));
        }

        return bm;
    }

    public Bitmap drawDrawableBadge(Drawable drawable, int count) {
        return drawCircleBadge(drawableToBitmap(drawable), count);
    }

    /**
     * Overlays the newnotice_count drawable at its natural size in the top-right corner of bm and,
     * for a positive count, writes the count over it; the badge size does not follow the width of
     * bm.
     */
    public Bitmap drawNoticeBadge(Bitmap bm, int count){
        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect dst = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        canvas.drawBitmap(bm, null, dst, paint);
        Bitmap bitmap0 = drawableToBitmap(context.getResources().getDrawable(R.drawable.newnotice_count));
        int width0 = bitmap0.getWidth();
        int height0 = bitmap0.getHeight();
        // 缩放比例
        float scaleWidth0 = 1.0f;
        float scaleHeight0 = 1.0f;
        // 取得想要缩放的matrix参数
        Matrix matrix0 = new Matrix();
        matrix0.postScale(scaleWidth0, scaleHeight0);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap0, 0, 0, width0, height0, matrix0, true);
        canvas.drawBitmap(newbm, bm.getWidth()- width0*scaleWidth0, 0, paint);
        if (count > 0) {
            Paint pToChange = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            pToChange.setColor(Color.WHITE);
            pToChange.setTextSize(22f);
            pToChange.setTypeface(Typeface.DEFAULT_BOLD);
            // 计算居中的起点，使文字在canvas的位置居中
            int width2=7;
            if (count > 9){
                width2=11;
            }
            float initWidth2 = (width0*scaleWidth0)/2;
            canvas.drawText(String.valueOf(count), bm.getWidth() - initWidth2 - width2,(height0*scaleHeight0)/2 + 6, pToChange);
        }

        return bm;
    }
}
