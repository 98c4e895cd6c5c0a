/*
 * Stand-in for the LeanCloud push SDK, cn.leancloud, which no registry serves. It holds only the
 * members the app calls. There is no push server: subscriptions are kept in memory and saving the
 * installation uploads nothing.
 */
package cn.leancloud.push;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/** Channel subscriptions of this device, kept in memory; no message ever arrives. */
public class PushService {
    private static final Set<String> channels = new LinkedHashSet<>();

    /** No message ever arrives, so there is nothing to open: ignored. */
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.add(channel);
    }

    public static synchronized void unsubscribe(Context context, String channel) {
        channels.remove(channel);
    }
}
