/*
 * Screen where the user types the SMS verification code to log in. initView shows the stored phone
 * number and listens for code input. Once six characters are entered, onVerCodeComplete calls
 * smsLogin and saves the returned token and user signature into prefsStore. It then chains
 * getPersonalInfo and saves the profile fields before opening IndexTabActivity; when the profile
 * holds several entries, the user first picks one from a menu dialog. A CodeCountDownTimer,
 * started in onCreate and cancelled in onDestroy, counts down from the stored send time and keeps
 * the resend text disabled until it ends.
 */
package com.zenlator.jtgj.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.api.UserApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.Base64Utils;
import com.zenlator.jtgj.view.TitleBar;
import com.zenlator.jtgj.view.VerCodeInputView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputCodeActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_sjhm)
    TextView tvSjhm;
    @BindView(R.id.tv_codeCount)
    TextView tvCodeCount;
    @BindView(R.id.verCodeInputView)
    VerCodeInputView verCodeInputView;
    @BindView(R.id.tv_codeTip)
    TextView tvCodeTip;

    /**
     * Created in onCreate and used for both chained requests: smsLogin first, then
     * getPersonalInfo.
     */
    private UserApi loginApi;
    /**
     * One dialog is shared by both requests; each step replaces its message and shows it again,
     * and every callback dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Built in onCreate with the time left in the 60-second window, and cancelled in onDestroy.
     */
    public CodeCountDownTimer countDownTimer;


    /**
     * Called from onCreate after ButterKnife.bind, so the bound views are already set here.
     */
    private void initView() {
        tvSjhm.setText(prefsStore.getPhone());
        titleBar.setLeftLayoutClickListener(view -> onTitleBarLeftClick(view));

        verCodeInputView.focusInput();
        verCodeInputView.setOnCompleteListener(code -> onVerCodeComplete(code));
    }

    /**
     * Runs on every completion event from the input view. Any length other than 6 only hides a
     * visible error tip, so the tip from a failed attempt goes away as soon as the user edits the
     * code.
     */
    private void onVerCodeComplete(String code) {
        if (code.length() == 6) {
            try {
                progressDialog.setMessage("正在登录...");
                progressDialog.show();
                // The phone is read back from prefsStore and sent encoded; the code is sent as
                // typed.
                String phone = Base64Utils.encode(prefsStore.getPhone());
                loginApi.smsLogin(activity, phone, code, new HttpCallbacks.ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception errorMsg) {
                        // Failure only dismisses and logs; the typed code stays in the input and
                        // the user gets no message.
                        progressDialog.dismiss();
                        Log.e("loginBySmsCodeFailure", errorMsg + "");
                    }

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // the response carries the token and user signature, so its body is not logged
                        Log.e("loginBySmsCodeResponse", "response received");
                        try {
                            JSONObject decodeStrJSON = new JSONObject(response.toString());
                            // org.json optInt also yields 0 when the "code" key is absent, so such
                            // a reply takes this branch.
                            if (decodeStrJSON.optInt("code") == 0) {  //登录成功
                                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                                // getJSONObject throws JSONException when "data" or "usersig" is
                                // missing; the catch below only prints it, after the success toast
                                // has already shown.
                                JSONObject data = decodeStrJSON.getJSONObject("data");
                                prefsStore.setSetPassword(data.optInt("setPassword"));
                                prefsStore.setToken(data.optString("token"));
                                JSONObject userSign = data.getJSONObject("usersig");
                                prefsStore.setUserSig(userSign.optString("usersig"));
                                prefsStore.setUserId(userSign.optString("userId"));

                                // The profile request starts only after the token, user signature
                                // and user id have been saved.
                                progressDialog.setMessage("正在获取个人信息...");
                                progressDialog.show();
                                loginApi.getPersonalInfo(activity, new HttpCallbacks.ResponseCallback() {
                                    @Override
                                    public void onFailure(Call call, Exception errorMsg) {
                                        progressDialog.dismiss();
                                        Log.e("getPersonInfoOnFailure", errorMsg + "");
                                    }

                                    @Override
                                    public void onResponse(String resp) {
                                        progressDialog.dismiss();
                                        Log.e("getPersonInfoOnResponse", resp);
                                        try {
                                            final JSONObject jsonObject = new JSONObject(resp.toString());
                                            if (jsonObject.optInt("code") == 0) {
                                                // "data" is a Base64 string that decodes to a JSON
                                                // array with one object per selectable entry.
                                                String data = jsonObject.optString("data");
                                                String decodeStr = Base64Utils.decode(data);
                                                JSONArray jsonArray = new JSONArray(decodeStr);
                                                // Exactly one entry is saved directly and more than
                                                // one opens a chooser; with an empty array neither
                                                // branch runs and the screen stays as it is.
                                                if (jsonArray.length() == 1) {
                                                    JSONObject obj = jsonArray.getJSONObject(0);
                                                    prefsStore.setXm(obj.optString("xm"));
                                                    prefsStore.setJtbm(obj.optString("jtbm"));
                                                    prefsStore.setJtmc(obj.optString("jtmc"));
                                                    prefsStore.setDeptId(obj.optString("deptId"));
                                                    prefsStore.setDh(obj.optString("dh"));
                                                    prefsStore.setZw(obj.optString("zw"));
                                                    prefsStore.setQy(obj.optString("qy"));
                                                    prefsStore.setBmmc(obj.optString("bmmc"));
                                                    prefsStore.setBz(obj.optString("bz"));
                                                    JSONObject bind = obj.getJSONObject("bind");
                                                    // Values other than 0 or 1 leave the flag already
                                                    // stored in prefsStore unchanged; the same holds for
                                                    // "wx" below.
                                                    if (bind.optInt("qq") == 0) {
                                                        prefsStore.setQqBound(false);
                                                    } else if (bind.optInt("qq") == 1) {
                                                        prefsStore.setQqBound(true);
                                                    }

                                                    if (bind.optInt("wx") == 0) {
                                                        prefsStore.setWxBound(false);
                                                    } else if (bind.optInt("wx") == 1) {
                                                        prefsStore.setWxBound(true);
                                                    }
                                                    JSONObject thirdhead = obj.getJSONObject("thirdhead");
                                                    prefsStore.setQqHead(thirdhead.optString("qqhead"));
                                                    prefsStore.setWxHead(thirdhead.optString("wxhead"));
                                                    prefsStore.setQqName(obj.getJSONObject("thirdname").optString("qqname"));
                                                    prefsStore.setWxName(obj.getJSONObject("thirdname").optString("wxname"));

                                                    JSONObject head = obj.getJSONObject("head");
                                                    prefsStore.setHeadUrl(head.optString("url"));

                                                    // Order: open the main tab screen, mark the session
                                                    // logged in, upload, then finish so Back does not
                                                    // return to this screen.
                                                    startActivity(new Intent(activity, IndexTabActivity.class));
                                                    prefsStore.setLoggedIn(true);
                                                    uploadInstallationInfo();
                                                    finish();
                                                } else if (jsonArray.length() > 1) {
                                                    // Labels are collected in array order, so the index
                                                    // the dialog reports maps back to the same array
                                                    // element.
                                                    List<String> list = new ArrayList<>();
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject obj = jsonArray.getJSONObject(i);
                                                        list.add(obj.optString("jtmc"));
                                                    }
                                                    new QMUIDialog.MenuDialogBuilder(activity)
                                                            .setTitle("选择集团")
                                                            .addItems(list.toArray(new String[0]), (dialog, which) -> {
                                                                // The dialog is dismissed before parsing; if the
                                                                // chosen entry lacks a required object, the
                                                                // exception is printed and the user stays on this
                                                                // screen.
                                                                dialog.dismiss();
                                                                try {
                                                                    JSONObject jObj = jsonArray.getJSONObject(which);
                                                                    // Same fields and the same order of steps as the
                                                                    // single-entry path above, applied to the chosen
                                                                    // entry.
                                                                    prefsStore.setXm(jObj.optString("xm"));
                                                                    prefsStore.setJtbm(jObj.optString("jtbm"));
                                                                    prefsStore.setJtmc(jObj.optString("jtmc"));
                                                                    prefsStore.setDeptId(jObj.optString("deptId"));
                                                                    prefsStore.setDh(jObj.optString("dh"));
                                                                    prefsStore.setZw(jObj.optString("zw"));
                                                                    prefsStore.setQy(jObj.optString("qy"));
                                                                    prefsStore.setBmmc(jObj.optString("bmmc"));
                                                                    prefsStore.setBz(jObj.optString("bz"));
                                                                    JSONObject bind = jObj.getJSONObject("bind");
                                                                    if (bind.optInt("qq") == 0) {
                                                                        prefsStore.setQqBound(false);
                                                                    } else if (bind.optInt("qq") == 1) {
                                                                        prefsStore.setQqBound(true);
                                                                    }

                                                                    if (bind.optInt("wx") == 0) {
                                                                        prefsStore.setWxBound(false);
                                                                    } else if (bind.optInt("wx") == 1) {
                                                                        prefsStore.setWxBound(true);
                                                                    }
                                                                    JSONObject thirdhead = jObj.getJSONObject("thirdhead");
                                                                    prefsStore.setQqHead(thirdhead.optString("qqhead"));
                                                                    prefsStore.setWxHead(thirdhead.optString("wxhead"));
                                                                    prefsStore.setQqName(jObj.getJSONObject("thirdname").optString("qqname"));
                                                                    prefsStore.setWxName(jObj.getJSONObject("thirdname").optString("wxname"));

                                                                    JSONObject head = jObj.getJSONObject("head");
                                                                    prefsStore.setHeadUrl(head.optString("url"));

                                                                    startActivity(new Intent(activity, IndexTabActivity.class));
                                                                    prefsStore.setLoggedIn(true);
                                                                    uploadInstallationInfo();
                                                                    finish();
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }

                                                            })
                                                            .show();

                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // Non-zero code: show the server message, reveal the tip and clear
                                // the input for a new attempt. getString throws if "msg" is
                                // missing, and then the tip is not shown.
                                Toast.makeText(activity, decodeStrJSON.getString("msg"), Toast.LENGTH_SHORT).show();
                                tvCodeTip.setVisibility(View.VISIBLE);
                                verCodeInputView.clearInput();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tvCodeTip.getVisibility() == View.VISIBLE){
            tvCodeTip.setVisibility(View.GONE);
        }
    }

    private void onTitleBarLeftClick(View view) {
        finish();
    }


    /**
     * Inner class so its callbacks can reach the activity's tvCodeCount.
     */
    public class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on each tick; Android delivers no clicks to a disabled view, so the
            // resend text cannot be tapped during the countdown.
            tvCodeCount.setEnabled(false);
            // Integer division truncates, e.g. 44 800 ms left shows 44.
            tvCodeCount.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
        }

        @Override
        public void onFinish() {
            // Re-enabled only here; a tap then reaches onViewClicked, which closes this screen.
            tvCodeCount.setText("重新获取");
            tvCodeCount.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        ButterKnife.bind(this);
        loginApi = new UserApi(this);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // Elapsed time since the stored send time. Example: sent 15 000 ms ago gives diff 15 000
        // and time 45 000, so ticks count down from about 45. If more than 60 s have passed, time
        // is zero or negative and CountDownTimer calls onFinish at once on start.
        long diff = System.currentTimeMillis() - prefsStore.getCodeSendTime();
        long time = 60 * 1000 - diff;
        countDownTimer = new CodeCountDownTimer(time, 1000);
        // Views are prepared before the timer starts, since the first onTick writes to
        // tvCodeCount.
        initView();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only tv_codeCount is bound; clicking it once the countdown has finished closes this screen.
     */
    @OnClick(R.id.tv_codeCount)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_codeCount:
                finish();
                break;
        }
    }
}
