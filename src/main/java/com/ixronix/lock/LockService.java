package com.ixronix.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import app.util.CommonUtils;

public class LockService extends Service {

	private ScreenOffReceiver screenOffReceiver;
	private ScreenOnReceiver screenOnReceiver;
	private Context context;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	CommonUtils.writeLog(Environment.getExternalStorageDirectory() + "/dh/LockService.txt", "LockService#",true);
		super.onCreate();
		context = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenOnReceiver);
		unregisterReceiver(screenOffReceiver);
	}

	/**
	 * Screen on and off broadcasts reach only receivers registered at runtime, so they are
	 * registered here rather than in the manifest.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 亮屏广播
		screenOnReceiver = new ScreenOnReceiver();
		IntentFilter screenOnFilter = new IntentFilter();
		screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenOnReceiver, screenOnFilter);

		// 熄屏广播
		screenOffReceiver = new ScreenOffReceiver();
		IntentFilter screenOffFilter = new IntentFilter();
		screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, screenOffFilter);

		CommonUtils.writeLog(Environment.getExternalStorageDirectory() + "/dh/LockService_onStartCommand.txt", "LockService_onStartCommand#",true);
		// If the system kills the service it is not recreated, so the receivers stay off until the
		// next explicit start.
		return START_NOT_STICKY;
	}

	private class ScreenOnReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Log.v("ScreenOnReceiver--》","亮屏");
				Intent it = new Intent(context, LockActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
				CommonUtils.writeLog(Environment.getExternalStorageDirectory() + "/dh/ScreenOnReceiver.txt", "ScreenOnReceiver#",true);
			}
		}
	}

	private class ScreenOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.v("ScreenOffReceiver--》","熄屏");
				// Message 0 asks the handler to take a bright wake lock 100 ms later, so the
				// screen lights again after it has just gone off.
				handler.sendEmptyMessageDelayed(0,100);
				Intent it = new Intent(context, LockActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);

				CommonUtils.writeLog(Environment.getExternalStorageDirectory() + "/dh/ScreenOffReceiver.txt", "ScreenOffReceiver#",true);
			}
		}
	}

	/**
	 * Created while the service is being built, so messages are handled on the main thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				  // 唤醒屏幕
				  WakeLockHelper.acquire2(LockService.this);
			}
		}
	};

}
