package com.zenlator.jtgj.util;

import android.content.Context;

/**
 * Sends the user to this app's page in the system settings, where permissions the app was refused
 * for good can be granted by hand.
 */
public class PermissionHelper {

    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public void openPermissionSettings() {
        PermissionUtils3.openAppSettings(context);
    }
}
