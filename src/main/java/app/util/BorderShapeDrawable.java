/*
 * Draws a ShapeDrawable's shape as a fill plus an outline, keeping the two paints in separately
 * replaceable fields so callers can restyle either one; setFillColor edits whichever paint is
 * currently the fill.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Paints the shape twice per draw: filled with the fill paint (initially the drawable's own paint), then outlined with a
 * separate black stroke paint 2dp wide.
 */
public class BorderShapeDrawable extends ShapeDrawable {

    private static final int STROKE_WIDTH_DP = 2;
    private Paint strokePaint;
    private Paint fillPaint;

    public BorderShapeDrawable(Context context, Shape shape) {
        super(shape);
        // Starts as the same object ShapeDrawable itself uses, so changing it also changes
        // getPaint() until setFillPaint swaps in another paint.
        fillPaint = getPaint();
        // Copied from the fill paint so the outline inherits its other settings before style,
        // width and colour are overridden below.
        strokePaint = new Paint(fillPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(CommonUtils.dpToPx(context, STROKE_WIDTH_DP));
        strokePaint.setARGB(255, 0, 0, 0);
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    public Paint getStrokePaint() {
        return this.strokePaint;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    public void setStrokePaint(Paint strokePaint) {
        this.strokePaint = strokePaint;
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        // The paint argument is ignored; the fill is drawn first so the stroke lands on top of it.
        shape.draw(canvas, fillPaint);
        shape.draw(canvas, strokePaint);
    }

}
