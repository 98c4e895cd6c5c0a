/*
 * Gives an ImageView a press animation. A press in the middle third of both axes shrinks the image
 * in steps and grows it back on release. A press elsewhere tilts it in 3D toward the touched side
 * and tilts it back on release. Both animations are driven by Handlers that post messages to
 * themselves, one per step, and they share the idle, outsideTouch and offset fields that
 * onTouchEvent sets. The click listener fires when the release animation finishes, unless the
 * finger moved outside the view. updateBounds, run on the first onDraw, must come before any
 * animation because both transforms pivot on viewWidth and viewHeight.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView extends ImageView {

    private boolean touchEnabled = true;
    /**
     * Maximum tilt in degrees, handed to Camera.rotateX or rotateY.
     */
    private int degree = 10;
    private boolean needsLayout = true;
    /**
     * Overall shrink factor reached at the end of a center press.
     */
    private float scale = 0.95f;
    /**
     * Shared by both handlers: false while a press animation is stepping, true once it has
     * finished.
     */
    private boolean idle = true;
    /**
     * Set during ACTION_MOVE when the finger is outside the content bounds; it suppresses the
     * click at the end of the release animation.
     */
    private boolean outsideTouch = false;
    private boolean centerTouch = false;
    boolean horizontalSwipe = false;
    /**
     * Touch position relative to the content center (center minus touch), so a positive offsetX
     * means a touch left of center. It picks the tilt direction and pivot edge.
     */
    float offsetX = 0;
    float offsetY = 0;
    private int viewWidth;
    private int viewHeight;
    OnImageClickListener clickListener = null;



    // tilt animation for touches away from the center
    private Handler rotateHandler = new Handler() {
        private Matrix matrix = new Matrix();
        private float angle = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            matrix.set(getImageMatrix());

            switch (msg.what) {
                case 6:
                    angle = getDegree();
                    // A horizontal press tilts around the vertical axis through x, and a vertical
                    // press tilts around the horizontal axis through y; the unused axis gets 0.
                    applyRotation(matrix, horizontalSwipe ? angle : 0, horizontalSwipe ? 0 : angle);
                    rotateHandler.sendEmptyMessage(3);
                    break;
                case 3:
                    applyRotation(matrix, horizontalSwipe ? angle : 0, horizontalSwipe ? 0 : angle);

                    if (angle > 0)
                        rotateHandler.sendEmptyMessage(3);
                    else {
                        idle = true;
                        if (!outsideTouch && clickListener != null)
                            clickListener.onClick();
                    }

                    // Decremented after the check, so the final step applies exactly 0 when degree
                    // is even.
                    angle -= 2;
                    break;
                case 1:
                    angle = 0;
                    // Both arguments are 0, so no pivot branch in applyRotation matches and the
                    // image is reset to the untilted Camera matrix.
                    applyRotation(matrix, horizontalSwipe ? 0 : 0, horizontalSwipe ? 0 : 0);
                    rotateHandler.sendEmptyMessage(2);

                    break;
                case 2:
                    applyRotation(matrix, horizontalSwipe ? angle : 0, horizontalSwipe ? 0 : angle);

                    if (angle < getDegree())
                        rotateHandler.sendEmptyMessage(2);
                    else
                        idle = true;

                    angle += 2;
                    break;
            }
        }
    };



    // for scaling
    private Handler scaleHandler = new Handler() {

        private Matrix matrix = new Matrix();
        private float angle;
        int step = 0;
        private boolean shrunk = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            matrix.set(getImageMatrix());

            switch (msg.what) {
                case 6:
                    // If the release arrives while the shrink is still running, it re-posts itself
                    // until the press finishes, so the grow-back never overlaps the shrink.
                    if (!idle)
                        this.sendEmptyMessage(6);
                    else if (shrunk) {
                        shrunk = false;
                        idle = false;
                        step = 0;
                        angle = (float) Math.sqrt((Math.sqrt(1f / scale)));
                        applyScale(matrix, angle);
                        this.sendEmptyMessage(3);
                    } else if (!outsideTouch && clickListener != null) {
                        // The press was not shrunk, so there is nothing to undo; the tap still clicks.
                        clickListener.onClick();
                    }
                    break;
                case 3:
                    applyScale(matrix, angle);

                    if (step < 4)
                        this.sendEmptyMessage(3);
                    else {
                        idle = true;
                        if (!outsideTouch && clickListener != null)
                            clickListener.onClick();
                    }

                    step += 1;
                    break;
                case 1:
                    // A new center press is ignored while any animation is running.
                    if (!idle)
                        break;
                    idle = false;
                    shrunk = true;
                    step = 0;
                    angle = (float) Math.sqrt((Math.sqrt(scale)));
                    applyScale(matrix, angle);
                    this.sendEmptyMessage(2);
                    break;
                case 2:
                    applyScale(matrix, angle);

                    if (step < 4)
                        this.sendEmptyMessage(2);
                    else
                        idle = true;

                    step += 1;
                    break;
            }
        }
    };

    private Camera camera = new Camera();

    /**
     * Camera rotates about the view origin. The pre- and post-translations move the pivot to the
     * edge opposite the touch, so that edge stays fixed while the touched side tilts. A touch left
     * of center pivots on the right edge (viewWidth, cY), a touch above pivots on the bottom edge,
     * a touch on the right pivots on the left edge, and a touch below pivots on the top edge.
     */
    private synchronized void applyRotation(Matrix matrix, float x, float y) {

        final int cX = (int) (viewWidth * 0.5f);
        final int cY = (int) (viewHeight * 0.5f);

        camera.save();
        camera.rotateX(offsetY > 0 ? y : -y);
        camera.rotateY(offsetX < 0 ? x : -x);
        camera.getMatrix(matrix);
        camera.restore();

        if (offsetX > 0 && x != 0) {

            matrix.preTranslate(-viewWidth, -cY);
            matrix.postTranslate(viewWidth, cY);

        } else if (offsetY > 0 && y != 0) {

            matrix.preTranslate(-cX, -viewHeight);
            matrix.postTranslate(cX, viewHeight);

        } else if (offsetX < 0 && x != 0) {

            matrix.preTranslate(0, -cY);
            matrix.postTranslate(0, cY);

        } else if (offsetY < 0 && y != 0) {

            matrix.preTranslate(-cX, 0);
            matrix.postTranslate(cX, 0);
        }

        setImageMatrix(matrix);
    }

    /**
     * The scale is centered on the content center and compounds with the existing image matrix.
     */
    private synchronized void applyScale(Matrix matrix, float scale) {

        matrix.postScale(scale, scale, (int) (viewWidth * 0.5f), (int) (viewHeight * 0.5f));
        setImageMatrix(matrix);
    }


    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public int getDegree() {
        return degree;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Uses the size without padding, and requires the drawable to be a BitmapDrawable because of
     * the cast below.
     */
    public void updateBounds() {

        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        ((BitmapDrawable) getDrawable()).setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (needsLayout) {
            needsLayout = false;
            updateBounds();
        }

        // Adds anti-aliasing and bitmap filtering to this canvas's later drawing.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        super.onTouchEvent(ev);

        // When touch is disabled, events are still consumed but no animation or click happens.
        if (!touchEnabled)
            return true;

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:

                float x = ev.getX();
                float y = ev.getY();
                // Raw touch coordinates are compared against the padding-free size from
                // updateBounds.
                boolean outside = x > viewWidth || y > viewHeight || x < 0 || y < 0;

                if (outside)
                    outsideTouch = true;
                else
                    outsideTouch = false;

                break;
            case MotionEvent.ACTION_UP:
                if (centerTouch)
                    scaleHandler.sendEmptyMessage(6);
                else
                    rotateHandler.sendEmptyMessage(6);
                break;
            case MotionEvent.ACTION_DOWN:

                x = ev.getX();
                y = ev.getY();

                // Subtracts the touch from the integer half-size: with viewWidth 300 and x 50,
                // offsetX is 100 (left of center).
                offsetX = (viewWidth / 2) - x;
                offsetY = (viewHeight / 2) - y;

                horizontalSwipe = (Math.abs(offsetX) > Math.abs(offsetY));

                // Integer thirds: with viewWidth 300, a center touch needs 100 < x < 200, and the
                // same rule applies vertically.
                centerTouch = (x > viewWidth / 3 && x < viewWidth * 2 / 3) && (y > viewHeight / 3 && y < viewHeight * 2 / 3);
                outsideTouch = false;

                if (centerTouch)
                    scaleHandler.sendEmptyMessage(1);
                else
                    rotateHandler.sendEmptyMessage(1);

                break;
        }

        // Always returns true so the view keeps receiving the MOVE and UP events of the gesture.
        return true;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setOnClickIntent(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Called once a release animation completes with the finger still inside the view.
     */
    public static interface OnImageClickListener {
        public void onClick();
    }

}
