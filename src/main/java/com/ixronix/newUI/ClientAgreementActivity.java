/*
 * Displays the bundled client_agreement.html asset in a WebView. onCreate sets the layout,
 * configures the WebView, then reads the asset into a string and loads it.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixronix.dh.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ClientAgreementActivity extends Activity {

    private WebView webView;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_agreement);
        context = this;
        setupWebView();
        loadAgreement();
    }

    private void setupWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // setMixedContentMode exists only from API 21, hence the version check. Older versions
        // keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    private void loadAgreement() {
        BufferedReader bufReader = null;
        try {
            // Lines are rejoined with "\n" because readLine strips line terminators. The reader
            // decodes with the platform default charset.
            InputStream isr = getAssets().open("client_agreement.html");
            InputStreamReader inputReader = new InputStreamReader(isr);
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer result = new StringBuffer("");
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
            // With a null base URL the HTML loads as about:blank, so relative paths in it do not
            // resolve against the assets folder.
            webView.loadDataWithBaseURL(null, result.toString(), "text/html", "UTF-8", null);
        } catch (IOException e) {
            // A failed read only logs the stack trace and leaves the WebView empty.
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    // Closing the BufferedReader also closes the wrapped reader and the asset
                    // stream.
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
