/*
 * Hooks for supplying a layout id, setting up its inflated view, and starting a scanner with a
 * context.
 */
package com.ixronix.qrcode.base;

import android.content.Context;
import android.view.View;

public interface LayoutCallbacks {
	/**
	 * Activity取得layout 的id
	 */
	int getLayoutId();

	/**
	 * Activity初始化View
	 */
	void initView(View mView);
	
	void startScanner(Context context);
}
