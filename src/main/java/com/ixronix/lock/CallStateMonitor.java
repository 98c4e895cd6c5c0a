package com.ixronix.lock;

import android.telephony.PhoneStateListener;

import com.ixronix.Picture.ImageLoader;

public class CallStateMonitor extends PhoneStateListener {
	private static CallStateMonitor instance;

	private CallStateMonitor(){

	}

	private CallStateCallback callback;
	/**
	 * Lazily creates the single shared listener. Every caller gets the same instance and therefore
	 * the same callback slot.
	 */
	public static CallStateMonitor getInstance(){
		if(instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null)
					instance = new CallStateMonitor();
			}
		}
		return instance;
	}

	public interface CallStateCallback{
		void onCallStateChanged2(int state, String incomingNumber);
	}
	/**
	 * A null argument is ignored, so the previous callback stays in place and cannot be cleared
	 * this way.
	 */
	public void setCallback(CallStateCallback callback){
		if(callback != null){
			this.callback = callback;
		}
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		if(callback != null){
			callback.onCallStateChanged2(state, incomingNumber);
		}
	}
}
