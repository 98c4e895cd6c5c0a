/*
 * Handles the reply to a GET request for a field's option list. It parses the JSON, builds
 * parallel label and code arrays, and shows them in a picker dialog whose taps go to
 * ChoiceOptionClickListener. The callback is built with the form activity, the field, the field's
 * TextView and a progress dialog that is already showing. It dismisses that progress dialog once
 * the reply has been handled, including after a caught JSON parse error.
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

class ChoiceFetchCallback implements HttpRequestTask.CompleteListener {
   final FormQueryActivity activity;
    final FormField formField;
    final TextView fieldView;
    final ProgressDialog progressDialog;

   ChoiceFetchCallback(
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
        if (isPostSuccess) {
            if (postResult != null) {
                try {
                    Log.v( "getcomble data--->", postResult + "" );
                    JSONObject jsonObject = new JSONObject( postResult.toString() );
                    boolean isLogin = jsonObject.optBoolean( "SUCCESS" );
                    if (isLogin) {
                        // MSG is read as text and parsed again, so it may hold a nested array or a
                        // string containing one. Each row is an array with the code at index 0 and
                        // the label at index 1.
                        JSONArray jsonObject2 = new JSONArray( jsonObject.optString( "MSG" ) );
                        // The two arrays stay index-aligned, so the click listener can map the
                        // tapped position straight back to its code; e.g. rows
                        // [["01","A"],["02","B"]] give labels {A, B} and codes {01, 02}.
                        String[] labels = new String[jsonObject2.length()];
                        String[] codes = new String[jsonObject2.length()];
                        for (int i = 0; i < jsonObject2.length(); i++) {
                            labels[i] = jsonObject2.optJSONArray( i ).optString( 1 );
                            codes[i] = jsonObject2.optJSONArray( i ).optString( 0 );
                        }
                        new AlertDialog.Builder( activity.context ).setItems( labels, new ChoiceOptionClickListener( ChoiceFetchCallback.this, codes, labels ) ).create()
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
        // the spinner does not stay on screen in those cases.
        progressDialog.dismiss();
    }
}
