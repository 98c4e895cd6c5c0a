package com.ixronix.lock;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds one full-screen overlay window and tracks whether its view is currently added to the
 * window manager.
 */
public class OverlayViewManager {
	private static OverlayViewManager instance;
	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private boolean attached;
	private View view;

	public OverlayViewManager(Context context){
		this.context = context;
		configure();
	}

	/**
	 * Only the first caller's context is kept. Contexts passed on later calls are ignored.
	 */
	public synchronized static OverlayViewManager getInstance(Context context) {
		if (instance == null){
			instance = new OverlayViewManager(context);
		}
		return instance;
	}

	private void configure() {
		attached = false;
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		// Full-screen system window type, so the overlay is drawn above other apps' windows.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}

	/**
	 * addView runs only while the view is not yet attached, and hide removes it only while
	 * attached, so repeated calls do nothing extra.
	 */
	public synchronized void show() {
		if (view != null && !attached)
			windowManager.addView(view, layoutParams);
		attached = true;
	}

	public synchronized void setView(View view){
		this.view = view;
	}

	public synchronized void hide() {
		if (windowManager != null && attached)
			windowManager.removeView(view);
		attached = false;
	}

	public synchronized void refresh() {
		if (view != null && attached)
			windowManager.updateViewLayout(view, layoutParams);
	}
}
