/*
 * Runs the screen where the signed-in account changes its password. The user types the old
 * password and the new one twice. A tap on the submit text runs local checks, Base64-encodes both
 * passwords and sends them through UserApi.changePassword. onCreate must bind the views and create
 * the dialog and UserApi before initView or any click, because every later method uses them. One
 * click handler both submits and switches each of the three fields between masked and plain text,
 * keeping a state string for each field. A response code of 0 closes the screen, and any other
 * code shows the server's msg.
 */
package com.zenlator.jtgj.activity.set;

import android.app.ProgressDialog;
import android.os.Bundle;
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

public class ChangePwActivity extends BaseActivity {

	private UserApi accountService;
	private ProgressDialog progressDialog;
	/**
	 * Each state starts at "0". The first tap on its eye icon sets "1" and shows plain text, and
	 * the next tap masks the field again and sets "0".
	 */
	private String oldHideState = "0";
	private String confirmHideState = "0";
	private String newHideState = "0";
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.et_oldpassword)
	EditText etOldpassword;
	/**
	 * changePassword reads this field as the repeated new password and compares it with
	 * etNewpassword.
	 */
	@BindView(R.id.et_confirmoldpassword)
	EditText etConfirmoldpassword;
	@BindView(R.id.et_newpassword)
	EditText etNewpassword;
	@BindView(R.id.tv_login)
	TextView tvLogin;
	@BindView(R.id.iv_oldhide)
	ImageView ivOldhide;
	@BindView(R.id.iv_confirmoldhide)
	ImageView ivConfirmoldhide;
	@BindView(R.id.iv_newhide)
	ImageView ivNewhide;

	private void initView() {
		titleBar.setLeftLayoutClickListener(this::onBackClicked);
	}


	/**
	 * Checks run in this order and stop at the first failure with a toast: old password empty, new
	 * password empty, repeat empty, then new and repeat unequal. For example, "abc" and "abd"
	 * reach the last check, and nothing is sent.
	 */
	private void changePassword() {
		String oldPassword = etOldpassword.getText().toString();
		String newPassword = etNewpassword.getText().toString();
		String confirmNewPassword = etConfirmoldpassword.getText().toString();

		if (StringUtils2.isEmpty(oldPassword)) {
			Toast.makeText(activity, "请输入旧密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils2.isEmpty(newPassword)) {
			Toast.makeText(activity, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (StringUtils2.isEmpty(confirmNewPassword)) {
			Toast.makeText(activity, "请再次输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!newPassword.equals(confirmNewPassword)) {
			Toast.makeText(activity, "两次新密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog appears only after every check has passed, and both network callbacks dismiss
		// it.
		progressDialog.setMessage("正在修改密码...");
		progressDialog.show();

		// Both passwords reach the server Base64-encoded, not as typed.
		String oldBase64 = Base64Utils.encode(oldPassword);
		String newBase64 = Base64Utils.encode(newPassword);

		accountService.changePassword(activity, oldBase64, newBase64, new HttpCallbacks.ResponseCallback() {
			@Override
			public void onFailure(Call call, Exception e) {
				progressDialog.dismiss();
				Log.e("changePwOnFailure", "" + e);
			}

			@Override
			public void onResponse(String str) {
				progressDialog.dismiss();
				Log.e("changePwOnResponse", "" + str);
			
				try {
					JSONObject object = new JSONObject(str.toString());
					// optInt yields 0 when "code" is missing or not a number, so such a response
					// also takes the success branch.
					int code = object.optInt("code");
					if (code == 0) {
						Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// getString throws if "msg" is absent; the catch below then only prints
						// the stack trace, and no toast appears.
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
		setContentView(R.layout.activity_change_pw);
		ButterKnife.bind(this);
		// The dialog and UserApi are created after binding and before initView, so they exist
		// before any click can reach changePassword.
		progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		accountService = new UserApi(activity);
		initView();
	}

	@OnClick({R.id.iv_oldhide, R.id.iv_confirmoldhide, R.id.iv_newhide, R.id.tv_login})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_login:
				changePassword();
				break;
			case R.id.iv_oldhide:
				// Branching on the current state string keeps the transformation method and the
				// icon in step for this field.
				if (oldHideState.equals("0")) {
					oldHideState = "1";
					etOldpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ivOldhide.setImageResource(R.drawable.login_pwd_on);
				} else if (oldHideState.equals("1")) {
					oldHideState = "0";
					etOldpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ivOldhide.setImageResource(R.drawable.login_pwd_off);
				}


				break;
			case R.id.iv_confirmoldhide:
				if (confirmHideState.equals("0")) {
					confirmHideState = "1";
					etConfirmoldpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ivConfirmoldhide.setImageResource(R.drawable.login_pwd_on);
				} else if (confirmHideState.equals("1")) {
					confirmHideState = "0";
					etConfirmoldpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ivConfirmoldhide.setImageResource(R.drawable.login_pwd_off);
				}

				break;
			case R.id.iv_newhide:
				if (newHideState.equals("0")) {
					newHideState = "1";
					etNewpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ivNewhide.setImageResource(R.drawable.login_pwd_on);
				} else if (newHideState.equals("1")) {
					newHideState = "0";
					etNewpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ivNewhide.setImageResource(R.drawable.login_pwd_off);
				}

				break;
			default:
				break;
		}
	}
}
