/*
 * Activity that hands off at once to CaptureActivity. BaseActivity.onCreate calls startScanner
 * after the layout is set, and that call starts the capture screen and finishes this one.
 */
package com.ixronix.qrcode.sample.zxing;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.ixronix.dh.R;
import com.ixronix.qrcode.base.BaseActivity;
import com.ixronix.qrcode.zxing.CaptureActivity;

public class ZxingSacnnerActivity extends BaseActivity {

	
	@Override
	public void startScanner(Context context) {
		Intent intent = new Intent(ZxingSacnnerActivity.this, CaptureActivity.class);
		startActivity(intent);	
		// Finishing removes this activity from the back stack, so going back from the capture
		// screen does not return here.
		this.finish();
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_zxing_scanner;
	}


	@Override
	public void initView(View mView) {
		Resources resources = getResources();
		String title = resources.getString(R.string.ZxingSacnnerActivity);
	}


	@Override
	public void refresh() {
	}


	@Override
	public void destroy() {
	}
    
}
