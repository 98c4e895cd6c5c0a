/*
 * Shows a login screen with account and password fields, and reacts to numbered result messages
 * posted to its handler. The login button and onCreate both run validateInput, which only checks
 * that neither field is empty and shows a toast if one is. messageHandler maps each message code
 * to a toast. On successful registration or login it also stores the trimmed field contents
 * through LoginPrefs, then either finishes with RESULT_OK or starts another screen.
 */
package com.ixronix.myspark.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import app.login.LoginPrefs;
import app.util.DialogHelper;
import app.util.InputUtils;

import com.ixronix.dh.R;
import com.ixronix.myspark.fragment.FriendFragment;

public class LoginActivity extends Activity {
	private EditText	edt_accounts;
	private EditText	edt_password;
	private Button		btn_login;

	private void initViews() {
		edt_accounts = (EditText) findViewById(R.id.login_accounts);
		edt_password = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.login_btn);

	}

	/**
	 * The account and password arguments are not read; the check looks at the fields themselves,
	 * and the early return ends the method either way.
	 */
	private void validateInput(String account, String password) {
		if (InputUtils.isAnyEmpty(edt_accounts, edt_password)) {
			DialogHelper.getInstance().showToast(this, "请填写完整信息");
			return;
		}
	}

	private void bindListeners() {
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateInput(InputUtils.getTrimmedText(edt_accounts),
						InputUtils.getTrimmedText(edt_password));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_login);

		initViews();
		bindListeners();
		// Runs once at startup, so opening the screen with empty fields shows the incomplete-input
		// toast right away.
		validateInput(InputUtils.getTrimmedText(edt_accounts),
				InputUtils.getTrimmedText(edt_password));
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * messages are handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 is connection failure; 2 and 3 are login success and failure; 4, 6 and 7
			// are registration failures (no server response, error 409, other); 5 is registration
			// success. Any other code is ignored.
			switch (msg.what) {
			case 0:
				DialogHelper.getInstance().showToast(LoginActivity.this, "连接失败");
				break;
			case 5:
				DialogHelper.getInstance().showToast(LoginActivity.this, "注册成功");
				// Saves the account name (the password is not kept) by reading the fields again when
				// the message arrives, so any edits made after submitting are what get stored.
				LoginPrefs.getInstance(LoginActivity.this).saveCredentials(
						InputUtils.getTrimmedText(edt_accounts),
						InputUtils.getTrimmedText(edt_password));
				// RESULT_OK tells the activity that started this one that registration succeeded,
				// just before this screen closes.
				LoginActivity.this.setResult(RESULT_OK);
				LoginActivity.this.finish();
			
				break;
			case 6:
				DialogHelper.getInstance().showToast(LoginActivity.this, "注册失败,错误409");
				break;
			case 4:
				DialogHelper.getInstance().showToast(LoginActivity.this,
						"注册失败,服务器没有响应");
				break;
			case 7:
				DialogHelper.getInstance().showToast(LoginActivity.this, "注册失败,其他错误");
				break;
			case 2:
				DialogHelper.getInstance().showToast(LoginActivity.this, "登录成功");
				// 保存登录信息
				LoginPrefs.getInstance(LoginActivity.this).saveCredentials(
						InputUtils.getTrimmedText(edt_accounts),
						InputUtils.getTrimmedText(edt_password));

				// Unlike the registration case, login success does not finish this activity, so it
				// stays beneath the newly started screen.
				Intent it = new Intent(LoginActivity.this, FriendFragment.class);
				LoginActivity.this.startActivity(it);
				break;
			case 3:
				DialogHelper.getInstance().showToast(LoginActivity.this, "登录失败");
				break;
			default:
				break;
			}
		}
	};
}
