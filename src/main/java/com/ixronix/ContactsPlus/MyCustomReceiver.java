/*
 * Handles push broadcasts by reading the intent action, the "com.parse.Channel" extra and the JSON
 * text in the "com.parse.Data" extra, then writing each JSON key and its value to the debug log.
 */
package com.ixronix.ContactsPlus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomReceiver extends BroadcastReceiver {

    private static final String TAG = "MyCustomReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action = intent.getAction();
            String channel = intent.getExtras().getString("com.parse.Channel");
            // If the data extra is not valid JSON text, this constructor throws JSONException,
            // which skips the key dump and is logged by the catch below.
            JSONObject json = new JSONObject(intent.getExtras().getString(
                    "com.parse.Data"));

            Log.d(TAG, "got action " + action + " on channel " + channel + " with:");
            Iterator itr = json.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                Log.d(TAG, "..." + key + " => " + json.getString(key));
            }
        } catch (JSONException e) {
            Log.d(TAG, "JSONException: " + e.getMessage());
        }

    }

}
