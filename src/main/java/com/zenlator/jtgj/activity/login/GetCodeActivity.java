/*
 * Drives the phone-number login screen. The user types an 11-character number and either requests
 * an SMS code, which leads to InputCodeActivity, or signs in through the QQ or WEIXIN platform via
 * UMShareAPI. A platform sign-in posts the returned auth data to UserApi.thirdLogin; on success
 * the token and user signature go into prefsStore and fetchPersonInfo loads the profile, storing
 * one group directly or letting the user pick among several before IndexTabActivity opens. The
 * privacyAgreed flag, mirrored in prefsStore, gates all three login actions. One shared
 * progressDialog is shown before each request and dismissed in each network callback.
 */
package com.zenlator.jtgj.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.activity.other.ProblemsActivity;
import com.zenlator.jtgj.activity.webH5.WebViewActivity;
import com.zenlator.jtgj.api.UserApi;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.Base64Utils;
import com.zenlator.jtgj.util.CountdownTimerWrapper;
import com.zenlator.jtgj.util.StringUtils;
import com.zenlator.jtgj.view.CustomToastDialog;
import com.zenlator.jtgj.view.PrivacyDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeActivity extends BaseActivity {
    @BindView(R.id.et_sjhm)
    EditText etSjhm;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.iv_check_privacy)
    ImageView iv_check_privacy;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_problems)
    TextView tvProblems;
    @BindView(R.id.tv_passwordLogin)
    TextView tvPasswordLogin;
    @BindView(R.id.iv_qq_login)
    ImageView ivQqLogin;
    @BindView(R.id.iv_wx_login)
    ImageView ivWxLogin;

    /**
     * In-memory copy of the stored privacy consent. It is loaded in onCreate and written back to
     * prefsStore every time the checkbox or the privacy dialog changes it, so the two values never
     * drift apart while the screen is open.
     */
    private boolean privacyAgreed = false;
    /**
     * Created in onCreate before any click handler can run, so every request method may use it
     * without a null check.
     */
    private UserApi loginApi;
    /**
     * A single dialog is reused by the SMS, third-party login and profile requests; each caller
     * sets its own message before show().
     */
    private ProgressDialog progressDialog;

    /**
     * Only restyles the get-code button as the text changes; it never enables or disables it,
     * which is why requestSmsCode repeats the length checks.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String sjhm = etSjhm.getText().toString();
            // Only the length is checked, not whether the characters are digits: a 10-character
            // entry keeps circle_btn_shape, and typing the 11th character switches to
            // circle_btn_shape_press.
            if (StringUtils.isEmpty(sjhm) || sjhm.length() != 11) {
                tvGetCode.setBackground(getResources().getDrawable(R.drawable.circle_btn_shape));
            } else {
                tvGetCode.setBackground(getResources().getDrawable(R.drawable.circle_btn_shape_press));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code);
        loginApi = new UserApi(this);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // Binding must follow setContentView so the views exist, and the text listener can only be
        // attached after etSjhm has been bound.
        ButterKnife.bind(this);
        etSjhm.addTextChangedListener(phoneTextWatcher);

        privacyAgreed = prefsStore.isPrivacyAgreed();
        if (privacyAgreed) {
            iv_check_privacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_selected));
        } else {
            iv_check_privacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_unselected));
        }
        // The analytics event is logged here only when consent already exists; otherwise the
        // privacy dialog is shown, and its onSubmit logs the same event after initialising the
        // application.
        if (privacyAgreed) {
            MobclickAgent.onEvent(activity, "loginPage");
        } else {
            showPrivacyPolicy();
        }
    }

    @OnClick({R.id.iv_qq_login, R.id.iv_wx_login, R.id.iv_delete, R.id.tv_getCode, R.id.tv_privacy, R.id.iv_close, R.id.tv_problems, R.id.tv_passwordLogin,R.id.iv_check_privacy,R.id.tv_help})
    public void onViewClicked(View view) {
        // Every login path (iv_qq_login, iv_wx_login, tv_getCode) returns early with a toast while
        // privacyAgreed is false; the navigation and close buttons are not gated.
        switch (view.getId()) {
            // Ticking the box saves consent, then calls WZApplication init and logs the page
            // event, mirroring the dialog's onSubmit; unticking only saves the flag and restores
            // the empty checkbox image.
            case R.id.iv_check_privacy:
                if (privacyAgreed) {
                    privacyAgreed = false;
                    prefsStore.setPrivacyAgreed(privacyAgreed);
                    iv_check_privacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_unselected));
                } else {
                    privacyAgreed = true;
                    prefsStore.setPrivacyAgreed(privacyAgreed);
                    iv_check_privacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_selected));

                    WZApplication.getInstance().init();
                    MobclickAgent.onEvent(activity, "loginPage");
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_delete:
                etSjhm.setText("");
                break;
            case R.id.iv_qq_login:
                if (!privacyAgreed){
                    Toast.makeText(activity, "请先阅读并勾选下方用户协议、隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    thirdPartyLogin(SHARE_MEDIA.QQ);
                }

                break;
            case R.id.iv_wx_login:
                if (!privacyAgreed){
                    Toast.makeText(activity, "请先阅读并勾选下方用户协议、隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                }

                break;

            case R.id.tv_getCode:
                if (!privacyAgreed){
                    Toast.makeText(activity, "请先阅读并勾选下方用户协议、隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // requestSmsCode declares JSONException, so it must be wrapped here; a failure
                    // is only printed and the click has no visible effect.
                    try {
                        requestSmsCode();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.tv_privacy:
                startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", AppConfig.PRIVACY_URL));
                break;

            case R.id.tv_problems:
                startActivity(new Intent(activity, ProblemsActivity.class));
                break;

            case R.id.tv_passwordLogin:
                // The current screen finishes after starting PwLoginActivity, so going back does
                // not return to it.
                startActivity(new Intent(activity, PwLoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to UMShareAPI so the platform authorization started in
        // thirdPartyLogin can complete and reach its UMAuthListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登录获取access_token
     */
    private void thirdPartyLogin(final SHARE_MEDIA share_media) {
        // getPlatformInfo authorizes with the chosen platform and, on success, passes the user's
        // data as a string map to onComplete, where the backend login request is built.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("UMShareAPI", "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                Log.d("UMShareAPI", "onComplete 授权完成");

                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String accesstoken = data.get("access_token");
                String refreshtoken = data.get("refresh_token");
                String expiration = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");

                progressDialog.setMessage("正在登录...");
                progressDialog.show();
                // The request body is built from the platform map and device details. param is
                // also captured by the response callback, which forwards it to BindMobileActivity
                // when the backend asks for a phone binding.
                JSONObject param = new JSONObject();

                try {
                    param.put("accesstoken", data.get("access_token"));
                    param.put("appId", AppConfig.SIGN_KEY);
                    param.put("appversion", StringUtils.getAppVersion(activity));
                    param.put("deviceId", StringUtils.getDeviceId(activity));
                    param.put("deviceModel", "phone model:" + StringUtils.getPhoneModel() + "   android version:" + StringUtils.getAndroidVersion());
                    // nullToDefault substitutes an empty string when the map has no "expiration"
                    // entry, so the key is always present in the request.
                    param.put("expiration", StringUtils.nullToDefault(data.get("expiration"), ""));
                    param.put("iconurl", data.get("iconurl"));
                    param.put("name", data.get("name"));
                    // openid, uid and unionid each get "#" plus the current time in milliseconds
                    // appended; with openid "abc" and a clock reading of 123 the value sent is
                    // "abc#123". A missing map entry becomes "null#123" through string
                    // concatenation.
                    param.put("openid", data.get("openid")+"#"+System.currentTimeMillis());
                    param.put("originalresponse", data.get("originalresponse"));
                    param.put("packageName", StringUtils.getPackageName(activity));
                    param.put("phonetype", "android");
                    // QQ maps to platformname "qq" with platformtype 2, and WEIXIN to "wx" with 1.
                    // Any other media would leave both keys unset, but onViewClicked passes only
                    // these two.
                    if (SHARE_MEDIA.QQ == share_media){
                        param.put("platformname", "qq");
                        param.put("platformtype", 2);
                    }else if (SHARE_MEDIA.WEIXIN == share_media){
                        param.put("platformname", "wx");
                        param.put("platformtype", 1);
                    }
                    param.put("refreshtoken", data.get("refresh_token"));
                    param.put("uid", data.get("uid")+"#"+System.currentTimeMillis());
                    param.put("uniongender", data.get("gender"));
                    param.put("unionid", data.get("unionid")+"#"+System.currentTimeMillis());
                    // When the platform supplies no usid, the uid value with the same "#" and
                    // millisecond suffix is sent in its place; otherwise the usid is sent
                    // unchanged.
                    if (StringUtils.isEmpty(data.get("usid"))){
                        param.put("usid", data.get("uid")+"#"+System.currentTimeMillis());
                    }else {
                        param.put("usid", data.get("usid"));
                    }

                } catch (JSONException e) {
                    // A put failure is only printed, and the request below is still sent with
                    // whatever keys were added before the failure.
                    e.printStackTrace();
                }

                try {
                    loginApi.thirdLogin(activity, param, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(okhttp3.Call call, Exception e) {
                            progressDialog.dismiss();
                            Log.e("thirdLoginOnFailure", e + "");
                            // The exception is classified by its text. Only unknown-host and
                            // connection failures show a toast; any other failure is just logged,
                            // after the progress dialog has been dismissed.
                            if (e.toString().contains("UnknownHostException")) {
                                StringUtils.showToast(activity, "请检查网络连接", 4);
                            } else if (e.toString().contains("ConnectException")) {
                                StringUtils.showToast(activity, "服务器罢工了", 4);
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            Log.e("thirdLoginOnResponse", "response received");
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // Code 0 means the backend accepted the login. Codes 10010 and
                                // 20007 lead to the phone-binding screen, and any other code
                                // produces no visible action.
                                if (jsonObject.optInt("code") == 0) {
                                    /*
                                    登录成功
                                     */
                                    Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();

                                    // The response is expected as data.{setPassword, token,
                                    // usersig.{usersig, userId, creator}}, and creator is saved as
                                    // the phone. A missing nested object throws, skipping
                                    // fetchPersonInfo, so the login does not complete.
                                    jsonObject = jsonObject.getJSONObject("data");
                                    prefsStore.setPasswordState(jsonObject.optInt("setPassword"));

                                    prefsStore.setToken(jsonObject.optString("token"));
                                    jsonObject = jsonObject.getJSONObject("usersig");
                                    prefsStore.setUserSig(jsonObject.optString("usersig"));
                                    prefsStore.setUserId(jsonObject.optString("userId"));
                                    prefsStore.setPhone(jsonObject.optString("creator"));
                                    // The login is not finished yet: fetchPersonInfo must still
                                    // load the group profile and set the logged-in flag before the
                                    // main screen opens.
                                    fetchPersonInfo();
                                } else if (jsonObject.optInt("code") == 10010 || jsonObject.optInt("code") == 20007) {
                                    // The serialized request body travels as the thirdLoginInfo
                                    // extra, so the binding screen can resend the same platform
                                    // data. This screen stays open underneath.
                                    startActivity(new Intent(activity, BindMobileActivity.class).putExtra("thirdLoginInfo",param.toString()));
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

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                Log.d("UMShareAPI", "onError 授权失败");
                // Error code 0 shows a not-installed toast and 2 a network toast; other codes are
                // only logged.
                if (i==0){
                    StringUtils.showToast(activity, "没有安装该应用", 3);
                }else if (i==2){
                    StringUtils.showToast(activity, "请检查网络连接", 4);
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("UMShareAPI", "onCancel 授权取消");
            }
        });

    }

    /**
     * Reads an asset file, removes newlines, Base64-decodes it as UTF-8 and compares the result
     * with StringUtils.getSha1 for this context. On a mismatch it shows a toast and closes the
     * activity three seconds later; on a match it only logs.
     */
    private void checkSignature() {
        try {
            InputStream open = getAssets().open("ynjyysha.txt");
            String resultSha = StringUtils.readStream(open);//需要获取的sah1值

            //去掉\n得到sah1字符串
            resultSha = resultSha.replaceAll("\n", "");
            //需要反base64
            resultSha = new String(Base64.decode(resultSha, Base64.DEFAULT), "utf-8");
            //打印sah字符串
            Log.e("checkSHA1", resultSha + "");
            String getSha1Value = StringUtils.getSha1(getApplicationContext());
            // String.valueOf turns a null hash into the text "null", so the comparison never
            // throws and a null simply counts as a mismatch.
            if (!resultSha.equals(String.valueOf(getSha1Value))) {
                Log.e("sha1", "_" + resultSha + "_____" + getSha1Value + "__");
                Toast.makeText(activity, "您使用的" + AppConfig.APP_NAME + "存在异常，将在3秒后关闭", Toast.LENGTH_SHORT).show();
                //通过sah值比较不一样时，退出应用
                CountdownTimerWrapper countdownTimerWrapper = new CountdownTimerWrapper(3000, 1000, new CountdownTimerWrapper.CountdownCallback() {
                    @Override
                    public void onTick2(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        finish();
                    }

                });
                countdownTimerWrapper.start();
            } else {
                Log.e("sha2", resultSha + "_____" + getSha1Value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after a successful third-party login. It reuses the progress dialog, and on code 0
     * Base64-decodes the data field into a JSON array of group entries, each holding profile
     * fields and nested bind, thirdhead, thirdname and head objects.
     */
    private void fetchPersonInfo() {
        progressDialog.setMessage("正在获取个人信息...");
        progressDialog.show();

        loginApi.getPersonalInfo(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("getPersonInfoOnFailure", e + "");
                if (e.toString().contains("UnknownHostException")) {
                    StringUtils.showToast(activity, "请检查网络连接", 4);
                } else if (e.toString().contains("ConnectException")) {
                    StringUtils.showToast(activity, "服务器罢工了", 4);
                }
            }

            @Override
            public void onResponse(String response) {
                /*
            登录成功之后 正在获取个人信息，,然后才运行到这里
             */

                progressDialog.dismiss();
                Log.e("getPersonInfoOnResponse", response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.optInt("code") == 0) {
                        String data = jsonObject.optString("data");
                        String s = Base64Utils.decode(data);
                        //返回操作员所在集团信息
                        JSONArray array = new JSONArray(s);
                        // One entry is stored immediately. Several entries open a chooser. An
                        // empty array, or a response code other than 0, dismisses the dialog and
                        // leaves the user on this screen without logging in.
                        if (array.length() == 1) {
                            jsonObject = array.getJSONObject(0);
                            prefsStore.setXm(jsonObject.optString("xm"));
                            prefsStore.setJtbm(jsonObject.optString("jtbm"));
                            prefsStore.setJtmc(jsonObject.optString("jtmc"));
                            prefsStore.setDeptId(jsonObject.optString("deptId"));

                            prefsStore.setDh(jsonObject.optString("dh"));
                            prefsStore.setZw(jsonObject.optString("zw"));
                            prefsStore.setQy(jsonObject.optString("qy"));
                            prefsStore.setBmmc(jsonObject.optString("bmmc"));
                            prefsStore.setBz(jsonObject.optString("bz"));

                            JSONObject bind = jsonObject.getJSONObject("bind");
                            // Only the values 0 and 1 change the stored binding state; any other
                            // value leaves the previously saved flag in place. The wx check below
                            // follows the same rule.
                            if (bind.optInt("qq") == 0){
                                prefsStore.setQqBound(false);
                            }else if (bind.optInt("qq") == 1){
                                prefsStore.setQqBound(true);
                            }

                            if (bind.optInt("wx") == 0){
                                prefsStore.setWxBound(false);
                            }else if (bind.optInt("wx") == 1){
                                prefsStore.setWxBound(true);
                            }

                            // thirdhead, thirdname and head are read with getJSONObject, so a
                            // missing object throws before setLoggedIn. The catch then skips the
                            // rest of the login, though the fields already saved stay saved.
                            JSONObject thirdHead = jsonObject.getJSONObject("thirdhead");
                            prefsStore.setQqHead(thirdHead.optString("qqhead"));
                            prefsStore.setWxHead(thirdHead.optString("wxhead"));

                            prefsStore.setQqName(jsonObject.getJSONObject("thirdname").optString("qqname"));
                            prefsStore.setWxName(jsonObject.getJSONObject("thirdname").optString("wxname"));

                            prefsStore.setHeadUrl(jsonObject.getJSONObject("head").optString("url"));


                            // The main screen is started, the logged-in flag set and afterLogin
                            // run before this activity finishes; the multi-group branch repeats
                            // the same sequence.
                            startActivity(new Intent(activity, IndexTabActivity.class));
                            prefsStore.setLoggedIn(true);
                            afterLogin();
                            finish();
                        } else if (array.length() > 1) {
                            //显示选择集团界面
                            List<String> stringList = new ArrayList<>();
                            // Menu labels are added in array order, so the index passed to the
                            // click listener can be used directly as an index into array.
                            for (int i = 0; i < array.length(); i++) {
                                stringList.add(array.getJSONObject(i).optString("jtmc"));
                            }
                            new QMUIDialog.MenuDialogBuilder(activity).setTitle("选择集团")
                                    .addItems(stringList.toArray(new String[0]), (dialog, which) -> {
                                        dialog.dismiss();
                                        try {
                                            // The chosen entry is stored field by field exactly as
                                            // in the single-entry branch, and a missing nested
                                            // object aborts the login the same way.
                                            JSONObject item = array.getJSONObject(which);
                                            prefsStore.setXm(item.optString("xm"));
                                            prefsStore.setJtbm(item.optString("jtbm"));
                                            prefsStore.setJtmc(item.optString("jtmc"));
                                            prefsStore.setDeptId(item.optString("deptId"));

                                            prefsStore.setDh(item.optString("dh"));//电话号码
                                            prefsStore.setZw(item.optString("zw"));//职务
                                            prefsStore.setQy(item.optString("qy"));
                                            prefsStore.setBmmc(item.optString("bmmc"));//部门
                                            prefsStore.setBz(item.optString("bz"));//岗位

                                            JSONObject bind = item.getJSONObject("bind");
                                            if (bind.optInt("qq") == 0){
                                                prefsStore.setQqBound(false);
                                            }else if (bind.optInt("qq") == 1){
                                                prefsStore.setQqBound(true);
                                            }

                                            if (bind.optInt("wx") == 0){
                                                prefsStore.setWxBound(false);
                                            }else if (bind.optInt("wx") == 1){
                                                prefsStore.setWxBound(true);
                                            }

                                            JSONObject thirdHead = item.getJSONObject("thirdhead");
                                            prefsStore.setQqHead(thirdHead.optString("qqhead"));
                                            prefsStore.setWxHead(thirdHead.optString("wxhead"));

                                            prefsStore.setQqName(item.getJSONObject("thirdname").optString("qqname"));
                                            prefsStore.setWxName(item.getJSONObject("thirdname").optString("wxname"));

                                            prefsStore.setHeadUrl(item.getJSONObject("head").optString("url"));


                                            startActivity(new Intent(activity, IndexTabActivity.class));
                                            prefsStore.setLoggedIn(true);
                                            afterLogin();
                                            finish();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Validates the number, then either reuses a code sent less than a minute ago or asks the
     * backend to send a new SMS. Both paths end in InputCodeActivity, which relies on the phone
     * saved in prefsStore.
     */
    private void requestSmsCode() throws JSONException {
        final String phone = etSjhm.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // 1分钟之内不允许重复获取短信
        long currentTime = System.currentTimeMillis();
        long smsTimeInMillis = prefsStore.getSmsTime();
        long difference = currentTime - smsTimeInMillis;
        // Integer division truncates the elapsed time. For example, a code sent 59,900 ms ago
        // gives 59 seconds, which is still inside the window.
        long differenceInSeconds = difference / 1000;

        // The request is skipped only when a send time exists (0 means none was recorded), fewer
        // than 60 whole seconds have passed, and the same non-empty phone was saved; a different
        // number always triggers a new SMS.
        if (smsTimeInMillis != 0 && differenceInSeconds < 60 && !StringUtils.isEmpty(prefsStore.getPhone()) && phone.equals(prefsStore.getPhone())) {
            prefsStore.setPhone(phone);
            startActivity(new Intent(activity, InputCodeActivity.class));
            return;
        }

        progressDialog.setMessage("正在获取验证码...");
        progressDialog.show();
        // The button stays disabled while the request is pending, which prevents duplicate sends;
        // both callbacks re-enable it.
        tvGetCode.setEnabled(false);

        loginApi.sendSms(activity, phone, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("getSmsCodeOnFailure", e + "");
                tvGetCode.setEnabled(true);

                if (e.toString().contains("UnknownHostException")) {
                    StringUtils.showToast(activity, "请检查网络连接", 4);
                } else if (e.toString().contains("ConnectException")) {
                    StringUtils.showToast(activity, "服务器罢工了", 4);
                }
            }

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("getSmsCodeOnResponse", response + "");
                tvGetCode.setEnabled(true);

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.optInt("code") == 0) {
                        Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT).show();
                        // The saved phone and send time drive the 60-second reuse check on the
                        // next tap.
                        prefsStore.setPhone(phone);
                        prefsStore.setSmsTime(System.currentTimeMillis());
                        startActivity(new Intent(activity, InputCodeActivity.class));
                    } else {

                        /**
                         * @description:
                         *  未注册
                         */

                        if ("未注册".equals(jsonObject.getString("msg"))) {
                            // A message equal to the not-registered text opens a CustomToastDialog
                            // whose buttons do nothing but close it; any other message is shown as
                            // a toast. getString throws when msg is absent, which skips both the
                            // message and the analytics event.
                            new CustomToastDialog(activity, "您的手机号未开通集团通讯录业务,您可以拨打0000-00000000咨询办理。", new CustomToastDialog.ButtonCallback() {
                                @Override
                                public void onSubmit() {

                                }

                                @Override
                                public void onNeutral() {

                                }

                                @Override
                                public void onCancel() {

                                }


                            })
                                    .setTitleText("系统提示")
                                    .setSubmitText("我知道了")
                                    .show();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                        // Each failed send is reported to analytics with the numeric code, the
                        // phone and the message; the phone and message are joined by a newline in
                        // the msg entry.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("code", jsonObject.optInt("code") + "");
                        map.put("msg", phone + "\n" + jsonObject.getString("msg"));
                        map.put("sjhm", phone + "");
                        MobclickAgent.onEvent(activity, "sendSmsFail", map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads a different asset file, decoded the same way as in checkSignature, and compares it
     * with StringUtils.getDexSha1. A mismatch only shows a warning dialog and leaves the activity
     * running.
     */
    private void checkDexIntegrity() {
        try {
            InputStream open = getAssets().open("ynjyy.txt");
            String resultSha = StringUtils.readStream(open);

            resultSha = resultSha.replaceAll("\n", "");
            resultSha = new String(Base64.decode(resultSha, Base64.DEFAULT), "utf-8");
            Log.e("readDex", resultSha + "");

            String getSha1Value = String.valueOf(StringUtils.getDexSha1(activity));
            if (!resultSha.equals(String.valueOf(getSha1Value))) {
                Log.e("dex1", "_" + resultSha + "_____" + getSha1Value + "__");
                new CustomToastDialog(activity, "您使用的" + AppConfig.APP_NAME + "存在异常，请谨慎使用", new CustomToastDialog.ButtonCallback() {
                    @Override
                    public void onSubmit() {

                    }

                    @Override
                    public void onNeutral() {

                    }

                    @Override
                    public void onCancel() {

                    }

                })
                        .setTitleText("系统提示")
                        .setSubmitText("我知道了")
                        .show();
            } else {
                Log.e("dex2", resultSha + "    " + getSha1Value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showPrivacyPolicy() {

        // The dialog is skipped if the activity is already finishing, so it is never attached to a
        // closing window.
        if (!activity.isFinishing()) {
            new PrivacyDialog(activity, AppConfig.PRIVACY_URL, new PrivacyDialog.PrivacyCallback() {
                @Override
                public void onSubmit() {
                    // Accepting runs the same application init and analytics event as ticking the
                    // checkbox, but it does not set privacyAgreed, so the login buttons stay gated
                    // until the box is ticked.
                    WZApplication.getInstance().init();
                    MobclickAgent.onEvent(activity, "loginPage");
                    // Each folder is created under the app's external files directory only if it
                    // is missing. Because mkdirs also creates missing parents, the jtgj subfolders
                    // would appear even if jtgj itself did not exist.
                    File folderExternal = new File(getExternalFilesDir(null) + "/dh");
                    if (!folderExternal.exists()) {
                        folderExternal.mkdirs();
                    }

                    File folderExternal2 = new File(getExternalFilesDir(null) + "/jtgj");
                    if (!folderExternal2.exists()) {
                        folderExternal2.mkdirs();
                    }

                    File folderExternal2_1 = new File(getExternalFilesDir(null) + "/jtgj/.temp/");
                    if (!folderExternal2_1.exists()) {
                        folderExternal2_1.mkdirs();
                    }
                    File folderExternal2_2 = new File(getExternalFilesDir(null) + "/jtgj/.icon/");
                    if (!folderExternal2_2.exists()) {
                        folderExternal2_2.mkdirs();
                    }
                    File downloadFile = new File(getExternalFilesDir(null) + "/jtgj/.downloadFile/");
                    if (!downloadFile.exists()) {
                        downloadFile.mkdirs();
                    }
                    File downloadApk = new File(getExternalFilesDir(null) + "/jtgj/.apk/");
                    if (!downloadApk.exists()) {
                        downloadApk.mkdirs();
                    }
                    File chatFile = new File(getExternalFilesDir(null) + "/jtgj/.chatFile/");
                    if (!chatFile.exists()) {
                        chatFile.mkdirs();
                    }
                }
                @Override
                public void onCancel() {
                    // Refusing clears and saves consent, resets the checkbox image and closes the
                    // login screen.
                    privacyAgreed = false;
                    prefsStore.setPrivacyAgreed(privacyAgreed);
                    iv_check_privacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_unselected));
                    finish();
                }

                @Override
                public void onNeutral() {

                }
            }).setTitleText("隐私政策")
                    .setSubmitText("同意")
                    .setCancelText("拒绝")
                    .show();
        }
    }
}
