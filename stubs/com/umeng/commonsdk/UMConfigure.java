/*
 * Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk), which no registry serves. It holds
 * only the members the app calls. Nothing is sent anywhere; it only remembers the application
 * context for ContextUtil.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** The step allowed before the user has agreed to the privacy policy. */
    public static void preInit(Context context, String appKey, String channel) {
        ContextUtil.setContext(context.getApplicationContext());
    }

    /** The full start, after the user has agreed. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context.getApplicationContext());
    }
}
