package com.zenlator.jtgj.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.umeng.analytics.MobclickAgent;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.api.AppApi;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.CustomToastDialog;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.AVInstallation;
import cn.leancloud.push.PushService;

/**
 * Base for the app's screens. onCreate caches the activity and an initialised PrefsStore (also
 * reachable as userInfo), and the class offers a loading tip, a runtime-permission flow that
 * reports to one callback per request, and the small jobs several screens share: opening a link,
 * reporting a click, signing in to IM, subscribing to push and starting the caller service.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    private static final int REQUEST_CODE_PERMISSIONS = 110;
    private static final int REQUEST_CODE_ENSURE = 111;
    private static final String CALLER_SERVICE = "com.zenlator.jtgj.service.CallerService";

    protected Activity activity;
    protected PrefsStore prefsStore;
    /** The same store as prefsStore, under the name some screens use. */
    protected PrefsStore userInfo;

    private QMUITipDialog loadingDialog;
    /**
     * Callback of the latest requestPermissionsWithCallback call. A second call before the system
     * answers replaces it, and only that caller hears the result.
     */
    private PermissionCallback permissionCallback;
    /** Listener of the latest ensurePermissions call; the same replacement rule applies. */
    private PermissionResultListener permissionResultListener;

    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> deniedPermissions);

        void onPermanentlyDenied(List<String> permanentlyDenied);
    }

    /**
     * Answer of ensurePermissions. onGranted2 gets the permissions granted and whether that is all
     * of them; onDenied gets the refused ones and whether the system will not ask again (never).
     */
    public interface PermissionResultListener {
        void onGranted2(List<String> granted, boolean all);

        void onDenied(List<String> denied, boolean never);
    }

    /**
     * Answer of requestStoragePermission. onAllowed: the app may write to shared storage.
     * onRefused: it may not, and the caller goes on with the app's own external folder, which
     * needs no permission.
     */
    public interface StorageRequestCallback {
        void onAllowed();

        void onRefused();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored there already find them.
        activity = this;
        prefsStore = new PrefsStore(this);
        prefsStore.init();
        userInfo = prefsStore;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    /** Shows a loading tip with msg; a second call replaces the first. */
    public void showLoading(String msg) {
        dismissLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(true);
        loadingDialog.show();
    }

    /** Closes the tip of showLoading, if one is open. */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** Opens url in the system browser. An empty url does nothing. */
    public void openBrowser(String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可以打开链接的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** openBrowser under the name the home tab uses. */
    public void openUrl(String url) {
        openBrowser(url);
    }

    /** Reports a click (action, with param such as the opened url) to the statistics endpoint. */
    public void uploadActionInfo(AppApi api, final String action, String param) {
        api.reportClick(this, action, param, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                Log.e(TAG, "reportClick " + action + " failed: " + e);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "reportClick " + action + ": " + response);
            }
        });
    }

    /**
     * Signs the stored user in to Tencent IM with the stored signature. Without both nothing is
     * tried. The outcome is only logged.
     */
    public void loginTim() {
        String userId = prefsStore.getUserId();
        String userSig = prefsStore.getUserSig();
        if (StringUtils2.isEmpty(userId) || StringUtils2.isEmpty(userSig)) {
            return;
        }
        try {
            V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "IM login failed: " + code + " " + desc);
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "IM login succeeded");
                }
            });
        } catch (LinkageError e) {
            // The IM SDK's native core is missing on this device or platform; chat stays offline.
            Log.e(TAG, "IM core not available: " + e);
        }
    }

    /**
     * Subscribes this device to the user's push channels, "CH" + mobile, "JT" + group code and
     * "BM" + department id, and saves the installation so the server knows them.
     */
    public void uploadInstallationInfo() {
        Class<? extends Activity> launcher = WZApplication.launcherActivity(this);
        PushService.subscribe(this, "CH" + prefsStore.getSjhm(), launcher);
        PushService.subscribe(this, "JT" + prefsStore.getJtbm(), launcher);
        PushService.subscribe(this, "BM" + prefsStore.getDeptId(), launcher);
        AVInstallation.getCurrentInstallation().saveInBackground();
    }

    /** What a login screen does once the user is signed in: the push subscriptions. */
    protected void afterLogin() {
        uploadInstallationInfo();
    }

    /**
     * Starts the caller-display service when incoming or outgoing caller display is switched on
     * and the service is not running yet.
     */
    public void startCallerServiceIfNeeded() {
        if (!prefsStore.isInCallShow() && !prefsStore.isOutCallShow()) {
            return;
        }
        if (isServiceRunning(CALLER_SERVICE)) {
            return;
        }
        Intent intent = new Intent().setClassName(this, CALLER_SERVICE);
        // From Android O a service started this way must call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the permissions not yet held, after a dialog that shows tip. All held: onGranted
     * at once. "拒绝" in the dialog: onDenied with the missing ones, without asking the system.
     * Otherwise the system's answer arrives in onRequestPermissionsResult.
     */
    public void requestPermissionsWithCallback(String tip, String[] permissions, final PermissionCallback callback) {
        this.permissionCallback = callback;
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        new CustomToastDialog(this, tip, new CustomToastDialog.ButtonCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onDenied(missing);
                }
            }

            @Override
            public void onSubmit() {
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
            }

            @Override
            public void onNeutral() {
            }
        }).setTitleText("系统提示").setSubmitText("允许").setCancelText("拒绝").show();
    }

    /**
     * Like requestPermissionsWithCallback, with the answer split the other way: all held gives
     * onGranted2(all, true) at once; "拒绝" in the dialog gives onDenied(missing, false); after the
     * system's answer the granted ones go to onGranted2 (all is true when none was refused) and
     * the refused ones to onDenied.
     */
    public void ensurePermissions(String tip, final PermissionResultListener listener, String... permissions) {
        this.permissionResultListener = listener;
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            List<String> all = new ArrayList<>();
            for (String permission : permissions) {
                all.add(permission);
            }
            listener.onGranted2(all, true);
            return;
        }
        new CustomToastDialog(this, tip, new CustomToastDialog.ButtonCallback() {
            @Override
            public void onCancel() {
                listener.onDenied(missing, false);
            }

            @Override
            public void onSubmit() {
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_ENSURE);
            }

            @Override
            public void onNeutral() {
            }
        }).setTitleText("系统提示").setSubmitText("允许").setCancelText("拒绝").show();
    }

    /**
     * Storage access for downloads. Held: onAllowed. Not held on Android 10 and later, where the
     * app writes to its own external folder without any permission: onRefused, without asking.
     * Earlier versions ask, then report onAllowed or onRefused.
     */
    public void requestStoragePermission(final StorageRequestCallback callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onAllowed();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.onRefused();
        } else {
            requestPermissionsWithCallback("需要存储权限来保存下载的文件，是否允许？", new String[]{permission},
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            callback.onAllowed();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            callback.onRefused();
                        }

                        @Override
                        public void onPermanentlyDenied(List<String> permanentlyDenied) {
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, and then no callback fires.
        if (requestCode == REQUEST_CODE_ENSURE && grantResults.length > 0 && permissionResultListener != null) {
            List<String> granted = new ArrayList<>();
            List<String> refused = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    refused.add(permissions[i]);
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (!granted.isEmpty()) {
                permissionResultListener.onGranted2(granted, refused.isEmpty());
            }
            if (!refused.isEmpty()) {
                permissionResultListener.onDenied(refused, never);
            }
            return;
        }
        if (requestCode != REQUEST_CODE_PERMISSIONS || grantResults.length == 0 || permissionCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionCallback.onGranted();
            return;
        }
        List<String> permanentlyDenied = new ArrayList<>();
        for (String permission : denied) {
            // After a denial, no rationale means the system will not ask again.
            if (!shouldShowRequestPermissionRationale(permission)) {
                permanentlyDenied.add(permission);
            }
        }
        permissionCallback.onDenied(denied);
        permissionCallback.onPermanentlyDenied(permanentlyDenied);
    }
}
