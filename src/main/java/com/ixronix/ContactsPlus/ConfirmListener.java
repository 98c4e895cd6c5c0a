package com.ixronix.ContactsPlus;

import android.util.Log;
import android.widget.Toast;

import com.ixronix.Picture.ChoiceDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfirmListener implements ChoiceDialog.PositiveListener {

    final DepartmentListCallback callback;
    final String items[];
    final boolean checkedDownloadArea[];
    final ChoiceDialog downloadDialog;

    ConfirmListener(DepartmentListCallback departmentlistcallback, String as[], boolean aflag[], ChoiceDialog choicedialog)
    {
        super();
        callback = departmentlistcallback;
        items = as;
        checkedDownloadArea = aflag;
        downloadDialog = choicedialog;
    }

    @Override
    public void onPositiveClick()
    {
        JSONArray defuleArray = new JSONArray();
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

        if(defuleArray.length() == 0)
        {
            Toast.makeText(callback.activity.context, "\u8BF7\u9009\u62E9\u4F60\u8981\u4E0B\u8F7D\u7684\u533A\u57DF", 2000).show();
        } else
        {
            callback.activity.dataHelper.setDefualtQy(defuleArray.toString());
            callback.downloadTask.execute(new String[] {
                callback.downloadUrl
            });
        }
        downloadDialog.dismiss();
    }
}
