/*
 * Asks the server for this app's latest release record and, when StringUtils2.isNewVersion rates
 * the server version above the installed one, shows a dialog whose confirm action starts
 * UpdateAppService with the download URL. getInstance stores the caller's context in a static
 * field before the lazily built singleton's constructor reads it to open a PrefsStore, so that
 * field must be set before construction. checkForUpdate shows a progress dialog, sends an HTTP
 * GET, and dismisses the dialog on either outcome. On a zero result code it saves the returned URL
 * and dex value before choosing between the update dialog and a toast.
 */
package com.zenlator.jtgj.util;

import android.app.Activity;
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

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class AppUpdateChecker {

    private static AppUpdateChecker instance;
    private PrefsStore downloader;
    /**
     * Overwritten on every getInstance call, even when the singleton already exists, so dialogs
     * and toasts use the most recent caller's context.
     */
    private static Context appContext;

    public static AppUpdateChecker getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (AppUpdateChecker.class) {
                instance = new AppUpdateChecker();
            }
        }
        return instance;
    }

    /**
     * Reads appContext, so it depends on getInstance having stored a context first; direct
     * construction uses whatever context was stored last.
     */
    public AppUpdateChecker() {
        this.downloader = new PrefsStore(appContext);
        downloader.init();
    }

    public void checkForUpdate() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(appContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.show();

            String appName = StringUtils2.getAppName(appContext);
            String parameters = "?app=" + appName + "&app_type=android";
            String sUrl = AppConfig.API_V3_URL + "/api/appbbxx/get" + parameters;
            HttpUtil.get(appContext, sUrl, new HttpCallbacks.ResponseCallback() {

                @Override
                public void onFailure(Call call, Exception e) {
                    progressDialog.dismiss();
                    Log.e("updateAppFailure", e + "");
                }

                @Override
                public void onResponse(String result) {
                    progressDialog.dismiss();
                    Log.e("updateAppResponse", result + "");

                    try {
                        JSONObject json = new JSONObject(result.toString());
                        // Any non-zero code ends handling with no dialog or toast, and the stored
                        // URL and dex are left unchanged.
                        if (json.optInt("code") == 0) {
                            JSONObject data = json.getJSONObject("data");
                            // Saved before the activity check below, so these values are stored
                            // even when no dialog can be shown.
                            downloader.setAppUrl(data.optString("appUrl"));

                            downloader.setDex(data.optString("dex"));

                            // The context given to getInstance must be an Activity here; otherwise
                            // the cast throws ClassCastException, which the JSONException handler
                            // does not catch.
                            Activity activity = (Activity) appContext;
                            // Showing a dialog on a finishing or destroyed activity would fail, so
                            // handling stops before any UI is built.
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                Log.e("versionUtil", "因为activity 不存在了");
                                return;
                            }

                            Boolean isUpdate = StringUtils2.isNewVersion(StringUtils2.getVersionName(appContext), data.optString("version"));
                            if (isUpdate) {
                                new QMUIDialog.MessageDialogBuilder(appContext)
                                        .setTitle("提示")
                                        .setMessage("有新版本更新")
                                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                                        .addAction("更新", (dialog, index) -> {
                                            dialog.dismiss();
                                            Intent updateIntent = new Intent(appContext, UpdateAppService.class);
                                            updateIntent.putExtra("url", data.optString("appUrl"));
                                            // This extra carries the installed app's version, not
                                            // the server version compared above.
                                            updateIntent.putExtra("version", StringUtils2.getAppVersion(appContext));
                                            appContext.startService(updateIntent);
                                        }).show();
                                // Runs right after show() returns, not when the user picks an
                                // action; the next getInstance then builds a fresh checker and
                                // PrefsStore.
                                instance = null;
                            } else {
                                Toast.makeText(appContext, "当前是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
