/*
 * An ImageView that fits its drawable to the view, then lets the user pinch-zoom between minZoom
 * and maxZoom and drag the zoomed picture, all through one Matrix applied with ScaleType.MATRIX.
 * onMeasure works out the fitted scale and the fitted size in origWidth and origHeight. The touch
 * listener and ScaleListener change the matrix and saveScale, and fixTrans clamps the translation
 * after each change. The touch code also decides when the parent may take over the gesture, and
 * treats a near-still tap as a click.
 */
package com.ixronix.Picture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
	Matrix matrix;

	Context context;
	private ImageLoader imageLoader;
	ImageView selfView;
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	static final int MODE_CLICK = 3;
	/**
	 * Set to MODE_DRAG on touch down and replaced by MODE_ZOOM when a pinch begins, which stops
	 * drag moves until the next down.
	 */
	int mode = MODE_NONE;

	// Remember some things for zooming
	PointF last = new PointF();
	/**
	 * last holds the previous pointer position so each move applies only its own delta; start
	 * keeps the down point for tap detection.
	 */
	PointF start = new PointF();
	float minZoom = 0.5f, maxZoom = 3f;
	/**
	 * Zoom relative to the fitted size; 1 means fitted, and onMeasure refits the image only at
	 * this value.
	 */
	float saveScale = 1f;
	protected float origWidth, origHeight;
	int viewWidth, viewHeight, prevViewWidth, prevViewHeight;
	ScaleGestureDetector mScaleDetector;
	float[] matrixValues;

	public TouchImageView(Context context) {
		super(context);
		init(context);
		imageLoader = ImageLoader.getInstance( 1, ImageLoader.Type.LIFO );
		selfView = this;
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		imageLoader = ImageLoader.getInstance( 1, ImageLoader.Type.LIFO );
		selfView = this;
	}

	private void init(Context context) {
		super.setClickable(true);
		this.context = context;
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleListener());
		matrix = new Matrix();
		matrixValues = new float[9];
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Every event reaches the scale detector first, so a pinch can switch the mode
				// before the drag handling below sees the event.
				mScaleDetector.onTouchEvent(event);

				PointF curr = new PointF(event.getX(), event.getY());

				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					last.set(curr);
					start.set(last);
					mode = MODE_DRAG;
					// Stops the parent from intercepting, so a drag moves the picture rather than
					// the enclosing container.
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == MODE_DRAG) {
						float deltaX = curr.x - last.x;
						float deltaY = curr.y - last.y;
						// Movement along an axis where the zoomed content fits inside the view is
						// dropped.
						float fixTransX = getFixDragTrans(deltaX, viewWidth,
								origWidth * saveScale);
						float fixTransY = getFixDragTrans(deltaY, viewHeight,
								origHeight * saveScale);
						matrix.postTranslate(fixTransX, fixTransY);
						fixTrans();
						last.set(curr.x, curr.y);
					}
					getParent().requestDisallowInterceptTouchEvent(true);
					float[] values = new float[9];
					matrix.getValues(values);
					Log.v("touch img",( origWidth * saveScale  +values[2] )+ "---"+viewWidth+"____"+values[2]  + "_____"+origWidth+"____"+saveScale);
					// Let the parent take over the gesture when the image sits at an edge
					if( values[2] == 0 || ( origWidth * saveScale  +values[2] ) == viewWidth || (int) values[2] >= 0) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					break;

				case MotionEvent.ACTION_UP:
					mode = MODE_NONE;
					int xDiff = (int) Math.abs(curr.x - start.x);
					int yDiff = (int) Math.abs(curr.y - start.y);
					// Less than 3 px of travel on both axes between down and up counts as a click
					// and runs the click listener.
					if (xDiff < 3 && yDiff < 3)
						performClick();
					getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					mode = MODE_NONE;
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}

				setImageMatrix(matrix);
				invalidate();
				return true;
			}

		});
	}

	/**
	 * Reads the current translation and pushes it back into range on each axis; it runs after
	 * every drag, zoom step and measure.
	 */
	void fixTrans() {
		matrix.getValues(matrixValues);
		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];

		float fixTransX = getFixTrans(transX, viewWidth, origWidth * saveScale);
		float fixTransY = getFixTrans(transY, viewHeight, origHeight
				* saveScale);

		if (fixTransX != 0 || fixTransY != 0)
			matrix.postTranslate(fixTransX, fixTransY);
	}

	/**
	 * Returns the correction to apply, not the new position. Example: content 2160 in a 1080 view
	 * allows -1080 to 0, so trans 50 gives -50 and trans -1200 gives 120; content 800 in 1080
	 * allows 0 to 280.
	 */
	float getFixTrans(float trans, float viewSize, float contentSize) {
		float minTrans, maxTrans;

		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}

		if (trans < minTrans)
			return -trans + minTrans;
		if (trans > maxTrans)
			return -trans + maxTrans;
		return 0;
	}

	float getFixDragTrans(float delta, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return 0;
		}
		return delta;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Rescales image on rotation
		if ((prevViewWidth == viewWidth && prevViewHeight == viewHeight)
				|| viewWidth == 0 || viewHeight == 0)
			return;

		// Only an unzoomed image is refitted; a zoomed one keeps its matrix and just has its
		// translation clamped to the new size.
		if (saveScale == 1) {
			// Fit to screen.
			Drawable drawable = getDrawable();
			if (drawable == null || drawable.getIntrinsicWidth() == 0
					|| drawable.getIntrinsicHeight() == 0)
				return;
			// The size is kept only once an image is fitted, so a picture that arrives after the
			// first measure is still fitted when the view measures again at the same size.
			prevViewHeight = viewHeight;
			prevViewWidth = viewWidth;
			int bmWidth = drawable.getIntrinsicWidth();
			int bmHeight = drawable.getIntrinsicHeight();
			Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

			float scaleX = (float) viewWidth / bmWidth;
			float scaleY = (float) viewHeight / bmHeight;
			// Example: a 2000 by 1000 drawable in a 1080 by 1920 view gives scaleX 0.54 and scaleY
			// 1.92; the smaller, 0.54, draws it at 1080 by 540, leaving 690 px above and below.
			float scale = Math.min(scaleX, scaleY);
			matrix.setScale(scale, scale);

			float redundantYSpace = (float) viewHeight
					- (scale * (float) bmHeight);
			float redundantXSpace = (float) viewWidth
					- (scale * (float) bmWidth);
			redundantYSpace /= (float) 2;
			redundantXSpace /= (float) 2;

			matrix.postTranslate(redundantXSpace, redundantYSpace);

			// The fitted drawn size, the base that saveScale multiplies in the drag, clamp and
			// zoom code.
			origWidth = viewWidth - 2 * redundantXSpace;
			origHeight = viewHeight - 2 * redundantYSpace;
			setImageMatrix(matrix);
		}
		fixTrans();
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mode = MODE_ZOOM;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float mScaleFactor = detector.getScaleFactor();
			float origScale = saveScale;
			saveScale *= mScaleFactor;
			// Clamping recomputes the factor so the matrix lands exactly on the limit: at
			// saveScale 2.8 a factor of 1.2 would give 3.36, so saveScale becomes 3 and the factor
			// 3/2.8, about 1.07.
			if (saveScale > maxZoom) {
				saveScale = maxZoom;
				mScaleFactor = maxZoom / origScale;
			} else if (saveScale < minZoom) {
				saveScale = minZoom;
				mScaleFactor = minZoom / origScale;
			}

			// While the content fits the view in either dimension the pivot is the view centre, so
			// it grows evenly; once it is larger in both it zooms around the fingers.
			if (origWidth * saveScale <= viewWidth
					|| origHeight * saveScale <= viewHeight)
				matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2,
						viewHeight / 2);
			else
				matrix.postScale(mScaleFactor, mScaleFactor,
						detector.getFocusX(), detector.getFocusY());

			fixTrans();
			return true;
		}
	}

	/**
	 * 设置最大放大倍数
	 * 
	 * @param maxZoom
	 */
	public void setMaxZoom(float maxZoom) {
		// Takes effect on the next onScale; a saveScale already above the new limit is pulled down
		// to it at that step.
		this.maxZoom = maxZoom;
	}
}
