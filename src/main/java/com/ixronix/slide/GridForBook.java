/*
 * Grid view that paints a shelf bitmap behind its cells. dispatchDraw tiles the bitmap, decoded
 * once in the constructor, in bands as tall as the first child, then lets GridView draw the
 * children on top.
 */
package com.ixronix.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ixronix.dh.R;

public class GridForBook extends GridView {
	private Context context;

	public GridForBook(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 对平铺Bitmap进行加载
		tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bookrack_item);
	}

	// 平铺Bitmap
	private Bitmap tileBitmap;

	/**
	 * dispatchDraw()先绘制背景，再绘制Child View。这个方法是系统用来绘制多个Child View的，View当中是空方法
	 * 
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 获取子view的数量
		int childCount = getChildCount();
		// Bands start at the first child's top so they move with the cells and repeat down to the
		// grid height: top -40, child height 300 and height 1000 give bands at -40, 260, 560 and
		// 860. With no children they start at 0 and use the bitmap height.
		int top = (childCount > 0 ? getChildAt(0).getTop() : 0);
		int bitmapWidth = tileBitmap.getWidth();
		int bitmapHeight = tileBitmap.getHeight();
		int width = getWidth();
		int gridHeight = getHeight();
		int actualHeight = (childCount > 0 ? getChildAt(0).getHeight() : bitmapHeight);
		Rect src_rect;
		Rect dst_rect;
		// gridview里行数
		int rows = (childCount % 3 > 0 ? (childCount / 3 + 1) : childCount / 3);
		int lines = (childCount > 0 ? rows * getChildAt(0).getHeight() : 0);
		// 绘制平铺背景
		for (int i = top; i < gridHeight; i += actualHeight) {
			dst_rect = new Rect(0, i, width, i + actualHeight);
			src_rect = new Rect(0, 0, bitmapWidth, actualHeight);
			// A null source rect scales the whole bitmap into each band.
			canvas.drawBitmap(tileBitmap, null, dst_rect, null);
		}
		// 调用父类的dispatchDraw方法,绘制Child View
		super.dispatchDraw(canvas);
	}
}
