/*
 * Confirms a QR-code login. The screen shows the stored user name, and the confirm button sends a
 * verification request through AppApi while a progress dialog is up. The reply's JSON code decides
 * the outcome: zero closes the screen, any other value shows the server's msg text, and a parse
 * error shows a fixed failure toast. Cancel and the title bar's back area both just close the
 * screen.
 */
package com.zenlator.jtgj.activity.scanQR;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.AppApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.view.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 扫码登录确认
 */

public class ScanLoginActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.resultUAvatar)
    ImageView resultUAvatar;
    @BindView(R.id.resultUName)
    TextView resultUName;
    @BindView(R.id.resultConfirmBtn)
    Button resultConfirmBtn;
    @BindView(R.id.resultCancelBtn)
    Button resultCancelBtn;

    /**
     * Created once in onCreate and reused for each confirm tap. Both callback paths dismiss it
     * before doing anything else.
     */
    private ProgressDialog progressDialog;
    private AppApi scanLoginRequester;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        scanLoginRequester = new AppApi(this);
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        titleBar.setLeftLayoutClickListener(arg0 -> onBackClick(arg0));
        // 加载用户名称
        resultUName.setText(userInfo.getUserName());
    }

    private void onBackClick(View v) {
        finish();
    }

    @OnClick({R.id.resultConfirmBtn, R.id.resultCancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.resultConfirmBtn:
                confirmLogin();
                break;
            case R.id.resultCancelBtn:
                finish();
                break;
        }
    }


    private void confirmLogin() {
        progressDialog.setMessage("正在登录...");
        progressDialog.show();
        scanLoginRequester.verifyQrLogin(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("scanfConfirmOnFailure", e + "");

            }

            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                Log.e("scanfConfirmOnResponse", response + "");
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // optInt yields 0 when code is absent or not numeric, so a reply without a
                    // code counts as success. For example, {"msg":"x"} closes the screen, while
                    // {"code":2,"msg":"x"} shows x in a toast.
                    int resultCode = jsonObject.optInt("code");
                    if (resultCode == 0) {
                        finish();
                    } else {
                        Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a non-zero code with no "msg", ends here. The trace is
                    // printed and a short error is shown, and the dialog is already closed.
                    e.printStackTrace();
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
