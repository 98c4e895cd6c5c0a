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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context)
                    .b()
                    .d(permission)
                    .a(permissions -> {
                    })
                    .c(permissions -> AndPermission.j(context, permissions))
                    .b((rationaleContext, data, executor) -> {
                    })
                    .start();
        }
    }

    public static void requestPermissions(Context context, final PermissionCallback callback, String... permissions) {

        requestHelper = new PermissionHelper(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AndPermission.t(context, permissions)) {
                // 已拥有权限
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }

            AndPermission.with(context)
                    .b()
                    .d(permissions)
                    .a(granted -> {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    })
                    .c(denied -> {
                        // 如果用户勾选了“不再提示”权限，自定义弹窗提醒打开权限
                        if (AndPermission.k(context, permissions)) {
                            new QMUIDialog.h(context)
                                    .M("权限申请")
                                    .R(callback.getRationale())
                                    .h("取消", (dialog, index) -> {
                                        dialog.dismiss();
                                        if (callback != null) {
                                            callback.onDenied(denied);
                                        }
                                    })
                                    .h("确定", (dialog, index) -> {
                                        dialog.dismiss();
                                        if (callback != null) {
                                            callback.onGranted();
                                        }
                                    }).C(false).D(false).N();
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

        String getRationale();

        void onDenied(List<String> permissions);
    }

}
