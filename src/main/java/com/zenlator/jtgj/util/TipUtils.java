package com.zenlator.jtgj.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * A short tip with an icon of a QMUITipDialog type (2 success, 3 failure, 4 information) that
 * closes itself after 1.5 s; outside a running activity a plain toast.
 */
public class TipUtils {

    public static void showTip(Context context, String msg, int iconType) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        final Activity activity = (Activity) context;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isDestroyed() && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }, 1500);
    }
}
