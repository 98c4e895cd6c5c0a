package com.zenlator.jtgj.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Binds a QQ/WeChat login that the server does not know yet to a mobile number. The third-party
 * login request comes in the extra "thirdLoginInfo" and is posted again with the number and the
 * SMS code; once bound, the user logs in with the third-party account again.
 */
public class BindMobileActivity extends BaseActivity {

    private TitleBar titleBar;
    private EditText etSjhm;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvBind;

    private UserApi userApi;
    private ProgressDialog progressDialog;
    private String thirdLoginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        titleBar = findViewById(R.id.title_bar);
        etSjhm = findViewById(R.id.et_sjhm);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_getCode);
        tvBind = findViewById(R.id.tv_bind);

        userApi = new UserApi(activity);
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        thirdLoginInfo = getIntent().getStringExtra("thirdLoginInfo");

        titleBar.setLeftLayoutClickListener(v -> finish());
        tvGetCode.setOnClickListener(this::onGetCodeClicked);
        tvBind.setOnClickListener(this::onBindClicked);
    }

    private void onGetCodeClicked(View view) {
        final String phone = etSjhm.getText().toString();
        if (StringUtils2.isEmpty(phone)) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage("正在获取验证码...");
        progressDialog.show();
        try {
            userApi.sendSms(activity, phone, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    progressDialog.dismiss();
                    Log.e("bindGetCodeFailure", "" + e);
                }

                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    showResult(response, "短信发送成功", false);
                }
            });
        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    private void onBindClicked(View view) {
        final String phone = etSjhm.getText().toString();
        final String code = etCode.getText().toString();
        if (StringUtils2.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils2.isEmpty(code)) {
            Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage("正在绑定...");
        progressDialog.show();
        try {
            userApi.encodeBindMobile(activity, Base64Utils.encode(phone), code, thirdLoginInfo == null ? "{}" : thirdLoginInfo, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    progressDialog.dismiss();
                    Log.e("bindMobileFailure", "" + e);
                }

                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    showResult(response, "绑定成功，请重新登录", true);
                }
            });
        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Code 0 shows the success text (and, after binding, closes the screen); any other code
     * shows the server's message.
     */
    private void showResult(String response, String successText, boolean finishOnSuccess) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("code") == 0) {
                Toast.makeText(activity, successText, Toast.LENGTH_SHORT).show();
                if (finishOnSuccess) {
                    finish();
                }
            } else {
                Toast.makeText(activity, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
