/*
 * Wraps the app-level HTTP endpoints under AppConfig.API_V3_URL: usage statistics and click
 * reporting, message and function lists, head image fetch and upload, login messages, QR-code
 * login and update checks. The constructor builds a PrefsStore on the given context and calls
 * init() on it, and the methods then read session values such as getSjhm(), getJtbm(),
 * getDeptId(), getUserId() and getUuid() from that store. Most methods only assemble a URL, a
 * parameter map or a JSON body and pass it to HttpUtil with the caller's HttpCallbacks.
 * fetchHeadImage and checkAppUpdate instead supply their own ResponseCallback, which parses a
 * reply shaped as {code, data} and writes the results back into the PrefsStore.
 */
package com.zenlator.jtgj.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.net.HttpUtil;
import com.zenlator.jtgj.service.UpdateAppService;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppApi {

    private Context appContext;
    /**
     * Session store that the methods read user and group values from; each AppApi instance creates
     * its own PrefsStore rather than sharing one.
     */
    private PrefsStore userSession;

    public AppApi(Context context) {
        appContext = context;
        userSession = new PrefsStore(appContext);
        // init() runs here, once, before any method below calls a getter on the store.
        userSession.init();
    }

    /**
     * 上报应用统计信息
     */
    public void reportAppStatistic(Context context, HttpCallbacks callback) throws JSONException {
        // The puts are not wrapped in try/catch, so a JSONException reaches the caller through the
        // throws clause, unlike reportClick.
        JSONObject jsobj = new JSONObject();
        jsobj.put("apnstopic", StringUtils2.getPackageName(context));
        jsobj.put("appdisplayname", "集团通讯录");
        jsobj.put("appname", "集团通讯录");
        jsobj.put("appversion", StringUtils2.getVersionName(context));
        // Three tagged values joined by commas; for example sjhm "138", jtbm "J1" and deptId "5"
        // give "CH138,JTJ1,BM5", and a null getter result appears as the text "null".
        jsobj.put("channels", "CH" + userSession.getSjhm() + ",JT" + userSession.getJtbm() + ",BM" + userSession.getDeptId());
        jsobj.put("deviceid", StringUtils2.getDeviceId(userSession));
        jsobj.put("devicemodel", StringUtils2.getDeviceModel());
        jsobj.put("deviceprofile", "dev");
        jsobj.put("devicetype", "android");
        jsobj.put("deviceversion", StringUtils2.getSystemVersion());
        jsobj.put("mobile", userSession.getSjhm());
        jsobj.put("phonemodel", "android");
        jsobj.put("phoneversion", StringUtils2.getSystemVersion());

        // userId and appId travel in the query string, not in the JSON body, and are appended as
        // they stand, so they must already be safe to place in a URL.
        HttpUtil.postBody(
                context,
                AppConfig.API_V3_URL + "/api/appstatistic?userId=" + userSession.getUserId() + "&appId=" + AppConfig.SIGN_KEY,
                jsobj.toString(),
                callback);
    }

    /**
     * 获取消息列表
     */
    public void listCmsTz(Context context, String page, String limit, String funcValue, HttpCallbacks callback) {
        // page, limit and funcValue are concatenated raw into the query in that order, so callers
        // pass values that need no encoding.
        HttpUtil.get(context, AppConfig.API_V3_URL + "/cms/cmstz/page?page=" + page + "&limit=" + limit + "&funcValue=" + funcValue, callback);
    }

    /**
     * 获取应用列表
     */
    public void listCmsFunctions(Context context, HttpCallbacks callback) {
        HttpUtil.get(context, AppConfig.API_V3_URL + "/cms/function/list", callback);
    }

    /**
     * 刷新头像图片
     */
    public void fetchHeadImage(Context context, HeadUrlCallback callback) {
        // Uses its own callback instead of a caller's HttpCallbacks; on failure the error is only
        // logged and the HeadUrlCallback is never invoked.
        HttpUtil.get(context, AppConfig.API_V3_URL + "/head/get", new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                Log.e("getHeadFailure", "" + e);
            }

            @Override
            public void onResponse(String response) {
                Log.e("getHeadResponse", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Only code 0 is handled; optInt returns 0 when "code" is missing, so such a
                    // reply is also treated as success.
                    if (jsonObject.optInt("code") == 0) {
                        // getJSONObject throws when "data" is absent; the catch below absorbs it,
                        // so nothing is stored and the callback is not called.
                        jsonObject = jsonObject.getJSONObject("data");
                        // The session is updated before the callback runs, so the callback's code
                        // sees the new head url already stored.
                        userSession.setHead(jsonObject.optString("url"));
                        // A null callback is allowed; the url is still saved in the session.
                        if (callback != null) {
                            callback.onHeadUrl(jsonObject.optString("url"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取登录消息
     */
    public void getLoginMessage(Context context, HttpCallbacks callback) {
        Map map = new HashMap();
        map.put("mobile", userSession.getSjhm());
        map.put("appId", AppConfig.SIGN_KEY);
        HttpUtil.getWithParams(context, AppConfig.API_V3_URL + "/api/loginMessage", map, callback);
    }

    public void getQrLoginInfo(Context context, String uuid, HttpCallbacks callback) {
        HttpUtil.get(context, AppConfig.API_V3_URL + "/QRCodeLogin/info/" + uuid, callback);
    }

    /**
     * 扫码登录
     */
    public void verifyQrLogin(Context context, HttpCallbacks callback) {
        // The uuid comes from the session, not from a parameter, so it must have been stored
        // before this call; mobile is appended as the only query value.
        HttpUtil.get(context, AppConfig.API_V3_URL + "/QRCodeLogin/verify/" + userSession.getUuid() + "?mobile=" + userSession.getSjhm(), callback);
    }

    /**
     * 软件更新
     */
    public void checkAppUpdate(Context context, ProgressDialog progressDialog) {
        String app = "?app=" + StringUtils2.getPackageName(context) + "&app_type=android";
        HttpUtil.get(context, AppConfig.API_V3_URL + "/api/appbbxx/get" + app, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                // The progress dialog is dismissed first in both the failure and the response
                // path, so it never stays open after the request ends.
                progressDialog.dismiss();
                Log.e("updateAppFailure", "" + e);
            }

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("updateAppResponse1", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.optInt("code") == 0) {
                        final JSONObject js = jsonObject.getJSONObject("data");
                        // appUrl and dex are saved whenever code is 0, even when no newer version
                        // is offered.
                        userSession.setAppUrl(js.optString("appUrl"));
                        userSession.setDex(js.optString("dex"));
                        // isNewVersion compares the installed versionName with the server's
                        // "version"; only a true result shows the dialog, otherwise a toast
                        // reports the app is current.
                        if (StringUtils2.isNewVersion(StringUtils2.getVersionName(context), js.optString("version"))) {
                            String bz;
                            // An empty "bz" falls back to a fixed default message for the dialog
                            // body.
                            if (StringUtils2.isEmpty(js.optString("bz")))
                                bz = "有新版本更新";
                            else
                                bz = js.optString("bz");
                            new QMUIDialog.MessageDialogBuilder(context).setTitle("版本更新")
                                    .setMessage(bz)
                                    .addAction("取消", (dialog, i) -> {
                                        dialog.dismiss();
                                    })
                                    .addAction("更新", (dialog, i) -> {
                                        dialog.dismiss();
                                        //更新app
                                        Intent updateAppIntent = new Intent(context, UpdateAppService.class);
                                        updateAppIntent.putExtra("url", js.optString("appUrl"));
                                        updateAppIntent.putExtra("version", StringUtils2.getVersionCode(context));
                                        context.startService(updateAppIntent);
                                    }).show();
                        } else {
                            Toast.makeText(context, "当前是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the head url string that fetchHeadImage has just saved to the session.
     */
    public interface HeadUrlCallback {
        void onHeadUrl(String bean);
    }

    /**
     * 点击统计
     */
    public void reportClick(Context context, String action, String param, HttpCallbacks callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("jtbm", userSession.getJtbm());
            jsonObject.put("mobile", userSession.getSjhm());
            jsonObject.put("param", param);
            jsonObject.put("device", "android");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/api/appclickstatistic", jsonObject.toString(), callback);
    }

    /**
     * 用户头像修改上传
     */
    public void uploadHeadImage(Context context, File file, String name, String isCompressed, HttpCallbacks callback) {
        Map map = new HashMap();
        map.put("file", name);
        map.put("isCompressed", isCompressed);
        // Besides the file part, the parameter map carries a "file" entry holding name and the
        // isCompressed flag.
        HttpUtil.postFileWithParams(context, AppConfig.API_V3_URL + "/head/upload", file, "file", "file", map, callback);
    }
}
