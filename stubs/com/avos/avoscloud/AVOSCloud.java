/*
 * Stand-in for the old LeanCloud push SDK, com.avos.avoscloud, which no registry serves. It holds
 * only the members the app calls. There is no push server: subscriptions and installation values
 * are kept in memory, and every save or send reports through its callback that no server is
 * there.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVOSCloud {
    /** The application context, known once any PushService call has given a context. */
    public static Context applicationContext;

    /** Runs r on the main thread, as the SDK delivers its callbacks. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void remember(Context context) {
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    static AVException noServer() {
        return new AVException(AVException.CONNECTION_FAILED, "no push server in this build");
    }
}
