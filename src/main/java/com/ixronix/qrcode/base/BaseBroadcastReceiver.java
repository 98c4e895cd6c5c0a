/*
 * Abstract broadcast receiver giving each subclass a log tag from its class name.
 */
package com.ixronix.qrcode.base;

import android.content.BroadcastReceiver;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {	
	protected final String tag = this.getClass().getSimpleName();	
}
