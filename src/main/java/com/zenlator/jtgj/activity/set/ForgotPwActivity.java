/*
 * Runs the screen that sets a new password through a phone number and an SMS code. sendSmsCode
 * checks the phone and calls UserApi.sendSms. On response code 0 it saves the phone and starts a
 * 60-second SmsCountDownTimer, which keeps the get-code text disabled and counting down.
 * resetPassword validates the phone, code and password, Base64-encodes the phone and password, and
 * calls UserApi.resetPassword, closing the screen on code 0. A phone passed in the "sjhm" intent
 * extra is filled in and locked. onCreate builds the API, dialog and timer before binding, and
 * onDestroy cancels the timer.
 */
package com.zenlator.jtgj.activity.set;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.UserApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.Base64Utils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.TitleBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPwActivity extends BaseActivity {

	private UserApi accountService;
	private ProgressDialog progressDialog;
	/**
	 * Created in onCreate and started only after a successful SMS request; its callbacks write
	 * into tvGetCode.
	 */
	public SmsCountDownTimer countDownTimer;
	private String hideState = "0";
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.et_sjhm)
	EditText etSjhm;
	@BindView(R.id.tv_getCode)
	TextView tvGetCode;
	@BindView(R.id.et_code)
	EditText etCode;
	@BindView(R.id.et_password)
	EditText etPassword;
	@BindView(R.id.tv_login)
	TextView tvLogin;
	@BindView(R.id.iv_hide)
	ImageView ivHide;
	/**
	 * Set from the "sjhm" intent extra in onCreate; when it is not empty, initView locks the phone
	 * field to it.
	 */
	private String presetPhone = "";

	/**
	 * Checks stop at the first failure with a toast, in this order: empty phone, phone length
	 * other than 11, empty code, empty password. A 10-digit number fails the length check, and
	 * nothing is sent.
	 */
	private void resetPassword() {
		String sjhm = etSjhm.getText().toString();
		String code = etCode.getText().toString();
		String password = etPassword.getText().toString();

		if (StringUtils2.isEmpty(sjhm)) {
			Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (sjhm.length() != 11) {
			Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils2.isEmpty(code)) {
			Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils2.isEmpty(password)) {
			Toast.makeText(activity, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog.setMessage("正在设置新密码...");
		progressDialog.show();
		// The phone and password are Base64-encoded, while the SMS code is sent as typed.
		String sjhmBase64 = Base64Utils.encode(sjhm);
		String passwordBase64 = Base64Utils.encode(password);

		// The try is needed because UserApi.resetPassword is declared to throw JSONException; such
		// an exception only prints a stack trace here.
		try {
			accountService.resetPassword(activity, sjhmBase64, code, passwordBase64, new HttpCallbacks.ResponseCallback() {
				@Override
				public void onFailure(Call call, Exception e) {
					progressDialog.dismiss();
					Log.e("setPwFailure", "" + e);
				}

				@Override
				public void onResponse(String str) {
					progressDialog.dismiss();
					Log.e("setPwResponse", "" + str);
					
					try {
						JSONObject object = new JSONObject(str.toString());
						// optInt gives 0 for a missing or non-numeric "code", and 0 takes the
						// success branch.
						int code = object.optInt("code");
						if (code == 0) {
							Toast.makeText(activity, "新密码设置成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							String msg = object.getString("msg");
							Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		titleBar.setLeftLayoutClickListener(this::onBackClicked);
		// With a preset phone the field is disabled and not focusable, so sendSmsCode and
		// resetPassword both use that number.
		if (!StringUtils2.isEmpty(presetPhone)) {
			etSjhm.setText(presetPhone);
			etSjhm.setEnabled(false);
			etSjhm.setFocusable(false);
		}
	}

	/**
	 * Applies the same empty and 11-character checks as resetPassword, but passes the phone to
	 * sendSms as typed rather than Base64-encoded.
	 */
	private void sendSmsCode() throws JSONException {
		final String phone = etSjhm.getText().toString();

		if (StringUtils2.isEmpty(phone)) {
			Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (phone.length() != 11) {
			Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// 请求获取验证码
		progressDialog.setMessage("正在获取验证码...");
		progressDialog.show();

		accountService.sendSms(activity, phone, new HttpCallbacks.ResponseCallback() {
			@Override
			public void onFailure(Call call, Exception e) {
				progressDialog.dismiss();
				Log.e("getSmsCodeOnFailure", "" + e);
			}

			@Override
			public void onResponse(String str) {
				progressDialog.dismiss();
				Log.e("getSmsCodeOnResponse", "" + str);
				try {
					JSONObject object = new JSONObject(str.toString());
					int code = object.optInt("code");
					if (code == 0) {
						Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT).show();
						// The phone is stored through the inherited prefsStore. The timer starts
						// only after the server accepts the request, so an error code or onFailure
						// leaves the get-code text clickable.
						prefsStore.savePhone(phone);
						countDownTimer.start();
					} else {
						String errMsg = object.getString("msg");
						Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void onBackClicked(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_pw);
		accountService = new UserApi(activity);
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		// 60000 ms in 1000 ms steps gives about one tick per second for one minute.
		countDownTimer = new SmsCountDownTimer(60000L, 1000L);
		// Binding must come before initView, which reads titleBar and etSjhm.
		ButterKnife.bind(this);
		presetPhone = getIntent().getStringExtra("sjhm");
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from writing to tvGetCode once the screen is destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@OnClick({R.id.iv_hide, R.id.tv_getCode, R.id.tv_login})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_hide:
				if (hideState.equals("0")) {
					hideState = "1";
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ivHide.setImageResource(R.drawable.login_pwd_on);
				} else if (hideState.equals("1")) {
					hideState = "0";
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ivHide.setImageResource(R.drawable.login_pwd_off);
				}

				break;
			// sendSmsCode declares JSONException, so the call is wrapped here and such an
			// exception only prints a stack trace.
			case R.id.tv_getCode:
				try {
					sendSmsCode();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_login:
				resetPassword();
				break;
			default:
				break;
		}
	}


	/**
	 * An inner class rather than a static one, so its callbacks can reach the enclosing activity's
	 * tvGetCode.
	 */
	public class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the get-code text with a retry label once the minute has run out.
			tvGetCode.setText("重新获取");
			tvGetCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvGetCode.setEnabled(false);
			// Integer division shows whole seconds left: 59400 ms shows "59", and 999 ms shows "0"
			// before onFinish.
			tvGetCode.setText((millisUntilFinished / 1000) + "秒后重新获取");
		}
	}
}
