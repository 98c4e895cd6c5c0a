/*
 * Drives a phone-and-password login screen with an image captcha, plus QQ and WeChat login through
 * UMShareAPI. Password login checks the fields, then sends the Base64-encoded phone and password
 * together with the typed captcha and the current captchaUuid. Third-party login takes the
 * platform's user data from UMShareAPI and posts it to api.thirdLogin. Both success paths save the
 * session fields in prefsStore and then call fetchPersonInfo, which saves the chosen group's
 * profile, opens IndexTabActivity and finishes. privacyAgreed gates password, QQ and WeChat login,
 * and loadCaptcha runs again after failed password attempts so that the image and uuid stay
 * paired.
 */
package com.zenlator.jtgj.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.activity.other.ProblemsActivity;
import com.zenlator.jtgj.activity.set.SetPwActivity;
import com.zenlator.jtgj.activity.webH5.WebViewActivity;
import com.zenlator.jtgj.api.UserApi;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.Base64Utils;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PwLoginActivity extends BaseActivity {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_sjhm)
    EditText etSjhm;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_smsLogin)
    TextView tvSmsLogin;
    @BindView(R.id.tv_problems)
    TextView tvProblems;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_qq_login)
    ImageView ivQqLogin;
    @BindView(R.id.iv_wx_login)
    ImageView ivWxLogin;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_check_privacy)
    ImageView iv_check_privacy;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.iv_hide)
    ImageView ivHide;

    private UserApi api;
    /**
     * One dialog is shared by the login requests and fetchPersonInfo. Each callback dismisses it
     * before doing anything else, and fetchPersonInfo shows it again with its own message.
     */
    private ProgressDialog loadingDialog;
    /**
     * Holds either "0" (password masked) or "1" (shown). Only the iv_hide case reads or flips it.
     */
    private String pwdVisibleState = "0";

    /**
     * Key of the captcha image on screen now. loadCaptcha replaces it and loginByPassword sends
     * it, so the server can match the typed text to that image. It stays empty only until onCreate
     * calls loadCaptcha.
     */
    private String captchaUuid = "";

    /**
     * Mirrors prefsStore.isPrivacyAgreed(). The iv_check_privacy case writes both together, so the
     * choice survives a restart.
     */
    private boolean privacyAgreed = false; //是否同意隐私政策


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pw_login);
        api = new UserApi(this);
        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // Views must be bound before the checkbox icon is set below and before loadCaptcha loads
        // into ivCodePic. If this call moved below either of them, it would touch views that are
        // not bound yet.
        ButterKnife.bind(this);
        // Assigns the stored agreement to privacyAgreed and tests it in one step, so the field and
        // the checkbox icon start in sync.
        if (privacyAgreed = prefsStore.isPrivacyAgreed()) {
            iv_check_privacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_selected));
        } else {
            iv_check_privacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_unselected));
        }
        // Gives the screen its first captcha image and a non-empty captchaUuid.
        loadCaptcha();
    }

    /**
     * One handler serves all listed views, and the case is chosen by view id.
     */
    @OnClick({R.id.iv_close, R.id.iv_delete, R.id.tv_smsLogin, R.id.tv_problems, R.id.tv_help, R.id.tv_login, R.id.iv_qq_login, R.id.iv_wx_login, R.id.iv_check_privacy, R.id.tv_privacy, R.id.iv_hide, R.id.iv_codePic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_delete:
                etSjhm.setText("");
                break;
            case R.id.tv_smsLogin:
                // Switching to SMS login finishes this screen, so pressing back from there does
                // not return here.
                startActivity(new Intent(activity, GetCodeActivity.class));
                finish();
                break;
            case R.id.tv_problems:
                startActivity(new Intent(activity, ProblemsActivity.class));
                break;
            case R.id.tv_login:
                loginByPassword();
                break;
            case R.id.iv_qq_login:
                // Third-party login is refused until the box is ticked. The password path checks
                // the same flag, but only after its field checks.
                if (!privacyAgreed) {
                    Toast.makeText(activity, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
                } else {
                    thirdPartyLogin(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.iv_wx_login:
                if (!privacyAgreed) {
                    Toast.makeText(activity, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
                } else {
                    thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.iv_check_privacy:
                // Flips privacyAgreed, persists it and swaps the icon. Only ticking calls
                // WZApplication's init; unticking does not call anything to undo it.
                if (privacyAgreed) {
                    privacyAgreed = false;
                    prefsStore.setPrivacyAgreed(false);
                    iv_check_privacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_unselected));
                } else {
                    privacyAgreed = true;
                    prefsStore.setPrivacyAgreed(true);
                    iv_check_privacy.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_selected));

                    WZApplication.getInstance().init();
                }

                break;
            case R.id.tv_privacy:
                // Opens the policy page in WebViewActivity through its "url" extra.
                startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", AppConfig.PRIVACY_URL));
                break;
            case R.id.iv_hide:
                // Swapping the transformation method switches etCode between plain and masked
                // text, and the icon is changed to show the new state.
                if (pwdVisibleState.equals("0")) {
                    pwdVisibleState = "1";
                    etCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivHide.setImageResource(R.drawable.login_pwd_on);//设置图片为开启状态中的图片
                } else if (pwdVisibleState.equals("1")) {
                    pwdVisibleState = "0";
                    etCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivHide.setImageResource(R.drawable.login_pwd_off);//设置图片为关闭状态中的图片

                }
                break;
            case R.id.iv_codePic:
                // Tapping the captcha image fetches a fresh one under a new uuid.
                loadCaptcha();
                break;
            default:
                break;
        }
    }

    /**
     * 第三方授权登录
     *
     * @param platform 平台
     */
    private void thirdPartyLogin(SHARE_MEDIA platform) {
        // Asks UMShareAPI for the user's profile on the given platform. The results arrive in this
        // listener, and delivery depends on onActivityResult forwarding them. Callers pass only QQ
        // or WEIXIN.
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.d("UMShareAPI", "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.d("UMShareAPI", "onComplete 授权完成");
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String accessToken = data.get("access_token");
                String refreshToken = data.get("refresh_token");
                String expiresIn = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");

                // The dialog appears only after authorization has completed, and it covers the
                // server call.
                loadingDialog.setMessage("正在登录...");
                loadingDialog.show();
                // params is built once and used twice: as the thirdLogin body, and on codes 10010
                // or 20007 as the JSON text handed to BindMobileActivity.
                JSONObject params = new JSONObject();
                try {
                    params.put("accesstoken", data.get("access_token"));
                    params.put("appId", AppConfig.SIGN_KEY);
                    params.put("appversion", StringUtils2.getAppVersion(activity));
                    params.put("deviceId", StringUtils2.getDeviceId(activity));
                    params.put("deviceModel", "phone model:" + StringUtils2.getPhoneModel() + "   android version:" + StringUtils2.getAndroidVersion());
                    params.put("expiration", StringUtils2.orDefault(data.get("expiration"), ""));
                    params.put("iconurl", data.get("iconurl"));
                    params.put("name", data.get("name"));
                    // Each suffix comes from its own currentTimeMillis call, so openid, uid,
                    // unionid and usid may carry different millisecond values. A missing map value
                    // is concatenated as the text "null" before the "#".
                    params.put("openid", data.get("openid") + "#" + System.currentTimeMillis());//给openid添加后缀
                    params.put("originalresponse", data.get("originalresponse"));
                    params.put("packageName", StringUtils2.getPackageName(activity));
                    params.put("phonetype", "android");
                    // QQ maps to "qq" with type 2 and WEIXIN to "wx" with type 1. Any other
                    // platform would send neither key.
                    if (SHARE_MEDIA.QQ == platform) {
                        params.put("platformname", "qq");
                        params.put("platformtype", 2);
                    } else if (SHARE_MEDIA.WEIXIN == platform) {
                        params.put("platformname", "wx");
                        params.put("platformtype", 1);
                    }
                    params.put("refreshtoken", data.get("refresh_token"));
                    params.put("uid", data.get("uid") + "#" + System.currentTimeMillis());//给uid添加后缀
                    params.put("uniongender", data.get("gender"));
                    params.put("unionid", data.get("unionid") + "#" + System.currentTimeMillis());
                    // usid falls back to uid plus its own timestamp suffix when the platform gives
                    // none. A usid that is supplied is sent unchanged.
                    if (StringUtils2.isEmpty(data.get("usid"))) {
                        params.put("usid", data.get("uid") + "#" + System.currentTimeMillis());
                    } else {
                        params.put("usid", data.get("usid"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // The outer catch exists because thirdLogin declares JSONException. Errors
                    // while reading the response are caught separately inside onResponse.
                    api.thirdLogin(activity, params, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(okhttp3.Call call, Exception e) {
                            loadingDialog.dismiss();
                            Log.e("thirdLoginOnFailure", e + "");
                            // Only UnknownHostException and ConnectException reach the user, and
                            // they are matched as text inside e.toString(). Any other failure is
                            // only logged after the dialog closes.
                            if (e.toString().contains("UnknownHostException")) {
                                StringUtils2.showToast(activity, "请检查网络连接", 4);
                            } else if (e.toString().contains("ConnectException")) {
                                StringUtils2.showToast(activity, "服务器罢工了", 4);
                            }
                        }

                        @Override
                        public void onResponse(String resp) {
                            loadingDialog.dismiss();
                            Log.e("thirdLoginOnResponse", "response received");
                            try {
                                JSONObject jo = new JSONObject(resp.toString());
                                // Code 0 saves the session fields and continues to
                                // fetchPersonInfo. Codes 10010 or 20007 open BindMobileActivity
                                // with the params that were sent. Any other code only closes the
                                // dialog.
                                if (jo.optInt("code") == 0) {
                                    Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                                    JSONObject job = jo.getJSONObject("data");
                                    prefsStore.setPasswordState(job.optInt("setPassword"));
                                    prefsStore.setToken(job.optString("token"));
                                    // getJSONObject throws if usersig is absent. In that case
                                    // setPassword and token are already saved, fetchPersonInfo is
                                    // skipped, and the catch only logs.
                                    JSONObject usersig = job.getJSONObject("usersig");
                                    prefsStore.setUserSig(usersig.optString("usersig"));
                                    prefsStore.setUserId(usersig.optString("userId"));
                                    // Unlike password login, creator here comes from the server's
                                    // usersig instead of a typed phone number.
                                    prefsStore.setCreator(usersig.optString("creator"));
                                    fetchPersonInfo();
                                } else if (jo.optInt("code") == 10010 || jo.optInt("code") == 20007) {
                                    startActivity(new Intent(activity, BindMobileActivity.class).putExtra("thirdLoginInfo", params.toString()));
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
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d("UMShareAPI", "onError 授权失败");
                // Only actions 0 and 2 show a toast. Other values, like onCancel, are only logged.
                switch (action) {
                    case 0:
                        StringUtils2.showToast(activity, "没有安装该应用", 3);
                        break;
                    case 2://代表网络问题
                        StringUtils2.showToast(activity, "请检查网络连接", 4);
                        break;
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.d("UMShareAPI", "onCancel 授权取消");
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void fetchPersonInfo() {
        // This is the last step shared by both logins. The response's data is a Base64 string
        // holding a JSON array with one entry per group. A single entry is saved directly and
        // several entries open a chooser. An empty array leaves the dialog closed with nothing
        // saved or opened.
        loadingDialog.setMessage("正在获取个人信息...");
        loadingDialog.show();
        api.getPersonalInfo(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                loadingDialog.dismiss();
                Log.e("getPersonInfoOnFailure", e + "");
                if (e.toString().contains("UnknownHostException")) {
                    StringUtils2.showToast(activity, "请检查网络连接", 4);
                } else if (e.toString().contains("ConnectException")) {
                    StringUtils2.showToast(activity, "服务器罢工了", 4);
                }
            }

            @Override
            public void onResponse(String resp) {
                loadingDialog.dismiss();
                Log.e("getPersonInfoOnResponse", resp);
                try {
                    JSONObject jo = new JSONObject(resp.toString());
                    if (jo.optInt("code") == 0) {
                        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                        // Base64Utils.decode turns data into the array text. If the result is not
                        // a JSON array, a JSONException is thrown and only logged.
                        String res = Base64Utils.decode(jo.optString("data"));
                        JSONArray dataArr = new JSONArray(res);
                        if (dataArr.length() == 1) {
                            JSONObject job2 = dataArr.getJSONObject(0);
                            prefsStore.setXm(job2.optString("xm"));
                            prefsStore.setJtbm(job2.optString("jtbm"));
                            prefsStore.setJtmc(job2.optString("jtmc"));
                            prefsStore.setDeptId(job2.optString("deptId"));
                            prefsStore.setDh(job2.optString("dh"));
                            prefsStore.setZw(job2.optString("zw"));
                            prefsStore.setQy(job2.optString("qy"));
                            prefsStore.setBmmc(job2.optString("bmmc"));
                            prefsStore.setBz(job2.optString("bz"));
                            JSONObject bindObj = job2.getJSONObject("bind");
                            //根据第三方账号绑定情况存储状态
                            if (bindObj.optInt("qq") == 0) {
                                prefsStore.setQqBound(false);
                            } else if (bindObj.optInt("qq") == 1) {
                                prefsStore.setQqBound(true);
                            }
                            if (bindObj.optInt("wx") == 0) {
                                prefsStore.setWxBound(false);
                            } else if (bindObj.optInt("wx") == 1) {
                                prefsStore.setWxBound(true);
                            }
                            //第三方头像及名称
                            JSONObject thirdHead = job2.getJSONObject("thirdhead");
                            prefsStore.setQqHead(thirdHead.optString("qqhead"));
                            prefsStore.setWxHead(thirdHead.optString("wxhead"));
                            prefsStore.setQqName(job2.getJSONObject("thirdname").optString("qqname"));
                            prefsStore.setWxName(job2.getJSONObject("thirdname").optString("wxname"));

                            prefsStore.setHeadUrl(job2.getJSONObject("head").optString("url"));
                            // IndexTabActivity is started before the logged-in flag is set and
                            // uploadInstallationInfo runs. finish then removes this screen, so
                            // back does not return to login.
                            startActivity(new Intent(activity, IndexTabActivity.class));
                            prefsStore.setLoggedIn(true);
                            uploadInstallationInfo();
                            finish();
                        } else if (dataArr.length() > 1) {
                            // 多个集团时由用户选择
                            ArrayList<String> strings = new ArrayList<>();
                            // Names are added in array order, so the menu index which addresses
                            // the same entry in dataArr. Example: for groups [A, B], A is listed
                            // at 0 and B at 1, and picking B reads dataArr index 1.
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject job2 = dataArr.getJSONObject(i);
                                strings.add(job2.optString("jtmc"));
                            }
                            new QMUIDialog.MenuDialogBuilder(activity)
                                    .setTitle("选择集团")
                                    .addItems((CharSequence[]) strings.toArray(new String[0]), (dialog, which) -> {
                                        dialog.dismiss();
                                        try {
                                            // Saves the same fields as the single-group branch,
                                            // but for the picked entry. Any change to the stored
                                            // fields has to be made in both branches.
                                            JSONObject job2 = dataArr.getJSONObject(which);
                                            prefsStore.setXm(job2.optString("xm"));
                                            prefsStore.setJtbm(job2.optString("jtbm"));
                                            prefsStore.setJtmc(job2.optString("jtmc"));
                                            prefsStore.setDeptId(job2.optString("deptId"));
                                            prefsStore.setDh(job2.optString("dh"));
                                            prefsStore.setZw(job2.optString("zw"));
                                            prefsStore.setQy(job2.optString("qy"));
                                            prefsStore.setBmmc(job2.optString("bmmc"));
                                            prefsStore.setBz(job2.optString("bz"));

                                            JSONObject bindObj = job2.getJSONObject("bind");
                                            //根据第三方账号绑定情况存储状态
                                            if (bindObj.optInt("qq") == 0) {
                                                prefsStore.setQqBound(false);
                                            } else if (bindObj.optInt("qq") == 1) {
                                                prefsStore.setQqBound(true);
                                            }
                                            if (bindObj.optInt("wx") == 0) {
                                                prefsStore.setWxBound(false);
                                            } else if (bindObj.optInt("wx") == 1) {
                                                prefsStore.setWxBound(true);
                                            }
                                            //第三方头像及名称
                                            JSONObject thirdHead = job2.getJSONObject("thirdhead");
                                            prefsStore.setQqHead(thirdHead.optString("qqhead"));
                                            prefsStore.setWxHead(thirdHead.optString("wxhead"));
                                            prefsStore.setQqName(job2.getJSONObject("thirdname").optString("qqname"));
                                            prefsStore.setWxName(job2.getJSONObject("thirdname").optString("wxname"));

                                            prefsStore.setHeadUrl(job2.getJSONObject("head").optString("url"));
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
                    } else {
                        // Non-zero codes show the server's msg as a long toast, and nothing is
                        // stored.
                        Toast.makeText(activity, jo.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure stops with a toast: empty phone, length
     * not 11, empty password, then privacy not agreed. The length check counts characters only.
     * Example: "1380013800" has 10 characters and is rejected, while any 11 characters pass.
     */
    private void loginByPassword() {
        String phone = etSjhm.getText().toString();
        String code = etCode.getText().toString();
        String codePic = etCodePic.getText().toString();
        if (StringUtils2.isEmpty(phone)) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils2.isEmpty(code)) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!privacyAgreed) {
            Toast.makeText(activity, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.setMessage("正在登录...");
        loadingDialog.show();
        // Phone and password are each turned into bytes with the platform charset and
        // Base64-encoded on one line, since NO_WRAP adds no newline. The result then goes through
        // StringUtils2.encode. Example: the text "abc" becomes "YWJj" before that last step.
        String encodedPhone = StringUtils2.encode(Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP));
        String encodedCode = StringUtils2.encode(Base64.encodeToString(code.getBytes(), Base64.NO_WRAP));
        try {
            // The typed captcha is sent with captchaUuid, which has to be the uuid of the image
            // the user was looking at.
            api.captchaLogin(activity, encodedPhone, encodedCode, codePic, captchaUuid, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onFailure(okhttp3.Call call, Exception e) {
                    loadingDialog.dismiss();
                    Log.e("loginByPwFailure", e + "");
                    if (e.toString().contains("UnknownHostException")) {
                        StringUtils2.showToast(activity, "请检查网络连接", 4);
                    } else if (e.toString().contains("ConnectException")) {
                        StringUtils2.showToast(activity, "服务器罢工了", 4);
                    }
                }

                @Override
                public void onResponse(String resp) {
                    loadingDialog.dismiss();
                    Log.e("loginByPwResponse", "response received");
                    try {
                        JSONObject jo = new JSONObject(resp.toString());
                        if (jo.optInt("code") == 0) {
                            JSONObject job = jo.getJSONObject("data");
                            prefsStore.setPasswordState(job.optInt("setPassword"));
                            prefsStore.setToken(job.optString("token"));
                            JSONObject usersig = job.getJSONObject("usersig");
                            prefsStore.setUserSig(usersig.optString("usersig"));
                            prefsStore.setUserId(usersig.optString("userId"));
                            // creator is set to the typed phone. The callback can read phone
                            // because it is effectively final.
                            prefsStore.setCreator(phone);
                            fetchPersonInfo();
                        } else if (jo.optInt("code") == 20023) {
                            loadCaptcha();
                            etCode.setText("");
                            new QMUIDialog.MessageDialogBuilder(activity)
                                    .setMessage(jo.getString("msg"))
                                    .addAction("取消", (dialog, which) -> dialog.dismiss())
                                    .addAction(0, "去设置", 2,
                                            (dialog, which) -> goToSetPassword(dialog, which))
                                    .show();
                        } else {
                            // Any other code also reloads the captcha and clears the captcha
                            // field, so the next attempt is made against a new image and uuid
                            // before msg is shown.
                            loadCaptcha();
                            etCodePic.setText("");
                            StringUtils2.showToast(activity, jo.getString("msg"), 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("loginByPwResponse", "1111222" + e);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the "去设置" action of the 20023 dialog. It reads etSjhm at click time, so
     * SetPwActivity receives whatever the field holds when the button is tapped.
     */
    private void goToSetPassword(QMUIDialog dialog, int which) {
        // Passes the phone number typed on this screen.
        startActivity(new Intent(activity, SetPwActivity.class).putExtra("sjhm", etSjhm.getText().toString()));
        dialog.dismiss();
    }

    /**
     * These are declared down here but are still bound by ButterKnife.bind in onCreate, which
     * loadCaptcha and loginByPassword depend on.
     */
    @BindView(R.id.et_codePic)
    EditText etCodePic;
    @BindView(R.id.iv_codePic)
    ImageView ivCodePic;


    // 生成一个UUID并加载对应的图形验证码
    private void loadCaptcha() {
        // A UUID string is 36 characters. Removing its four hyphens leaves 32 hex digits, which is
        // the form sent as uuid both here and in captchaLogin.
        captchaUuid = UUID.randomUUID().toString();
        captchaUuid = captchaUuid.replaceAll("-", "");
        captchaUuid = captchaUuid.toLowerCase();

        // Both Glide caches are off, so every call downloads a new image instead of reusing an
        // earlier one. The same drawable is used while loading and on error, so a failed load
        // looks the same as one still pending.
        Glide
                .with(activity)
                .load(AppConfig.API_V3_URL + "/api/captcha" + "?uuid=" + captchaUuid)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_update)
                .error(R.drawable.ic_update)
                .into(ivCodePic);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to finish authorization and call the listener in
        // thirdPartyLogin. Without this forwarding, onComplete would not fire for platforms that
        // reply through the activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
