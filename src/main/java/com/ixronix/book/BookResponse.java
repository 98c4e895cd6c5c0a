/*
 * Reads the downloaded books from the local database into maps keyed by column name. It also
 * builds a network request whose callbacks only log the result.
 */
package com.ixronix.book;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronix.ContactsPlus.MyDB;
import com.ixronix.netstatus.MyNetProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookResponse {
	MyDB mdb;
	MyNetProcess mnp;

	public BookResponse(Context context) {
		mdb = new MyDB(context);
	}

	public List<HashMap<String, String>> getLocalData() {

		List<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();

		// The database is opened just for this query and closed once the cursor has been read and
		// closed.
		MyDB.open();
		Cursor cur = mdb.getIsDwonload();
		while (cur.moveToNext()) {
			HashMap<String, String> item = new HashMap<String, String>();
			// Map keys repeat the column names, so callers can look up fields by those names.
			item.put("id", cur.getString(cur.getColumnIndex("id")));
			item.put("Name", cur.getString(cur.getColumnIndex("Name")));
			item.put("Describe", cur.getString(cur.getColumnIndex("Describe")));
			item.put("LocalPath",
					cur.getString(cur.getColumnIndex("LocalPath")));
			// Every locally stored book is given the same isVisible value, "1".
			item.put("isVisible", "1");
			Log.v("downloadbook", cur.getString(cur.getColumnIndex("Name")));
			mData.add(item);
		}
		cur.close();
		MyDB.close();

		return mData;
	}

	public List<HashMap<String, String>> getOnlineData() {
		List<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
		// Creates the request object and attaches callbacks. On success the callback logs the
		// result and clears mnp; on error it logs the error code. The method returns mData without
		// adding anything to it.
		mnp = new MyNetProcess()
				.setOnCompeleteListener(
						new MyNetProcess.OnCompeleteListener() {

							@Override
							public void onComplete(boolean isSuccess,
									Object result) {
								if (isSuccess) {
									System.out.println("jfk:"
											+ result.toString());
									mnp = null;
								}
							}
						})
				.setOnErrorListener(new MyNetProcess.OnErrorListener() {
					@Override
					public void onError(int ErrorCode) {
						System.out.println("ErrorCode:" + ErrorCode);
					}
				});

		return mData;
	}

}
