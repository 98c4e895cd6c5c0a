/*
 * Receives the reply to a combo-option GET started by FormView.loadComboOptions. It turns the
 * reply into parallel label and value arrays and shows them in a list dialog whose taps go to
 * ComboItemClickListener. The progress dialog passed in is closed after each handled outcome:
 * success, a false SUCCESS flag, bad JSON, a null result or a failed request.
 */
package com.ixronix.form;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixronix.netstatus.HttpRequestTask;

class ComboLoadCallback implements HttpRequestTask.CompleteListener {
    final FormView formView;
    final FormField field;
    final TextView view;
    final ProgressDialog dialog;

    ComboLoadCallback(FormView formView, FormField field, TextView view, ProgressDialog dialog)
    {
        this.formView = formView;
        this.field = field;
        this.view = view;
        this.dialog = dialog;
    }

    public void onComplete(boolean success, Object result)
    {
        if(success)
        {
            // A successful request with a null result shows no list and no toast; only the
            // progress dialog is closed.
            if(result != null)
            {
                try
                {
                    Log.v("getcomble data--->", (new StringBuilder()).append(result).toString());
                    JSONObject resultJson = new JSONObject(result.toString());
                    // When SUCCESS is false or missing, no list and no toast are shown.
                    if(resultJson.optBoolean("SUCCESS"))
                    {
                        // MSG is a string holding a JSON array of pairs. Element 0 of each pair is
                        // the stored value and element 1 the shown label, so [["01","Red"]] gives
                        // value "01" with label "Red".
                        JSONArray options = new JSONArray(resultJson.optString("MSG"));
                        String itemLabels[] = new String[options.length()];
                        final String itemValues[] = new String[options.length()];
                        for(int i = 0; i < options.length(); i++)
                        {
                            itemLabels[i] = options.optJSONArray(i).optString(1);
                            itemValues[i] = options.optJSONArray(i).optString(0);
                        }

                        (new AlertDialog.Builder(formView.context)).setItems(itemLabels, new ComboItemClickListener(this, itemValues, itemLabels)).create().show();
                    }
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                    // Malformed JSON in the body or in MSG lands here and shows a short toast
                    // saying the data format is wrong.
                    Toast.makeText(formView.context, "获取数据失败，数据格式错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else
        {
            // The request itself failed, so the toast asks the user to check the network.
            Toast.makeText(formView.context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch above, so the spinner from loadComboOptions never stays on
        // screen after a JSON error or a failed request.
        dialog.dismiss();
    }
}
