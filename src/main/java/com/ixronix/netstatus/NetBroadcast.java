/*
 * Reacts to connectivity broadcasts by dropping the XMPP connection and, when an active network is
 * available, starting a background login unless one is already under way. On its own register
 * action it hands the context to XmppManager. XmppManager.connecting is the shared guard that
 * stops overlapping broadcasts from starting a second login.
 */
package com.ixronix.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.util.XmppManager;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;

public class NetBroadcast extends BroadcastReceiver {

	private static final String TAG = "NetBroadcast";
	
	public static final String ACTION_REGISTER_NOTIFICATION = "com.ixronix.myspark.RegisterNotification";

	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;

	/**
	 * Rebuilt on every broadcast; the login thread reads the phone number from it.
	 */
	AppPrefs helper;

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		helper = new AppPrefs(context);
		helper.initPrefs();
		final NetworkToastHandler toastHandler = new NetworkToastHandler(context);
		if (action.equals(NetBroadcast.ACTION_REGISTER_NOTIFICATION)) {
			XmppManager.setContext(context);
		}
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			System.out.println("网络状态已经改变");
			if (context != null) {
				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					// connecting is set before the thread starts, so a broadcast arriving in the
					// meantime skips the login; only the failure branch below clears it here.
					if (!XmppManager.connecting) {
						XmppManager.connecting = true;
						XmppManager.disconnect();
						String name = networkInfo.getTypeName();
						System.out.println("当前网络名称：" + name);
						// The check and the login run on a new thread so that onReceive returns
						// without waiting for them.
						new Thread() {
							@Override
							public void run() {
								if (NetworkChecker.checkNetworkAvailable(context)) {

									XmppManager.presenceFlag = true;
									XmppManager.loginWithHandler(new ContactDatabase(context),
										toastHandler, helper.getPhoneNumber(), "1");
								} else {
									XmppManager.connecting = false;
									XmppManager.presenceFlag = false;
									if (!XmppManager.inBackground) {
										// The toast message is sent only while XmppManager does
										// not report the app as in the background.
										toastHandler.sendEmptyMessage(99);
									}
								}
							}
						}.start();
					}
				} else {
					// With no active network, the connection is dropped without changing
					// connecting.
					Log.d(TAG, "没有可用网络");
					XmppManager.disconnect();
					if (!XmppManager.inBackground) {
						toastHandler.sendEmptyMessage(99);
					}
				}
			}

		}
	}
}
