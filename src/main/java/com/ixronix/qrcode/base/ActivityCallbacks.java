package com.ixronix.qrcode.base;

import android.content.Context;
import android.view.View;

/**
 * Hooks called by BaseActivity: getLayoutId and initView in onCreate, startScanner right after,
 * refresh in onResume, destroy in onDestroy.
 */
public interface ActivityCallbacks {
	/**
	 * Activity取得layout 的id
	 */
	int getLayoutId();

	/**
	 * Activity初始化View
	 */
	void initView(View mView);
	
	/**
	 * Activity 重新整理
	 */
	void refresh();
	
	/**
	 * Activity 销毁
	 */
	void destroy();
	
	void startScanner(Context context);
}
