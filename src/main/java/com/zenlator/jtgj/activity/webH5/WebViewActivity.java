package com.zenlator.jtgj.activity.webH5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;

/**
 * Shows the web page given in the extra "url". The title bar shows the page's title; back goes
 * back in the page history first, close leaves at once. When loading fails, a panel is shown,
 * and tapping it loads the page again.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.app_close)
    TextView appClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_loading_faild)
    RelativeLayout rlLoadingFaild;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.pb_process)
    ProgressBar pbProcess;

    private String url;
    private boolean loadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        initWebView();
        webview.loadUrl(url == null ? "" : url);
    }

    private void initWebView() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                loadFailed = false;
                pbProcess.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                pbProcess.setVisibility(View.GONE);
                if (!loadFailed) {
                    rlLoadingFaild.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the page itself counts; a missing picture keeps the page.
                if (request.isForMainFrame()) {
                    showLoadFailed();
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbProcess.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
    }

    private void showLoadFailed() {
        loadFailed = true;
        pbProcess.setVisibility(View.GONE);
        webview.setVisibility(View.GONE);
        rlLoadingFaild.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.app_close, R.id.rl_loading_faild})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.app_close:
                finish();
                break;
            case R.id.rl_loading_faild:
                rlLoadingFaild.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                webview.reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
