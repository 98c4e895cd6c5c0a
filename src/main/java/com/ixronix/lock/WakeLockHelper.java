package com.ixronix.lock;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {

	private static PowerManager.WakeLock wakeLock;

	/**
	 * Each call releases any lock still held, then creates a new lock and stores it in the
	 * static reference. release() releases that one.
	 */
	public static void acquire2(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on at full brightness until release. ON_AFTER_RELEASE lets it stay on
		// briefly after that.
		release();
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,"PowerManagerWakeLock");
		/* 获得屏幕锁 */
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
