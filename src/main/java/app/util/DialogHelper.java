/*
 * Provides one shared helper that, through its shared instance, keeps at most one progress dialog
 * and one toast on screen by cancelling the previous one before showing a new one. It also shows
 * tagged dialog fragments and a fixed no-data alert.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

public class DialogHelper {

    private static DialogHelper instance;

    private static Toast toast;

    private ProgressDialog progressDialog;

    /**
     * Singleton
     */
    public static DialogHelper getInstance() {
        // Created lazily on the first call and reused afterwards.
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void dismissProgress() {
        Log.d("example", "finish request");
        // The reference is kept after cancelling, so a later showProgress cancels it again before
        // replacing it.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialogFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Any fragment already under the "dialog" tag is removed in the same transaction, so a new
        // dialog replaces the old one rather than stacking on it; show() commits the transaction,
        // and the back-stack entry lets Back undo it.
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        dialogFragment.show(ft, "dialog");
    }

    public void showNoDataDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("抱歉,这里暂时没有数据...\n返回上一页面?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes the calling activity.
                        activity.finish();
                    }
                })
                .show();
    }

    public void showAllLoadedToast(Context context) {
        showToast(context, "您已经加载完成所有数据");
    }

    public void showProgress(Context context, String title) {
        Log.d("example", "start request");
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(title);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void showToast(Context context, String text) {
        // The toast is static, so a new message cancels any toast still showing, even one shown
        // from another context.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

}
