/*
 * Handles the confirm button of the region choice dialog: it collects the checked regions into a
 * JSON array like [{"qy":"A"}], stores it in preferences and starts the download. One constructor
 * serves DepartmentListCallback and the other DepartmentCallback; exactly one of the two callback
 * fields is non-null, and onPositiveClick picks its branch by testing callback.
 */
package com.ixronix.ContactsPlus;

import android.util.Log;
import android.widget.Toast;

import com.ixronix.Picture.ChoiceDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfirmListener implements ChoiceDialog.PositiveListener {

    final DepartmentListCallback callback;
    final DepartmentCallback departmentCallback;
    final String items[];
    /**
     * The same array the dialog and ItemCheckListener modify, so it holds the user's final choices
     * at confirm time.
     */
    final boolean checkedDownloadArea[];
    final ChoiceDialog downloadDialog;

    ConfirmListener(DepartmentListCallback departmentlistcallback, String as[], boolean aflag[], ChoiceDialog choicedialog)
    {
        super();
        callback = departmentlistcallback;
        departmentCallback = null;
        items = as;
        checkedDownloadArea = aflag;
        downloadDialog = choicedialog;
    }

    ConfirmListener(DepartmentCallback departmentCallback, String[] items, boolean[] selected, ChoiceDialog changeUserInfoDialog) {
        this.callback = null;
        this.departmentCallback = departmentCallback;
        this.items = items;
        this.checkedDownloadArea = selected;
        this.downloadDialog = changeUserInfoDialog;
    }

    @Override
    public void onPositiveClick()
    {
        JSONArray defuleArray = new JSONArray();
        // Index 0 is the select-all entry and is skipped; with items ["all","A","B"] and flags
        // [t,f,t], the result is [{"qy":"B"}].
        for(int i = 1; i < items.length; i++)
            if(checkedDownloadArea[i])
            {
                JSONObject defaultQy = new JSONObject();
                Log.v("put json", (new StringBuilder()).append(checkedDownloadArea[i]).append("  ").append(i).append("  ").append(items[i]).toString());
                try
                {
                    defaultQy.put("qy", items[i]);
                    defuleArray.put(defaultQy);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }

        // With nothing checked, only a prompt is shown and no download starts, but the dialog is
        // still dismissed below.
        if(defuleArray.length() == 0)
        {
            Toast.makeText(callback != null ? callback.activity.context : departmentCallback.activity.context, "\u8BF7\u9009\u62E9\u4F60\u8981\u4E0B\u8F7D\u7684\u533A\u57DF", 2000).show();
        } else if (callback != null)
        {
            // The selection is saved before the task runs, so the download can read it from
            // preferences.
            callback.activity.dataHelper.setDefualtQy(defuleArray.toString());
            callback.downloadTask.execute(new String[] {
                callback.downloadUrl
            });
        } else
        {
            departmentCallback.activity.prefs.setDefualtQy(defuleArray.toString());
            departmentCallback.task.execute(departmentCallback.url);
        }
        // Runs on every branch, including when nothing was selected.
        downloadDialog.dismiss();
    }
}
