/*
 * Stand-in for the old LeanCloud push SDK, com.avos.avoscloud, which no registry serves. It holds
 * only the members the app calls. There is no push server: subscriptions and installation values
 * are kept in memory, and every save or send reports through its callback that no server is
 * there.
 */
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

/** This device's record on the push server; here only a map in memory. */
public class AVInstallation {
    private static final AVInstallation CURRENT = new AVInstallation();
    private final Map<String, Object> values = new HashMap<>();

    public static AVInstallation getCurrentInstallation() {
        return CURRENT;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /** Nothing to upload to; the values stay in memory. */
    public void saveInBackground() {
    }

    public void saveInBackground(final SaveCallback callback) {
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVOSCloud.noServer());
            }
        });
    }
}
