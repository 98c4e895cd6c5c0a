/*
 * Fetches a JSON notice list off the UI thread and stores each entry in the local database.
 * doInBackground reads the text at the URL given as the first parameter. onPostExecute then parses
 * it on the UI thread, inserting every MSG entry inside one transaction. Finally it calls the
 * listener, whether or not the fetch or parse worked.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixronix.netstatus.HttpFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationLoader extends AsyncTask<String, Void, String> {
    DatabaseHelper dbHelper;
    Context context;
    int state = 0;
    OnFinishListener listener;

    public CommunicationLoader(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
        state =0;
    }

    /**
     * Rows are written only when SUCCESS is true. markTransactionSuccessful is reached only after
     * every entry is inserted, and the finally block ends the transaction and closes the database
     * even when an entry throws.
     */
    private void parseResponse(String jsonStr) {
        Log.e("GetCommunicate Json--->",""+jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.optBoolean("SUCCESS")){
                Log.v("getCommunication",jsonStr);
                dbHelper.openDatabase();
                dbHelper.beginTransaction();
                try {
                JSONArray arry = json.optJSONArray("MSG");
                for (int i = 0; i < arry.length(); i++) {
                    JSONObject obj = arry.optJSONObject(i);
                    parseCommunication(obj);
                }
                dbHelper.markTransactionSuccessful();
                } finally {
                dbHelper.endTransaction();
                dbHelper.closeDatabase();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseCommunication(JSONObject objJson){
        Log.v("getData json",objJson.toString());
        MeetingData info = new MeetingData();
        info.aid=objJson.optString("aid");
        info.type=objJson.optString("tzlx");
        info.title=objJson.optString("bt");
        info.operator=objJson.optString("czy");
        // When fm is empty or "0", the content is just nr; otherwise fm is placed in a "<mate
        // WZIMG=" prefix ahead of nr. Every row is stored with state "0".
        if (("0".equals(objJson.optString("fm")) || "".equals(objJson.optString("fm")))){
            info.content=objJson.optString("nr");
        }else {
            info.content= "<mate WZIMG="
                    + objJson.optString("fm") + " >  "
                    + objJson.optString("nr");
        }
        info.time=objJson.optString("czsj");
        info.state="0";
        dbHelper.insertNotice(info);

    }

    @Override
    protected String doInBackground(final String... params) {
        try {
            return new HttpFetcher(context).fetchString(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any fetch failure yields null, which onPostExecute treats as no data while still
        // notifying the listener.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null)
            parseResponse(s);

        if (listener != null)
            listener.onFinished();
        super.onPostExecute(s);
    }

    /**
     * A null argument is ignored, keeping any listener set earlier; returning this allows chaining
     * before execute.
     */
    public CommunicationLoader setListener(OnFinishListener listener) {
        if (listener != null)
            this.listener = listener;
        return this;
    }

    public interface OnFinishListener{
        void onFinished();
    }
}
