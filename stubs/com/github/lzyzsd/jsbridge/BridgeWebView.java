/*
 * Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge), which no package registry
 * serves: the app only lays it out (activity_js_webview), so it is a plain WebView.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
