/*
 * Requests Android runtime permissions through AndPermission and reports the outcome through
 * PermissionCallback. Below Android 6.0 runtime permissions do not exist, so the callback is told
 * they are granted at once, and permissions already held are reported granted without a request.
 * When a request is denied and at least one requested permission was refused with "don't ask
 * again", a dialog showing the callback's rationale appears first, and either of its buttons leads
 * to onDenied.
 */
package com.zenlator.jtgj.util;

import android.content.Context;
import android.os.Build;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class PermissionUtils2 {

    private static PermissionHelper requestHelper;

    /**
     * 请求单一权限
     */
    public static void requestSinglePermission(final Context context, String permission) {
        // Does nothing below 6.0; on newer versions the handlers below do not pass the outcome
        // back, so the caller learns nothing about the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context)
                    .runtime()
                    .permission(permission)
                    .onGranted(permissions -> {
                    })
                    .onDenied(permissions -> AndPermission.hasAlwaysDeniedPermission(context, permissions))
                    .rationale((rationaleContext, data, executor) -> {
                    })
                    .start();
        }
    }

    public static void requestPermissions(Context context, final PermissionCallback callback, String... permissions) {

        requestHelper = new PermissionHelper(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Short-circuits when everything is already granted: no prompt or dialog appears, and
            // onGranted runs before this method returns.
            if (AndPermission.hasPermissions(context, permissions)) {
                // 已拥有权限
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }

            AndPermission.with(context)
                    .runtime()
                    .permission(permissions)
                    .onGranted(granted -> {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    })
                    .onDenied(denied -> {
                        // 如果用户勾选了“不再提示”权限，自定义弹窗提醒打开权限
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            // Not cancelable by back or by touching outside, so onDenied is
                            // reached only through one of the two buttons; with a null callback
                            // the message is empty.
                            new QMUIDialog.MessageDialogBuilder(context)
                                    .setTitle("权限申请")
                                    .setMessage(callback != null ? callback.getRationale() : "")
                                    .addAction("取消", (dialog, index) -> {
                                        dialog.dismiss();
                                        if (callback != null) {
                                            callback.onDenied(denied);
                                        }
                                    })
                                    .addAction("确定", (dialog, index) -> {
                                        dialog.dismiss();
                                        if (callback != null) {
                                            callback.onDenied(denied);
                                        }
                                    }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                        } else if (callback != null) {
                            callback.onDenied(denied);
                        }
                    })
                    .start();
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    public interface PermissionCallback {

        void onGranted();

        /**
         * Consulted only when a permission was permanently refused, as the message of the
         * explanatory dialog.
         */
        String getRationale();

        void onDenied(List<String> permissions);
    }

}
