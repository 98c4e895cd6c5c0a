/*
 * Handles the region-list reply requested by requestDepartments. It closes the progress dialog,
 * saves the raw reply in preferences, reads each qy name from the MSG array and opens a
 * multi-choice dialog of those regions. All three dialog listeners receive this callback. The item
 * and confirm listeners share one selected array, so the ticks made in the list are what the
 * confirm step sees.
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

class DepartmentCallback implements HttpRequestTask.CompleteListener {
    final ProgressDialog progressDialog;
    final DownloadTask task;
    final String url;
    final ContactsUpdate2Activity activity;

    DepartmentCallback(ContactsUpdate2Activity activity, ProgressDialog progressDialog,
                       DownloadTask task, String url) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.task = task;
        this.url = url;
    }

    @Override
    public void onComplete(boolean success, Object result) {
        progressDialog.dismiss();
        // A failed request or a null reply opens no dialog; only the progress dialog closes.
        if (!success || result == null) {
            return;
        }
        // The raw text is stored before parsing, so it is saved even when SUCCESS is false or the
        // JSON is malformed.
        activity.prefs.setQy(result.toString());
        List<String> departmentList = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(result.toString());
            // If SUCCESS is not true, or the JSON fails to parse, the list stays empty and the
            // dialog offers only the select-all entry.
            if (json.optBoolean("SUCCESS")) {
                JSONArray msgJsons = json.optJSONArray("MSG");
                for (int i = 0; i < msgJsons.length(); i++) {
                    JSONObject msgJson = msgJsons.optJSONObject(i);
                    departmentList.add(msgJson.optString("qy"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Index 0 is the select-all entry and region i sits at index i, all ticked at the start.
        // For example, regions A and B give three entries, each true.
        String[] items = new String[departmentList.size() + 1];
        final boolean[] selected = new boolean[departmentList.size() + 1];
        items[0] = "全选";
        selected[0] = true;
        for (int i = 1; i <= departmentList.size(); i++) {
            items[i] = departmentList.get(i - 1);
            selected[i] = true;
        }

        final ChoiceDialog changeUserInfoDialog = new ChoiceDialog(
                activity.context);
        changeUserInfoDialog
                .setTitleText("请选择你所要下载的区域")
                .setItems(items, selected, new RegionItemClickListener(this, selected, changeUserInfoDialog))
                .setPositiveListener(new ConfirmListener(this, items, selected, changeUserInfoDialog))
                .setNegativeListener(new DismissListener(this, changeUserInfoDialog))
                .show();
    }
}
