package com.ixronix.ContactsPlus;

import android.util.Log;
import android.widget.Toast;

import com.ixronix.Picture.ChoiceDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfirmListener implements ChoiceDialog.PositiveListener {
    final DepartmentCallback departmentCallback;
    final String[] items;
    final boolean[] selected;
    final ChoiceDialog changeUserInfoDialog;

    ConfirmListener(DepartmentCallback departmentCallback, String[] items, boolean[] selected, ChoiceDialog changeUserInfoDialog) {
        this.departmentCallback = departmentCallback;
        this.items = items;
        this.selected = selected;
        this.changeUserInfoDialog = changeUserInfoDialog;
    }

    @Override
    public void onPositiveClick() {
        JSONArray jsonArray = new JSONArray();
        //将选取的区域放入数组
        for (int i = 1; i < items.length; i++) {
            if (selected[i]) {
                JSONObject json = new JSONObject();
                Log.v("put json", selected[i] + "  " + i + "  " + items[i]);
                try {
                    json.put("qy", items[i]);
                    jsonArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (jsonArray.length() != 0) {
            departmentCallback.activity.prefs.setDefualtQy(jsonArray.toString());
            departmentCallback.task.execute(departmentCallback.url);
        } else {
            Toast.makeText(departmentCallback.activity.context, "请选择你要下载的区域", 2000).show();
        }
        changeUserInfoDialog.dismiss();
    }
}
