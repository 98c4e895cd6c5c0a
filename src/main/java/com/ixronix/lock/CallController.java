package com.ixronix.lock;

import android.content.Context;
import android.telecom.TelecomManager;
import android.util.Log;

/** Answers or ends the ringing call from the lock screen (needs ANSWER_PHONE_CALLS). */
public class CallController {
	public static void answerCall(Context context) {
		try {
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
		} catch (SecurityException e) {
			Log.v("CallController", "" + e.getMessage());
		}
	}

	public static void hangUp(Context context) {
		try {
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
		} catch (SecurityException e) {
			Log.v("CallController", "" + e.getMessage());
		}
	}
}
