package com.zenlator.jtgj.util;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * Builds the view of a self-rendered feed ad: the view given by the caller, else the ad's own
 * view, with taps reported to the interaction listener. Null when the ad has no view.
 */
public class AdViewBuilder {

    public static View buildFeedAdView(final TTFeedAd ad, Activity activity, View dynamicView, final TTNativeAd.AdInteractionListener listener) {
        View adView = dynamicView != null ? dynamicView : ad.getAdView();
        if (adView == null) {
            return null;
        }
        if (listener != null) {
            adView.setOnClickListener(v -> listener.onAdClicked(v, ad));
        }
        return adView;
    }
}
