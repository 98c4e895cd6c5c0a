/*
 * Serves as the AndPermission rationale: it lists the requested permissions in readable form, one
 * per line, inside the app's rationale string and asks the user whether to continue the request.
 */
package com.zenlator.jtgj.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.zenlator.jtgj.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class PermissionRationaleHandler implements Rationale<List<String>> {

    @Override
    public void showRationale(final Context context, List<String> permissions, final RequestExecutor executor) {
        String message = context.getString(R.string.message_permission_rationale,
                TextUtils.join("\n", com.yanzhenjie.permission.runtime.Permission.transformText(context, permissions)));
        // Not cancelable, so the dialog closes only through a button, and each button calls either
        // execute or cancel on the pending request.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("继续", (dialog, which) -> executor.execute())
                .setNegativeButton("取消", (dialog, which) -> executor.cancel())
                .show();
    }

}
