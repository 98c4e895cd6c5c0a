/*
 * Stand-in for the old LeanCloud push SDK, com.avos.avoscloud, which no registry serves. It holds
 * only the members the app calls. There is no push server: subscriptions and installation values
 * are kept in memory, and every save or send reports through its callback that no server is
 * there.
 */
package com.avos.avoscloud;

/** A push message to a channel. Sending always fails: there is no server. */
public class AVPush {
    public void setChannel(String channel) {
    }

    public void setMessage(String message) {
    }

    public void setPushToAndroid(boolean pushToAndroid) {
    }

    public void setPushToIOS(boolean pushToIOS) {
    }

    public void sendInBackground() {
    }

    public void sendInBackground(final SendCallback callback) {
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVOSCloud.noServer());
            }
        });
    }
}
