package com.ixronix.Email;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.dh.R;

/**
 * The e-mail block of the home screen (extras type, name): writes a mail to an address and hands
 * it to the phone's mail app.
 */
public class EmailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_activity);
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.tv_title)).setText(name == null ? "邮件" : name);
		final EditText addressView = (EditText) findViewById(R.id.et_address);
		final EditText subjectView = (EditText) findViewById(R.id.et_subject);
		final EditText contentView = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = addressView.getText().toString().trim();
				if (address.length() == 0) {
					Toast.makeText(EmailActivity.this, "请输入收件人邮箱", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
				intent.putExtra(Intent.EXTRA_SUBJECT, subjectView.getText().toString());
				intent.putExtra(Intent.EXTRA_TEXT, contentView.getText().toString());
				startActivity(Intent.createChooser(intent, "发送邮件"));
			}
		});
	}
}
