package com.ixronix.qrcode.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixronix.dh.R;

/**
 * Shows the text of a scanned code that is not a web address (extra "result").
 */
public class SysResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_result);
		((TextView) findViewById(R.id.tv_result)).setText(getIntent().getStringExtra("result"));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
