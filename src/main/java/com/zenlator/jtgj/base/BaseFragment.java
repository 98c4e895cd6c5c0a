/*
 * Gives fragments shared setup and UI helpers. onCreate captures the host activity and prepares a
 * PrefsStore. onResume and onPause report the activity to MobclickAgent. Toast and QMUITipDialog
 * helpers all build on that captured activity. Permission handling runs in two stages:
 * checkAndRequestPermissions collects the ungranted permissions, shows an explanation dialog and,
 * on consent, asks the system; onRequestPermissionsResult then sorts the answers and reports
 * through the callback stored by the latest check. Only the loading dialog is kept in a field;
 * each timed tip owns its dialog and closes it with a delayed Handler post.
 */
package com.zenlator.jtgj.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.analytics.MobclickAgent;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.view.CustomToastDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {
    protected PrefsStore appHelper;
    /**
     * Holds the dialog from the latest showLoadingTip; the timed tips never read or change it.
     */
    private QMUITipDialog tipDialog;
    /**
     * Assigned in onCreate, and every toast and dialog helper builds on it, so the helpers need
     * onCreate to have run first.
     */
    protected Activity activity;

    /**
     * Closes the dialog last opened by showLoadingTip; this field is only assigned there, so that
     * call must come first.
     */
    public void dismissTipDialog(){
        tipDialog.dismiss();
    }
    public void showLoadingTip(String msg, boolean cancelable){
        // A loading dialog still shown from an earlier call is closed before the new one
        // replaces it, so dismissTipDialog closes the only one left.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = new QMUITipDialog.Builder(activity)
                .setIconType(1)
                .setTipWord(msg)
                .create(cancelable);
        tipDialog.show();
    }


    // 请求码常量
    private static final int REQUEST_CODE_PERMISSIONS = 110;
    /**
     * Callback of the most recent checkAndRequestPermissions call; a later check replaces it, so
     * any result still pending from an earlier request is delivered to the newer callback.
     */
    private PermissionCallback permissionCallback;
    /**
     * Receives permission outcomes. After a system prompt with any refusal, onDenied and then
     * onPermanentlyDenied are both called.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied(List<String> deniedPermissions);
        void onPermanentlyDenied(List<String> permanentlyDenied);
    }
    /**
     * 检查并请求权限
     * @param permissionsListTip dialog的内容
     * @param permissions 检查的权限
     * @param callback 结果回调
     */
    public void checkAndRequestPermissions(String permissionsListTip,String[] permissions, PermissionCallback callback) {
        // Stored before any check so onRequestPermissionsResult can reach it once the system
        // answers.
        this.permissionCallback = callback;
        // Android 6.0 以上需要动态权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            // Only missing permissions are requested. For example, with CAMERA held and
            // RECORD_AUDIO missing, only RECORD_AUDIO is listed and later requested.
            if (deniedPermissions.size() != 0) {
                // 显示权限请求说明
                new CustomToastDialog(activity, permissionsListTip, new CustomToastDialog.ButtonCallback() {
                    @Override
                    public void onCancel() {
                        // Refusing in the explanation dialog reports the whole ungranted list
                        // through onDenied; the system is never asked and onPermanentlyDenied is
                        // not called.
                        if(callback!=null){
                            callback.onDenied(deniedPermissions);
                        }
                    }
                    @Override
                    public void onSubmit() {
                        // Uses the fragment's own requestPermissions, so the answer arrives in
                        // this fragment's onRequestPermissionsResult with the matching request
                        // code.
                        requestPermissions(deniedPermissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
                    }
                    @Override
                    public void onNeutral() {
                    }
                }).setTitleText("系统提示").setSubmitText("允许").setCancelText("拒绝").show();
            }else if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
        } else if (callback != null) {
            callback.onGranted();
        }
    }
    /**
     * 设置失败类型的托特
     *
     * @param msg          托特内容
     * @param duration     显示时间
     */
    public void showErrorTip(String msg, int duration){
        // A new dialog on each call, separate from the loading-dialog field, so several timed tips
        // can be open at once and each closes itself.
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(activity)
                .setIconType(3)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // duration is in milliseconds. The no-argument Handler binds to the calling thread's
        // looper, so call this from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, duration);
    }

    /**
     * 设置提示类型的托特
     *
     * @param msg          托特内容
     * @param duration     显示时间
     */
    public void showInfoTip(String msg, int duration){
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(activity)
                .setIconType(4)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // Closes this tip after duration milliseconds, in the same way as showErrorTip.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, duration);
    }

    /**
     * 长时间的Toast
     *
     * @param msg 提示内容
     */
    public void showLongToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间的Toast
     *
     * @param msg 提示内容
     */
    public void showShortToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * 设置成功类型的托特
     *
     * @param msg          托特内容
     * @param duration     显示时间
     */
    public void showSuccessTip(String msg,  int duration){
        // Same self-closing pattern as showErrorTip and showInfoTip, with a different icon type.
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(activity)
                .setIconType(2)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, duration);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate.
        activity = getActivity();
        // Built on the activity captured just above and initialised before subclasses can read it.
        appHelper = new PrefsStore(activity);
        appHelper.init();
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
         // Default content view; subclasses that need their own screen override this.
         return  inflater.inflate(R.layout.activity_base, container, false);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the report in onResume, so each visible period of the host activity is
        // reported.
        MobclickAgent.onPause(getActivity());
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes are left to the superclass.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // An empty result array leads to no callback at all.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // permissions and grantResults share indexes, so the name at i belongs to
                        // the result at i.
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                    }
                } else {
                    List<String> permanentlyDenied = new ArrayList<>();
                    for (String permission : deniedPermissions) {
                        // After a refusal, a false rationale answer counts as permanent. For
                        // example, if A and B are denied and rationale is true only for A, the
                        // callback gets onDenied([A, B]) and then onPermanentlyDenied([B]).
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            permanentlyDenied.add(permission);
                        }
                    }

                    if (permissionCallback != null) {
                        permissionCallback.onDenied(deniedPermissions);
                        // Called even when the list is empty, so receivers must handle an empty
                        // list.
                        permissionCallback.onPermanentlyDenied(permanentlyDenied);
                    }
                }
            }
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Delegates unchanged; the result handler above calls this, so a subclass override changes
        // which denials count as permanent.
        return super.shouldShowRequestPermissionRationale(permission);
    }
}
