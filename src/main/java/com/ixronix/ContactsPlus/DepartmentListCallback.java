/*
 * Receives the region list response for ContactUpdateActivity, stores it, and opens a multi-choice
 * dialog of the regions with every entry pre-checked. The dialog's item, confirm and cancel
 * listeners share one flag array, so changes made by ItemCheckListener are what ConfirmListener
 * reads when the download starts.
 */
package com.ixronix.ContactsPlus;

import android.app.ProgressDialog;

import com.ixronix.Picture.ChoiceDialog;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DepartmentListCallback implements HttpRequestTask.CompleteListener {

    final ContactUpdateActivity activity;
    final DownloadTask downloadTask;
    final String downloadUrl;
    final ProgressDialog dialog;

    DepartmentListCallback(ContactUpdateActivity activity, ProgressDialog progressdialog, DownloadTask downloadtask, String s)
    {
        super();
        this.activity = activity;
        dialog = progressdialog;
        downloadTask = downloadtask;
        downloadUrl = s;
    }

    @Override
    public void onComplete(boolean success, Object result)
    {
        // The progress dialog is closed first, so a failed or empty response ends with no dialog
        // on screen.
        dialog.dismiss();
        if(success && result != null)
        {
            // The raw response is saved even when it reports SUCCESS as false.
            activity.dataHelper.setQy(result.toString());
            List qqyList = new ArrayList();
            try
            {
                JSONObject object = new JSONObject(result.toString());
                // Expects a body like {"SUCCESS":true,"MSG":[{"qy":"A"},{"qy":"B"}]}; a false
                // SUCCESS leaves the list empty.
                if(object.optBoolean("SUCCESS"))
                {
                    JSONArray array = object.optJSONArray("MSG");
                    for(int i = 0; i < array.length(); i++)
                        qqyList.add(array.optJSONObject(i).optString("qy"));

                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
            // One extra slot holds the select-all entry at index 0; two regions give arrays of
            // length 3, all true. With an empty list, the dialog shows only that entry and
            // confirming shows the empty-selection prompt.
            String[] items = new String[qqyList.size() + 1];
            boolean[] checkedDownloadArea = new boolean[qqyList.size() + 1];
            items[0] = "\u5168\u9009";
            checkedDownloadArea[0] = true;
            for(int i = 1; i <= qqyList.size(); i++)
            {
                items[i] = (String) qqyList.get(i - 1);
                checkedDownloadArea[i] = true;
            }

            ChoiceDialog downloadDialog = new ChoiceDialog(activity.context);
            // The same checkedDownloadArea array goes to the dialog and both listeners, so no
            // copying is needed between them.
            downloadDialog.setTitleText("\u8BF7\u9009\u62E9\u4F60\u6240\u8981\u4E0B\u8F7D\u7684\u533A\u57DF")
                    .setItems(items, checkedDownloadArea, new ItemCheckListener(this, checkedDownloadArea, downloadDialog))
                    .setPositiveListener(new ConfirmListener(this, items, checkedDownloadArea, downloadDialog))
                    .setNegativeListener(new DismissListener(this, downloadDialog))
                    .show();
        }
    }

    
}
