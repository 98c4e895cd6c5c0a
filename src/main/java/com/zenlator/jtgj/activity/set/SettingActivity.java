/*
 * Settings screen that runs account, cache, contact-sync and caller-display options from one click
 * handler. onCreate binds the views and builds the progress dialog, the database helper and the
 * API helpers. onResume then matches the two caller-display switches to the stored preferences,
 * and turns both off when overlay permission is missing. Turning a switch on first asks for
 * runtime permissions and, if overlay permission is still missing, opens the system overlay
 * settings screen; that screen's result comes back to onActivityResult, and pendingSwitch says
 * which switch started it. The contact refresh fetches an encoded payload, stores it, and builds a
 * region-choice dialog whose confirm step saves the chosen regions. prefsStore and activity are
 * not declared here, so they come from BaseActivity.
 */
package com.zenlator.jtgj.activity.set;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leancloud.AVInstallation;
import cn.leancloud.push.PushService;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.activity.webH5.WebViewActivity;
import com.zenlator.jtgj.api.ContactApi;
import com.zenlator.jtgj.api.UserApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.Base64Utils;
import com.zenlator.jtgj.util.CacheCleaner;
import com.zenlator.jtgj.util.PermissionUtils3;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.ContactUpdateDialog;
import com.zenlator.jtgj.view.CustomToastDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for the overlay settings screen;
     * onActivityResult reacts only to this code.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 100;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_updateAddress)
    LinearLayout llUpdateAddress;
    @BindView(R.id.ll_changepwd)
    LinearLayout llChangepwd;
    @BindView(R.id.ll_forgotpwd)
    LinearLayout llForgotpwd;
    @BindView(R.id.ll_unbindphone)
    LinearLayout llUnbindphone;
    @BindView(R.id.ll_clearcache)
    LinearLayout llClearcache;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_clearcache)
    TextView tvClearcache;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.sw_inCallShow)
    Switch sw_inCallShow;
    @BindView(R.id.sw_outCallShow)
    Switch sw_outCallShow;
    @BindView(R.id.ll_privacy)
    LinearLayout ll_privacy;
    @BindView(R.id.ll_record)
    LinearLayout ll_record;

    /**
     * Set by each switch tap just before a permission request. When the overlay screen returns,
     * this value picks which flag to enable. It is only 0 or 1; any value other than 0 is treated
     * as outgoing display.
     */
    private int pendingSwitch = 0;      // 0：来电显示，1：去电显示
    /**
     * This first dialog shows the contact fetch. Later insert steps assign fresh instances to this
     * same field, so the field always holds the most recently created dialog.
     */
    private ProgressDialog progressDialog;
    private MyDB contactDb;
    private ContactApi contactApi;
    private UserApi userApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        contactDb = new MyDB(activity);
        contactApi = new ContactApi(activity);
        userApi = new UserApi(activity);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored flags are trusted only while overlay permission is held. If the user revoked
        // it in system settings, both flags are written false, so a stale "on" preference cannot
        // outlive the permission.
        boolean hasFloatPermission = hasOverlayPermission(activity);
        if (hasFloatPermission) {
            sw_inCallShow.setChecked(prefsStore.isInCallShow());
            sw_outCallShow.setChecked(prefsStore.isOutCallShow());
        } else {
            prefsStore.setInCallShow(hasFloatPermission);
            prefsStore.setOutCallShow(hasFloatPermission);
            sw_inCallShow.setChecked(hasFloatPermission);
            sw_outCallShow.setChecked(hasFloatPermission);
        }

    }

    /**
     * If reading the cache size throws, the exception is only printed and the cache label keeps
     * whatever text the layout gave it.
     */
    private void initView() {
        tvVersion.setText(StringUtils2.getAppVersion(activity));
        tvUpdate.setText(prefsStore.getUpdateText());
        try {
            tvClearcache.setText(CacheCleaner.getCacheSizeText(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断悬浮窗权限
     * <p>
     * Android 4.4+ 反射调用 AppOpsManager.checkOp()
     */
    public static boolean hasOverlayPermission(Context context) {
        // From KitKat on, the answer comes from the app-op check below with op code 24. Before
        // KitKat, a single bit of the application flags is tested instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return checkAppOp(context, 24);
        } else {
            // 4.4 以下通过 ApplicationInfo 的 flags 判断
            return (context.getApplicationInfo().flags & 0x08000000) == 0x08000000;
        }
    }

    /**
     * Calls AppOpsManager.checkOp by reflection on the manager's runtime class. It passes
     * Binder.getCallingUid(), which is the app's own uid when not serving a binder call, along
     * with the package name. It returns true only for MODE_ALLOWED; any reflection or invocation
     * exception, and any API level below 19, yields false.
     */
    public static boolean checkAppOp(Context context, int op) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class appOpsManagerClass = Class.forName(appOpsManager.getClass().getName());
                Method method = appOpsManagerClass.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int property = (int) method.invoke(appOpsManager, op, Binder.getCallingUid(), context.getPackageName());
                Log.e("399", " property: " + property);
                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            Log.e("399", "Below API 19 cannot invoke!");
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If overlay permission is still missing on return, nothing is written. The switch then
        // keeps the unchecked state it was given when tapped.
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            if (hasOverlayPermission(this)) {
                // Only incoming display gets the lock-screen tip after the permission is granted
                // here. Outgoing display just stores its flag.
                if (pendingSwitch == 0){
                    prefsStore.setInCallShow(true);
                    sw_inCallShow.setChecked(prefsStore.isInCallShow());
                    showLockScreenTip();
                } else {
                    prefsStore.setOutCallShow(true);
                    sw_outCallShow.setChecked(prefsStore.isOutCallShow());
                }
                startCallerServiceIfNeeded();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_updateAddress, R.id.ll_changepwd, R.id.ll_forgotpwd, R.id.ll_unbindphone, R.id.ll_clearcache, R.id.ll_logout, R.id.sw_inCallShow, R.id.sw_outCallShow, R.id.ll_privacy, R.id.ll_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_updateAddress:
                updateContacts();
                break;
            case R.id.ll_changepwd:
                // Password state 1 opens the change screen and 0 offers to set a password first.
                // Any other value makes the tap do nothing.
                if (prefsStore.getPasswordState() == 1) {
                    startActivity(new Intent(activity, ChangePwActivity.class));
                } else if (prefsStore.getPasswordState() == 0) {
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage("您还没有设置过密码!")
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction("设置", (dialog, index) -> {
                                onSetPwConfirm(dialog, index);
                            })
                            .show();
                }

                break;
            case R.id.ll_forgotpwd:
                if (prefsStore.getPasswordState() == 1) {
                    // The stored phone number travels under the extra key "sjhm", the same key the
                    // set-password screens receive.
                    startActivity(new Intent(activity, ForgotPwActivity.class).putExtra("sjhm", prefsStore.getPhoneNumber()));
                } else if (prefsStore.getPasswordState() == 0) {
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage("您还没有设置过密码!")
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction("设置", (dialog, index) -> {
                                onSetPwConfirmAlt(dialog, index);
                            })
                            .show();
                }
                break;
            // Tapping this row is accepted by the handler but does nothing.
            case R.id.ll_unbindphone:
                break;
            case R.id.ll_clearcache:
                new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("提示")
                        .setMessage("确定要清除缓存吗？")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            clearCache(dialog, index);
                        })
                        .show();
                break;
            case R.id.ll_logout:
                new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("提示")
                        .setMessage("确定要退出登录吗?")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            logout(dialog, index);
                        })
                        .show();
                break;
            // Tapping while enabled just clears the flag. Tapping while disabled starts the
            // permission flow instead, and the flag becomes true only inside onGranted, or later
            // in onActivityResult after the overlay screen.
            case R.id.sw_inCallShow:
                pendingSwitch = 0;
                if (prefsStore.isInCallShow()) {
                    prefsStore.setInCallShow(false);
                } else {
                    requestPermissionsWithCallback("开启来电显示请求使用读取通话记录权限、拨打电话权限，是否允许？",
                            new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE},
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // With runtime permissions granted but overlay permission
                                    // absent, the flag is left false. The overlay settings screen
                                    // is opened, and onActivityResult finishes the job using
                                    // pendingSwitch.
                                    if (!hasOverlayPermission(activity)) {
                                        // 跳转到权限设置界面
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                                    } else {
                                        prefsStore.setInCallShow(true);
                                        showLockScreenTip();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                }

                                @Override
                                public void onPermanentlyDenied(List<String> permanentlyDeniedPermissions) {
                                }
                            });
                }
                // The switch is reset to the stored flag rather than left in the state the tap
                // gave it. So when the tap only starts a permission request, the switch shows
                // whatever the flag holds right now.
                sw_inCallShow.setChecked(prefsStore.isInCallShow());
                break;
            case R.id.sw_outCallShow:
                pendingSwitch = 1;
                if (prefsStore.isOutCallShow()){
                    prefsStore.setOutCallShow(false);
                } else {
                    // Unlike the incoming path, a successful grant here never shows the
                    // lock-screen tip.
                    requestPermissionsWithCallback(AppConfig.APP_NAME + "开启去电显示请求使用读取通话记录权限、拨打电话权限，是否允许？",
                            new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS},
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    if (!hasOverlayPermission(activity)) {
                                        // 跳转到权限设置界面
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                                    } else {
                                        prefsStore.setOutCallShow(true);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                }

                                @Override
                                public void onPermanentlyDenied(List<String> permanentlyDeniedPermissions) {
                                }
                            });
                }

                sw_outCallShow.setChecked(prefsStore.isOutCallShow());
                break;
            case R.id.ll_privacy:
                startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", AppConfig.PRIVACY_URL));
                break;
            case R.id.ll_record:
                startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", "https://beian.miit.gov.cn"));
                break;
        }
    }

    private void onSetPwConfirm(QMUIDialog dialog, int index) {
        dialog.dismiss();
        startActivity(new Intent(activity, SetPwActivity.class).putExtra("sjhm", prefsStore.getPhoneNumber()));
    }

    /**
     * The session fields in prefsStore are cleared first and synchronously, so they are reset
     * whatever the IM logout callback later reports. After that come unsubscribing from the three
     * push channels, the IM logout, and a background save of the current installation record.
     * Finally it finishes this screen and opens IndexTabActivity with the extra exit=true.
     */
    private void logout(QMUIDialog dialog, int index) {
        dialog.dismiss();
        prefsStore.setLoggedIn(false);
        prefsStore.setSessionToken("");
        prefsStore.setUserName("");
        prefsStore.setUserAvatar("");

        PushService.unsubscribe(activity, "CH");
        PushService.unsubscribe(activity, "JT");
        PushService.unsubscribe(activity, "BM");

        // Both IM callbacks only log. A failed IM logout does not stop the local logout or the
        // navigation below.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.e("onError", desc);
            }

            @Override
            public void onSuccess() {
                Log.e("onSuccess", "im退出登录");
            }
        });

        AVInstallation.getCurrentInstallation().saveInBackground();
        finish();
        Intent intent = new Intent(activity, IndexTabActivity.class);
        intent.putExtra("exit", true);
        startActivity(intent);
    }

    private void clearCache(QMUIDialog dialog, int index) {
        dialog.dismiss();
        CacheCleaner.clearCache(activity);
        // The label is set to "0K" directly rather than measured again after clearing.
        tvClearcache.setText("0K");
    }

    private void onSetPwConfirmAlt(QMUIDialog dialog, int index) {
        dialog.dismiss();
        startActivity(new Intent(activity, SetPwActivity.class).putExtra("sjhm", prefsStore.getPhoneNumber()));
    }

    /**
     * Fetches the contact payload and dismisses the fetch dialog on both failure and response. A
     * body is used only when its code is 0. In that case the data field is Base64-decoded into
     * JSON with "contact" and "dept" arrays. A non-JSON body or missing arrays end in the
     * JSONException catch, with only a stack trace printed.
     */
    private void updateContacts() {
        progressDialog.setMessage("正在获取通讯录中...");
        progressDialog.show();
        contactApi.encodeContact(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("getContactsFailure", e + "");
            }

            @Override
            public void onResponse(String responseBody) {
                progressDialog.dismiss();
                Log.e("getContactsResponse", responseBody + "");
                try {
                    JSONObject jsonObject = new JSONObject(responseBody.toString());
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        String decrypt = jsonObject.optString("data");
                        decrypt = Base64Utils.decode(decrypt);
                        JSONObject data = new JSONObject(decrypt);
                        JSONArray contact = data.getJSONArray("contact");
                        JSONArray dept = data.getJSONArray("dept");
                        // A non-empty contact list is inserted right away, before any region
                        // choice, with a new progress dialog handed to the database for it to
                        // manage.
                        if (contact.length() > 0) {
                            progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            progressDialog.setMessage("正在更新通讯录...");
                            progressDialog.show();
                            contactDb.insertContact(contact.toString(), dept.toString(), progressDialog);
                        }
                        // Keeps each non-empty dept name once, and only for entries whose pid
                        // equals their jtbm. For example, entries {A,pid 1,jtbm 1}, {A,pid 1,jtbm
                        // 1} and {B,pid 2,jtbm 1} give ["A"].
                        List<String> deptList = new ArrayList<>();
                        for (int i = 0; i < dept.length(); i++) {
                            JSONObject item = dept.getJSONObject(i);
                            if (!deptList.contains(item.optString("name")) && !StringUtils2.isNullOrEmpty(item.optString("name")) && item.optString("pid").equals(item.optString("jtbm"))) {
                                deptList.add(item.optString("name"));
                            }
                        }

                        // Slot 0 is the select-all entry, so both arrays are one longer than
                        // deptList, and every slot starts checked. For example, deptList [A,B]
                        // gives qyArray ["全选","A","B"] and checkedArray [true,true,true].
                        String[] qyArray = new String[deptList.size() + 1];
                        boolean[] checkedArray = new boolean[deptList.size() + 1];

                        qyArray[0] = "全选";
                        checkedArray[0] = true;
                        for (int i = 1; i <= deptList.size(); i++) {
                            qyArray[i] = deptList.get(i - 1);
                            checkedArray[i] = true;
                        }

                        ContactUpdateDialog dialog = new ContactUpdateDialog(activity);
                        dialog.setTitleText("请选择你所要下载的区域")
                                .setMultiChoiceItems(qyArray, checkedArray, (parent, itemView, which, id) -> {
                                    CheckBox CBItem = (CheckBox) itemView.findViewById(R.id.cb);
                                    boolean isChecked1 = CBItem.isChecked();
                                    // Tapping select-all sets every slot, itself included, to the
                                    // opposite of its own current box state and redraws the list.
                                    // Tapping any other row flips only that row's box and array
                                    // slot, and leaves slot 0 unchanged.
                                    if (which == 0) {
                                        Arrays.fill(checkedArray, !isChecked1);
                                        dialog.refreshList();
                                    } else {
                                        CBItem.setChecked(!isChecked1);
                                        checkedArray[which] = !isChecked1;
                                    }
                                })
                                .setPositiveListener(() -> saveSelectedContacts(qyArray, checkedArray, contact, dept, dialog))
                                .setNegativeListener(() -> dialog.dismiss());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Walks from index 1 so the select-all slot is never saved as a region. For example, qyList
     * ["全选","A","B"] with checkedList [true,false,true] stores [{"qy":"B"}]. The full contact and
     * dept arrays are passed to insertContact; the selection affects only the stored
     * contact-department preference.
     */
    private void saveSelectedContacts(String[] qyList, boolean[] checkedList, JSONArray allContacts, JSONArray allDept, ContactUpdateDialog dialog) {
        JSONArray checkedDepts = new JSONArray();
        for (int i = 1; i < qyList.length; i++) {
            if (checkedList[i]) {
                JSONObject json = new JSONObject();
                try {
                    json.put("qy", qyList[i]);
                    checkedDepts.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (checkedDepts.length() != 0) {
            prefsStore.setContactDept(checkedDepts.toString());
            if (allContacts.length() > 0) {
                progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                progressDialog.setMessage("正在更新通讯录...");
                progressDialog.show();
                contactDb.insertContact(allContacts.toString(), allDept.toString(), progressDialog);
            }
        } else {
            Toast.makeText(activity, "请选择你要下载的区域", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }


    /**
     * 提示用户前往设置开启本应用的锁屏显示与自启动功能。
     */
    private void showLockScreenTip() {
        // Once the user has chosen "忽略", the tip never shows again. Choosing "去开启" opens the app
        // settings without setting the flag, so the tip can appear again on the next enable.
        if (prefsStore.isLockScreenTipShown()) return;
        new CustomToastDialog(activity, "为保证来电显示在锁屏情况下正常显示请前往设置打开本应用的 [锁屏显示] 功能，如果您希望开机之后就能使用来电显示，请前往设置打开本应用的 [自启动] 功能。", new CustomToastDialog.ButtonCallback() {
            @Override
            public void onSubmit() {
                PermissionUtils3.openAppSettings(activity);
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onCancel() {
                prefsStore.setLockScreenTipShown(true);
            }
        }).setTitleText("系统提示").setSubmitText("去开启").setCancelText("忽略").show();
    }


}
