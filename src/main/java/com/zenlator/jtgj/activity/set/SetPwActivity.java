/*
 * Resets the account password using an SMS code. An optional "sjhm" intent extra fills and locks
 * the phone field. The get-code button runs requestSmsCode, which checks the phone number, asks
 * the server to send a code and then starts smsTimer. While smsTimer runs, the button stays
 * disabled and shows the seconds left. The submit button runs submitNewPassword, which checks all
 * three inputs and sends Base64-encoded phone and password with the code. On success it records
 * the password state in prefsStore and closes the screen.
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

public class SetPwActivity extends BaseActivity {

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

	private ProgressDialog progressDialog;

	private UserApi userService;

	/**
	 * Acts as a two-state toggle for password visibility: "0" means masked and "1" means shown.
	 * Only these two strings are ever stored.
	 */
	private String passwordShown = "0";

	/**
	 * Built with a 60-second span in onCreate. It is started only after a successful send and
	 * cancelled in onDestroy.
	 */
	public SmsCountDownTimer smsTimer;

	/**
	 * Comes from the "sjhm" intent extra. When it is non-empty, the phone field is prefilled and
	 * made read-only.
	 */
	private String phoneNumber = "";

	private void submitNewPassword(){
		String sjhm = etSjhm.getText().toString();
		String code = etCode.getText().toString();
		String pw = etPassword.getText().toString();
		if (StringUtils2.isEmpty(sjhm)){
			Toast.makeText(activity,"请输入手机号码",Toast.LENGTH_SHORT).show();
			return;
		}
		// Only an 11-character length is checked, so any 11 characters pass this step.
		if (sjhm.length()!=11){
			Toast.makeText(activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils2.isEmpty(code)){
			Toast.makeText(activity,"请输入验证码",Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils2.isEmpty(pw)){
			Toast.makeText(activity,"请输入密码",Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog.setMessage("正在设置密码...");
		progressDialog.show();
		// Phone and password are sent Base64-encoded, while the SMS code goes as typed.
		String phone = Base64Utils.encode(sjhm);
		String password = Base64Utils.encode(pw);
		try {
			userService.resetPassword(activity,phone,code,password,new HttpCallbacks.ResponseCallback() {
				@Override
				public void onFailure(Call call, Exception ex) {
					progressDialog.dismiss();
					Log.e("setPwFailure",""+ex);
				}

				@Override
				public void onResponse(String r) {
					progressDialog.dismiss();
					Log.e("setPwResponse",""+r);
					try {
						JSONObject jo = new JSONObject(r.toString());
						final int code = jo.optInt("code");
						if (code==0){
							Toast.makeText(activity,"密码设置成功",Toast.LENGTH_SHORT).show();
							// The stored state is updated only after the server returns code 0,
							// and the screen then closes.
							prefsStore.setPasswordState(1);
							finish();
						}else {
							Toast.makeText(activity,jo.getString("msg"),Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(){
		titleBar.setLeftLayoutClickListener((view)->goBack(view));
		if (!StringUtils2.isEmpty(phoneNumber)){
			etSjhm.setText(phoneNumber);
			// Disabling the field and removing its focus both keep the user from editing the
			// prefilled number.
			etSjhm.setEnabled(false);
			etSjhm.setFocusable(false);
		}
	}

	/**
	 * 发送短信验证码
	 * @throws JSONException JSON解析出现异常
	 */
	private void requestSmsCode() throws JSONException {
		// Reads the live field text, so a number typed into an unlocked field is used as-is.
		String phone = etSjhm.getText().toString();
		if (StringUtils2.isEmpty(phone)){
			Toast.makeText(activity,"请输入手机号码",Toast.LENGTH_SHORT).show();
			return;
		}
		if (phone.length()!=11){
			Toast.makeText(activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
			return;
		}

		progressDialog.setMessage("正在获取验证码...");
		progressDialog.show();


		userService.sendSms(activity, phone,new HttpCallbacks.ResponseCallback(){
			@Override
			public void onFailure(Call call, Exception ex) {
				progressDialog.dismiss();
				Log.e("getSmsCodeOnFailure",""+ex);
			}

			@Override
			public void onResponse(String r) {
				progressDialog.dismiss();
				Log.e("getSmsCodeOnResponse",""+r);
				try {
					JSONObject jo = new JSONObject(r.toString());
					final int code = jo.optInt("code");
					if (code==0){
						Toast.makeText(activity,"短信发送成功",Toast.LENGTH_SHORT).show();
						// The captured phone is the one sent in the request, even if the field
						// changed since. Starting the timer only here means a failed send leaves
						// the button enabled.
						prefsStore.saveSmsPhone(phone);
						smsTimer.start();
					}else {
						Toast.makeText(activity,jo.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private void goBack(View view){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pw);
		userService = new UserApi(activity);
		progressDialog = new ProgressDialog(this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		// 60000 ms total with 1000 ms ticks gives about sixty onTick calls before onFinish. It is
		// created before binding, which is fine because it touches tvGetCode only after start.
		smsTimer = new SmsCountDownTimer(60000,1000);
		// Must come before initView, which uses titleBar and etSjhm.
		ButterKnife.bind(this);
		phoneNumber = getIntent().getStringExtra("sjhm");
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from writing to tvGetCode after the activity is
		// destroyed.
		if (smsTimer != null) {
			smsTimer.cancel();
		}
		super.onDestroy();
	}

	@OnClick({R.id.tv_getCode, R.id.tv_login, R.id.iv_hide})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_getCode:
				try {
					requestSmsCode();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_login:
				submitNewPassword();
				break;
			case R.id.iv_hide:
				// Each tap flips the state, swaps the transformation method and updates the icon.
				// Example: state "0" becomes "1", the text shows in plain form, and the icon
				// changes to login_pwd_on.
				if (passwordShown.equals("0")){
					passwordShown = "1";
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ivHide.setImageResource(R.drawable.login_pwd_on);
				} else if (passwordShown.equals("1")){
					passwordShown = "0";
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ivHide.setImageResource(R.drawable.login_pwd_off);
				}
				break;
		}
	}

	public class SmsCountDownTimer extends CountDownTimer{

		/**
		 * @param millisInFuture The number of millis in the future from the call
		 *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                       is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button so another code can be requested.
			tvGetCode.setText("重新获取");
			tvGetCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvGetCode.setEnabled(false);
			// Integer division truncates. Example: millisUntilFinished of 59,400 shows 59, and 999
			// shows 0. The button is disabled again on each tick.
			tvGetCode.setText(millisUntilFinished/1000+"秒后重新获取");
		}
	}
}
