package com.zenlator.jtgj.activity.webH5;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import static com.zenlator.jtgj.ScreenSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a web page: the page of the "url" extra is loaded, its title is shown, a failed load
 * shows the retry panel, and back leaves the screen when the page has no history.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebResourceRequest mainFrameRequest(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void loadsTheGivenPageAndShowsItsTitle() {
        String url = AppConfig.PRIVACY_URL;
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        WebView web = a.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        shadow.getWebChromeClient().onReceivedTitle(web, "隐私政策");
        assertEquals("隐私政策", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void failedPageShowsRetryPanelAndTapReloads() {
        String url = "http://127.0.0.1:9/none.html";
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        WebView web = a.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebViewClient().onReceivedError(web, mainFrameRequest(url), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_loading_faild).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        int reloadsBefore = shadow.getReloadInvocations();
        click(a.findViewById(R.id.rl_loading_faild));
        assertEquals(reloadsBefore + 1, shadow.getReloadInvocations());
        assertEquals(View.GONE, a.findViewById(R.id.rl_loading_faild).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void backWithoutHistoryAndCloseLeaveTheScreen() {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", AppConfig.PRIVACY_URL)).setup().get();
        click(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());

        WebViewActivity b = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", AppConfig.PRIVACY_URL)).setup().get();
        click(b.findViewById(R.id.app_close));
        assertTrue(b.isFinishing());
    }
}
