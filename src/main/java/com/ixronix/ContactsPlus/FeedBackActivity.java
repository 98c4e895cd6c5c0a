package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Feedback: the typed text is posted with the user's phone number to the contacts server
 * (BaseQuestServ, ACTION=FEEDBACK); an empty text is not sent.
 */
public class FeedBackActivity extends Activity {
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		contentEdit = (EditText) findViewById(R.id.feedback_et_content);
		((ImageView) findViewById(R.id.feedback_iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.feedback_btn_submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		AppPrefs prefs = new AppPrefs(this);
		prefs.initPrefs();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sjhm", prefs.getPhoneNumber());
		params.put("content", content);
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?ACTION=FEEDBACK";
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean success, Object result) {
				boolean ok = false;
				try {
					ok = success && result != null && new JSONObject(result.toString()).optBoolean("SUCCESS");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ok) {
					Toast.makeText(FeedBackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(FeedBackActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}).post(url, params, this);
	}
}
