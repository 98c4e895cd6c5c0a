/*
 * Abstract content provider giving each subclass a log tag from its class name.
 */
package com.ixronix.qrcode.base;

import android.content.ContentProvider;

public abstract class BaseContentProvider extends ContentProvider {
	protected final String tag = this.getClass().getSimpleName();	
}
