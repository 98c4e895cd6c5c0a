/*
 * Stand-in for Umeng share's ContextUtil (com.umeng.socialize.utils), which no registry serves. It
 * holds the application context that UMConfigure was given, and the members the app calls.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }

    /** The package name of the stored context; "" before UMConfigure ran. */
    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }
}
