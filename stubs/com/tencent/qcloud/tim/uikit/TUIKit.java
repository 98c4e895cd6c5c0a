package com.tencent.qcloud.tim.uikit;

import android.content.Context;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): kit entry point. */
public class TUIKit {
    /** The running application. */
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application is running", e);
        }
    }

}
