/*
 * Writes an object's toString to the Android debug log under one tag, but only while the public
 * debugEnabled switch is true.
 */
package app.util;

import android.util.Log;

public class DebugLog {
	public static boolean debugEnabled = true;

	public static void logDebug(Object obj){
		if(debugEnabled){
			Log.d("example", obj.toString());
		}
	}
}
