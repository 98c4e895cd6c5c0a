/*
 * Rebuilds the contact image table from a friend-list JSON response off the main thread. The
 * constructor shows a progress dialog, and doInBackground clears the table and inserts one row per
 * user inside a single transaction. onProgressUpdate shows the percentage, and onPostExecute
 * reports the result as a toast and to the context's ProcessResponse. The context must be an
 * Activity that also implements MyResponseHandle, because both casts are made.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateImageHeadTask extends AsyncTask<String, Integer, String> {

	private MyDB myDB;
	private String imagePath = "", isHead = "";
	private ProgressDialog pdialog;
	private Context context;

	public UpdateImageHeadTask(Context mContext) {
		myDB = new MyDB(mContext);
		pdialog = new ProgressDialog(mContext);
		this.context = mContext;
		pdialog.setTitle("提示");
		pdialog.setMessage("正在更新数据库");
		pdialog.setCancelable(false);
		Activity activity = (Activity) context;
		if (activity != null && !activity.isFinishing()) {
			pdialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			MyDB.open();
			JSONObject jo = new JSONObject(params[0]);
			if (jo.getBoolean("SUCCESS")) {
				myDB.beginTransaction();
				// All existing rows are deleted first, so after a committed run the table holds
				// only the users listed in MSG.
				myDB.deleteConstantImage();
				Log.v("All head", params[0]);
				JSONArray	data = new JSONArray(jo.getString("MSG"));
				ContentValues mValues = new ContentValues();
				int i = 0;
				for (; i < data.length(); i++) {
					// Clearing for each user stops fields of the previous object from leaking into
					// this row.
					mValues.clear();
					JSONObject object = new JSONObject(data.getString(i));
					Iterator<String> iterator = object.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						mValues.put(key, object.getString(key));
					}
					// Users without a head get userhead "0" whatever path the server sent.
					if (mValues.getAsString("ishavehead").equals("0")) {
						mValues.put("userhead", "0");
					}
					myDB.insertConstantImage(mValues);
					// The percent is taken before i advances: with 20 users, i = 5 reports 25, and
					// the last row reports less than 100.
					publishProgress((int) ((i / (float) data.length()) * 100));
				}
				// Without this call, endTransaction in finally rolls back the delete and all
				// inserts, as happens when any row throws.
				myDB.setTransactionSuccessful();
			}
			pdialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			pdialog.dismiss();
			// "failed" is the only non-null result. Null is returned both after success and when
			// SUCCESS is false.
			return "failed";
		} finally{
			try {
				myDB.endTransaction();
				MyDB.close();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pdialog.dismiss();
		Toast.makeText(context, result == null ? "更新完毕" : "更新失败", Toast.LENGTH_SHORT).show();
		((MyResponseHandle) context).ProcessResponse(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		pdialog.setMessage("更新了" + values[0] + "%");
	}

}
