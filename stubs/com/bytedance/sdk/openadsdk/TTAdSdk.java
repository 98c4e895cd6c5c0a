/*
 * Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which no registry serves.
 * It holds only the members the app calls. It loads no ad: every load reports on the main thread
 * through the listener's failure callback that no ad came (code 20001).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class TTAdSdk {
    /** Error code of an answer without an ad. */
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad: the ad SDK is not part of this build";

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoAdNative();
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Answers every request, a moment later on the main thread, with "no ad". */
    private static final class NoAdNative implements TTAdNative {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeoutMillis) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MSG));
                }
            });
        }

        @Override
        public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MSG);
                }
            });
        }
    }
}
