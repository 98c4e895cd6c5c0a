/*
 * Runs a delete request off the UI thread. doInBackground fetches the URL in params[0] and passes
 * the reply to handleDeleteResponse. When SUCCESS is true, that method reads MSG as a JSON array
 * of ids and deletes each notice between one open and one close of ContactDatabase. onPostExecute
 * then calls the listener on the UI thread whether or not anything was deleted. parseResultTokens,
 * applyDeletions and parseAndDeleteRecord handle a plain-text reply format that uses caret,
 * backslash-r-n and backslash-a separators.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixronix.netstatus.HttpFetcher;

public class DeleteTzDataTask extends AsyncTask<String, Void, String> {
	Context context;
	int resultCode;
	int status,errorCode,count;
	String text,message;
	private OnFinishedListener listener;
	AppPrefs prefs;
	ContactDatabase tzDao;

	public DeleteTzDataTask(Context context) {
		super();
		this.context = context;
		prefs = new AppPrefs(context);
		tzDao = new ContactDatabase(context);
		prefs.initPrefs();
		prefs.reloadServerConfig();
	}

	private void handleDeleteResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// A false or missing SUCCESS, or a MSG that is not an array, leaves the store
			// untouched; JSON errors are only printed.
			if (json.optBoolean("SUCCESS")) {
				JSONArray ids = new JSONArray(json.optString("MSG"));
				ContactDatabase.openDatabase();
				for (int i = 0; i < ids.length(); i++) {
					String id = ids.optString(i);
					tzDao.deleteNoticeById(id);
				}
				ContactDatabase.closeDatabase();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface OnFinishedListener {
		void onFinished();
	}

	/**
	 * Fields arrive as status^errorCode^message^count; for example, "1^0^ok^3" sets status 1,
	 * errorCode 0, message "ok" and count 3, and any extra tokens are ignored. StringTokenizer
	 * skips empty fields, so later values shift into earlier slots.
	 */
	public void parseResultTokens(String result) {
		if (result == "null" || result == null || result.equals("")
				|| result.equals("null")){
			// 99 marks an empty or "null" reply.
			this.errorCode = 99;
			return;
		}

		StringTokenizer st = new StringTokenizer(result, "^");
		int i = 0;
		while (st.hasMoreTokens()) {
			String text = st.nextToken();
			if (text != null) {
				if (i == 0) {
					status =Integer.parseInt(text);
				} else if (i == 1) {
					this.errorCode = Integer.parseInt(text);
				} else if (i == 2) {
					this.message = text;
				} else if (i == 3) {
					this.count = Integer.parseInt(text);
				}
			}
			i++;
		}

	}

	public void parseAndDeleteRecord(String result) {
		MeetingData record = new MeetingData();
		// The pattern matches a literal backslash followed by a, not a control character. Rows
		// with fewer than five fields are skipped, and the first field is the id. This method does
		// not open the database, so callers must open it first.
		String recordArray[] = result.split("\\\\a", 5);
		if (recordArray.length >= 5){
			String id = recordArray[0] != null ? recordArray[0] : "";
			record.recordId = id;
			tzDao.deleteNoticeById(id); //删除一条公告
		}
	}

	public void handleResult(String result) {
		Log.v("DelTZDataTask", "result:" + result);
		if (result == null)
			return;

		handleDeleteResponse(result);
		return;
	}

	/**
	 * A null listener keeps the previous one, and returning this allows chaining before execute().
	 */
	public DeleteTzDataTask setListener(OnFinishedListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
		return this;
	}

	public void applyDeletions(String result) {
		String recordString = new String();
		// Only the text after the last caret holds records. They are split on the literal
		// characters backslash-r backslash-n, all inside one open and close, and the update time
		// is stored as yyyy-MM-dd HH:mm:ss after the last row.
		int index = result.lastIndexOf("^");
		recordString = result.substring(index + 1);
		ContactDatabase.openDatabase();
		String[] records = recordString.split("\\\\r\\\\n");
		for (String s : records) {
			parseAndDeleteRecord(s);
		}

		// 设置更新完成时间
		SimpleDateFormat dateFomat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		prefs.setTZUpdateDate(dateFomat.format(date));

		ContactDatabase.closeDatabase();
	}

	@Override
	protected String doInBackground(String... params) {
		Log.v("delete url--->", params[0] + "__");
		HttpFetcher fetcher = new HttpFetcher(context);
		String resultString = fetcher.fetchString(params[0]);
		handleResult(resultString);
		return resultString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (listener != null)
			listener.onFinished();
	}
}
