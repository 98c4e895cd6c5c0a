/*
 * Stand-in for the LeanCloud push SDK, cn.leancloud, which no registry serves. It holds only the
 * members the app calls. There is no push server: subscriptions are kept in memory and saving the
 * installation uploads nothing.
 */
package cn.leancloud;

/** This device's record on the push server; nothing is uploaded. */
public class AVInstallation {
    private static final AVInstallation CURRENT = new AVInstallation();

    public static AVInstallation getCurrentInstallation() {
        return CURRENT;
    }

    public void saveInBackground() {
    }
}
