/*
 * Handles the reply to the POST sent by FormQueryActivity.fetchComboOptionsPost for a combo field.
 * It works like ChoiceFetchCallback, but it puts a catch-all entry with an empty code before the
 * server's rows. Taps go to ComboOptionClickListener, which writes the choice into the activity's
 * paramValues. The progress dialog passed in is dismissed once the reply has been handled.
 */
package com.ixronix.form;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.netstatus.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ComboFetchCallback implements HttpRequestTask.CompleteListener {
   final FormQueryActivity activity;
    final FormField formField;
    final TextView fieldView;
    final ProgressDialog progressDialog;

   ComboFetchCallback(
            FormQueryActivity activity,
            FormField formField,
            TextView fieldView,
            ProgressDialog progressDialog) {
        this.activity = activity;
        this.formField = formField;
        this.fieldView = fieldView;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onComplete(boolean isPostSuccess, Object postResult) {
        final String[] labelItems;
        final String[] codes;
        if (isPostSuccess) {
            if (postResult != null) {
                try {
                    Log.v( "getcomble data--->", postResult + "" );
                    JSONObject jsonObject = new JSONObject( postResult.toString() );
                    boolean isLogin = jsonObject.optBoolean( "SUCCESS" );
                    if (isLogin) {
                        JSONArray jsonObject2 = new JSONArray( jsonObject.optString( "MSG" ) );
                        // The arrays have one extra slot for the leading entry; e.g. a MSG of 3
                        // rows gives arrays of length 4, with the rows at positions 1 to 3.
                        labelItems = new String[jsonObject2.length() + 1];
                        codes = new String[jsonObject2.length() + 1];
                        labelItems[0] = "全部";
                        codes[0] = "";
                        // The loop starts at 1 so that position 0 keeps the catch-all entry, and
                        // row i-1 of MSG fills position i.
                        for (int i = 1; i <= jsonObject2.length(); i++) {
                            labelItems[i] = jsonObject2.optJSONArray( i - 1 ).optString( 1 );
                            codes[i] = jsonObject2.optJSONArray( i - 1 ).optString( 0 );
                        }
                        // The listener receives the same arrays the dialog shows, so the tapped
                        // index selects both the label and the code.
                        new AlertDialog.Builder( activity.context ).setItems( labelItems, new ComboOptionClickListener( ComboFetchCallback.this, codes, labelItems ) ).create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText( activity.context, "获取数据失败，数据格式错误", Toast.LENGTH_SHORT ).show();
                }
            }
        } else {
            // A failed request and an unparsable reply show a toast. A false SUCCESS closes
            // quietly.
            Toast.makeText( activity.context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT ).show();
        }
        // Runs after success, a false SUCCESS, a null result or a caught JSONException alike, so
        // the spinner is closed in each of those cases.
        progressDialog.dismiss();
    }
}
