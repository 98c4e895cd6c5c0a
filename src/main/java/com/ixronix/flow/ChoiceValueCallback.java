/*
 * Turns a server reply into a pick list for one form field. Once the HTTP request finishes,
 * onComplete parses the JSON, fills parallel label and code arrays and shows the labels in an
 * AlertDialog. Clicks in that dialog go to ComboFetchItemListener, which writes into
 * flowView.formValues and valueView. The progress dialog handed in is dismissed at the end of
 * onComplete.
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

class ChoiceValueCallback implements HttpRequestTask.CompleteListener {
    final ProgressDialog progressDialog;
    final FormField field;
    final TextView valueView;
    final TaskFlowView flowView;
    ChoiceValueCallback(TaskFlowView flow, FormField f, TextView v, ProgressDialog pd) {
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
                    // The list opens only for a reply with SUCCESS true. A false flag or null data
                    // shows nothing and just closes the progress dialog. MSG holds a JSON array of
                    // rows, read as a string and parsed again.
                    if (reply.optBoolean("SUCCESS")) {
                        JSONArray msgarray = new JSONArray(reply.optString("MSG"));
                        String type[] = new String[msgarray.length()];
                        String value[] = new String[msgarray.length()];
                        // Element 1 of each row becomes the shown text in type and element 0 the
                        // stored code in value, so a MSG of [["01","Alpha"]] gives type ["Alpha"]
                        // and value ["01"].
                        for (int i = 0; i < msgarray.length(); i++) {
                            type[i] = msgarray.optJSONArray(i).optString(1);
                            value[i] = msgarray.optJSONArray(i).optString(0);
                        }

                        (new AlertDialog.Builder(flowView.context))
                                .setItems(type, new ComboFetchItemListener(this, value, type)).create().show();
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
