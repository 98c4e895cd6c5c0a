/*
 * Wraps the account endpoints under AppConfig.API_V3_URL: SMS codes, captcha and SMS login, mobile
 * binding, password change and reset, system parameters, personal info and third-party login and
 * unbinding. The constructor initialises a PrefsStore, which the methods here only use to derive
 * the device id through StringUtils2.getDeviceId. Login-style requests build a JSON body with the
 * package name, version name and device details, while password change and unbind send a form map.
 * Methods that put JSON themselves declare JSONException and let it reach the caller.
 */
package com.zenlator.jtgj.api;

import android.content.Context;

import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.net.HttpUtil;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    private Context appContext;
    private PrefsStore userSession;

    public UserApi(Context context) {
        appContext = context;
        userSession = new PrefsStore(appContext);
        userSession.init();
    }

    /**
     * 绑定手机号
     */
    public void encodeBindMobile(Context context, String mobile, String smsCode, String loginParams, HttpCallbacks callback) throws JSONException {
        // mobile and smsCode go in the query and loginParams, already a serialised string, becomes
        // the body.
        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/api/encodeBindMobile?mobile=" + mobile + "&smsCode=" + smsCode, loginParams.toString(), callback);
    }

    /**
     * 修改密码
     */
    public void changePassword(Context context, String oldPassword, String newPassword, HttpCallbacks callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Sent as a parameter map through postWithParams, not as a JSON body like the login calls.
        hashMap.put("oldPassword", oldPassword);
        hashMap.put("newPassword", newPassword);

        HttpUtil.postWithParams(context, AppConfig.API_V3_URL + "/password/encodeChange", hashMap, callback);
    }

    /**
     * 获取系统参数值
     */
    public void getParamValue(Context context, String code, HttpCallbacks callback) {
        HttpUtil.get(context, AppConfig.API_V3_URL + "/sys/param/getValue?code=" + code, callback);
    }

    /**
     * 获取个人信息
     */
    public void getPersonalInfo(Context context, HttpCallbacks callback) {
        HttpUtil.get(context, AppConfig.API_V3_URL + "/ryxx/tryxx/encodePersonal", callback);
    }

    /**
     * 发送验证码
     */
    public void sendSms(Context context, String mobile, HttpCallbacks callback) throws JSONException {
        JSONObject jsobj = new JSONObject();
        // The body identifies the app by version name and package name along with the target
        // mobile.
        jsobj.put("appversion", StringUtils2.getVersionName(context));
        jsobj.put("mobile", mobile);
        jsobj.put("packageName", StringUtils2.getPackageName(context));
        jsobj.put("phonetype", "Android");

        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/Sms/send", jsobj.toString(), callback);
    }

    /**
     * 登录（手机号、密码、验证码）
     */
    public void captchaLogin(Context context, String mobile, String password, String code, String uuid, HttpCallbacks callback) throws JSONException {
        JSONObject jsobj = new JSONObject();
        jsobj.put("mobile", mobile);
        jsobj.put("password", password);
        jsobj.put("captchaCode", code);
        jsobj.put("captchaUuid", uuid);
        // appId is the shared AppConfig.SIGN_KEY, the same value the app statistic and login
        // message requests send.
        jsobj.put("appId", AppConfig.SIGN_KEY);

        jsobj.put("deviceId", StringUtils2.getDeviceId(userSession));
        // Joins model and OS version with three spaces, for example "phone model:X   android
        // version:11".
        jsobj.put("deviceModel", "phone model:" + StringUtils2.getDeviceModel() + "   android version:" + StringUtils2.getSystemVersion());

        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/api/encodeCaptchaLogin", jsobj.toString(), callback);
    }

    /**
     * 登录（手机号、验证码）
     */
    public void smsLogin(Context context, String mobile, String smsCode, HttpCallbacks callback) throws JSONException {
        JSONObject jsobj = new JSONObject();
        jsobj.put("mobile", mobile);
        jsobj.put("smsCode", smsCode);
        jsobj.put("appId", AppConfig.SIGN_KEY);
        // Unlike captchaLogin, this body also carries phonetype, packageName and appversion.
        jsobj.put("phonetype", "Android");
        jsobj.put("packageName", StringUtils2.getPackageName(context));
        jsobj.put("appversion", StringUtils2.getVersionName(context));
        jsobj.put("deviceId", StringUtils2.getDeviceId(userSession));
        jsobj.put("deviceModel", "phone model:" + StringUtils2.getDeviceModel() + "   android version:" + StringUtils2.getSystemVersion());

        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/api/encodeSmslogin", jsobj.toString(), callback);
    }

    /**
     * 登录后绑定
     */
    public void bindLoggedInMobile(Context context, String loginParams, HttpCallbacks callback) throws JSONException {
        // The caller's loginParams string is posted as the body without changes.
        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/api/loginedBind", loginParams.toString(), callback);
    }

    /**
     * 重置密码
     */
    public void resetPassword(Context context, String mobile, String smsCode, String newPW, HttpCallbacks callback) throws JSONException {
        JSONObject jsobj = new JSONObject();
        // Carries no appId or deviceId, unlike the two login methods.
        jsobj.put("mobile", mobile);
        jsobj.put("newPW", newPW);
        jsobj.put("smsCode", smsCode);
        jsobj.put("packageName", StringUtils2.getPackageName(context));
        jsobj.put("appversion", StringUtils2.getVersionName(context));
        jsobj.put("phonetype", "Android");

        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/password/encodeReset", jsobj.toString(), callback);
    }

    /**
     * 第三方登录
     */
    public void thirdLogin(Context context, JSONObject jsobj, HttpCallbacks callback) throws JSONException {
        // The caller builds the whole body; nothing is put here, although JSONException is still
        // declared.
        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/api/thirdLogin", jsobj.toString(), callback);
    }

    /**
     * 解绑第三方登录
     */
    public void unbindPlatform(Context context, String platformname, HttpCallbacks callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("platformname", platformname);

        // platformname is the only value sent, as a form parameter.
        HttpUtil.postWithParams(context, AppConfig.API_V3_URL + "/api/unbind", hashMap, callback);
    }
}
