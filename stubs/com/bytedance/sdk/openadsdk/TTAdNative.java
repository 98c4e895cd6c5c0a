/*
 * Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which no registry serves.
 * It holds only the members the app calls. It loads no ad: every load reports on the main thread
 * through the listener's failure callback that no ad came (code 20001).
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Loads ads for one context. */
public interface TTAdNative {
    void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis);

    void loadFeedAd(AdSlot slot, FeedAdListener listener);

    interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
