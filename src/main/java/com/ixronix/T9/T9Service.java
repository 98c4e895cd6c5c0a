package com.ixronix.T9;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.ixronix.ContactsPlus.ContactDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the directory (t_ryxx) into dial-pad search items once at start, hands them to the
 * application when it keeps them (MyApplication), and stops.
 */
public class T9Service extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				List<T9Item> items = loadItems(T9Service.this);
				if (getApplication() instanceof MyApplication) {
					((MyApplication) getApplication()).setImages(items);
				}
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	/** The staff of the directory as search items, ordered by pinyin. */
	public static List<T9Item> loadItems(Context context) {
		List<T9Item> items = new ArrayList<T9Item>();
		ContactDatabase db = new ContactDatabase(context);
		try {
			ContactDatabase.openDatabase();
			Cursor c = db.queryStaff(new String[] { "XM", "DH", "BMMC", "QP", "JP" }, null, null, "QP");
			while (c.moveToNext()) {
				items.add(new T9Item(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
			}
			c.close();
		} catch (Exception e) {
			Log.v("T9Service", "" + e.getMessage());
		} finally {
			ContactDatabase.closeDatabase();
		}
		return items;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
