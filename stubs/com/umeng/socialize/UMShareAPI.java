/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves. It holds only the
 * members the app calls. QQ and WeChat login are not available in this build: every profile
 * request calls onStart, then onError with an exception that says so, on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code passed when fetching a user's profile. */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE,
                        new UnsupportedOperationException(platform + " login is not available in this build"));
            }
        });
    }

    /** Nothing is waiting for an activity result, so this does nothing. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
