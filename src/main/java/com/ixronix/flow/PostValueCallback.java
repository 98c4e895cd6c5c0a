/*
 * Completion handler for the HTTP request that loads a field's options. It parses the reply, fills
 * aligned keys and labels arrays and lists the labels in an AlertDialog, whose picks are applied
 * by ComboFetchItemListenerB. It closes the progress dialog it was given once the reply has been
 * handled.
 */
package com.ixronix.flow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.form.FormField;
import com.ixronix.netstatus.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PostValueCallback implements HttpRequestTask.CompleteListener {
    final ProgressDialog progressDialog;
    final FormField field;
    final TextView valueView;
    final TaskFlowView flowView;
    PostValueCallback(TaskFlowView flow, FormField f, TextView v, ProgressDialog pd) {
        flowView = flow;
        field = f;
        valueView = v;
        progressDialog = pd;
    }

    @Override
    public void onComplete(boolean success, Object data) {
        if (success) {
            if (data != null) {
                try {
                    Log.v("getcomble data--->", (new StringBuilder()).append(data).toString());
                    JSONObject reply = new JSONObject(data.toString());
                    // Only a reply with SUCCESS true opens the list; a false flag or null data
                    // closes the progress dialog without showing anything. MSG is a JSON array
                    // carried as a string.
                    if (reply.optBoolean("SUCCESS")) {
                        JSONArray msgarray = new JSONArray(reply.optString("MSG"));
                        String keys[] = new String[msgarray.length()];
                        String labels[] = new String[msgarray.length()];
                        // Each row is read as [code, label], with index 0 going to keys and index
                        // 1 to labels, so [["7","Red"]] lists Red and stores 7.
                        for (int i = 0; i < msgarray.length(); i++) {
                            labels[i] = msgarray.optJSONArray(i).optString(1);
                            keys[i] = msgarray.optJSONArray(i).optString(0);
                        }
                        (new AlertDialog.Builder(flowView.context))
                                .setItems(labels, new ComboFetchItemListenerB(this, keys, labels)).create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(flowView.context, "获取数据失败，数据格式错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(flowView.context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
        progressDialog.dismiss();
    }
}
