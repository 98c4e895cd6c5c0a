/*
 * Stand-in for the old LeanCloud push SDK, com.avos.avoscloud, which no registry serves. It holds
 * only the members the app calls. There is no push server: subscriptions and installation values
 * are kept in memory, and every save or send reports through its callback that no server is
 * there.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/** Channel subscriptions of this device, kept in memory; no message ever arrives. */
public class PushService {
    private static final Set<String> channels = new LinkedHashSet<>();

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        AVOSCloud.remember(context);
    }

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        AVOSCloud.remember(context);
        channels.add(channel);
    }

    public static synchronized void unsubscribe(Context context, String channel) {
        AVOSCloud.remember(context);
        channels.remove(channel);
    }

    /** No notification is ever shown: ignored. */
    public static void setNotificationIcon(int icon) {
    }
}
