package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixronix.dh.R;

/**
 * Asks whether to leave the settings page: 确定 answers RESULT_OK, 取消 RESULT_CANCELED.
 */
public class ExitFromSettings extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_from_settings);
		((TextView) findViewById(R.id.exit_tv_message)).setText("确定退出吗？");
		((Button) findViewById(R.id.exit_btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		((Button) findViewById(R.id.exit_btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
