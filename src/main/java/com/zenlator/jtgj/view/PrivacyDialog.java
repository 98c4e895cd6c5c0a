/*
 * Shows a dialog that loads a page into a WebView, with an optional title and up to three buttons
 * (submit, cancel, neutral). The chained setters store the title and button texts, and initViews
 * applies them once in onCreate, so they must be set before the dialog is first shown. Which
 * buttons have text decides which buttons, dividers and backgrounds appear. Each click calls the
 * matching PrivacyCallback method, if a callback was given, and then dismisses.
 */
package com.zenlator.jtgj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlator.jtgj.R;

/**
 * 类描述: 隐私政策弹窗, 显示webView、标题、确认、取消按钮
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, submitView, cancelView, neutralView;
    private Context context;
    private String url;
    private String cancelText, neutralText, submitText, titleText;
    private PrivacyCallback callback;
    private View dividerView1, dividerView2, dividerView3;
    private LinearLayout buttonLayout;
    private WebView webView;

    /**
     * Without a callback, every button only dismisses the dialog.
     */
    public PrivacyDialog(Context context, String url) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.url = url;
    }

    public PrivacyDialog(Context context, String url, PrivacyCallback callback) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    private void initViews() {

        webView = findViewById(R.id.wv_content);
        titleView = findViewById(R.id.tv_title);
        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        neutralView = findViewById(R.id.neutral);
        neutralView.setOnClickListener(this);
        dividerView1 = findViewById(R.id.dialog_view1);
        dividerView2 = findViewById(R.id.dialog_view2);
        dividerView3 = findViewById(R.id.dialog_view3);
        buttonLayout = findViewById(R.id.LinearLayout);

        webView.loadUrl(url);
        // Links tapped in the page open inside this WebView. Returning true tells the WebView the
        // load was handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Shows page text at 70 percent of its normal size.
        webSettings.setTextZoom(70);

        // Any button with text disables outside-touch cancel, which onCreate had enabled, so the
        // user must choose a button.
        if (!TextUtils.isEmpty(submitText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.VISIBLE);
            dividerView3.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
            submitView.setText(submitText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            dividerView3.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            dividerView1.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            dividerView3.setVisibility(View.VISIBLE);
            neutralView.setVisibility(View.VISIBLE);
            dividerView2.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
            neutralView.setText(neutralText);
        }
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        // Backgrounds follow which buttons are visible, relying on buttons without text keeping
        // their layout visibility. Example: submit alone gets the single-button background. Cancel
        // plus neutral without submit hides dividerView2 and gives neutral the right-side
        // background. Submit plus neutral without cancel gives neutral the left-side background.
        if (submitView.getVisibility() == View.GONE && neutralView.getVisibility() == View.GONE && cancelView.getVisibility() == View.VISIBLE) {
            cancelView.setBackgroundResource(R.drawable.bg_custom_toast_dialog_single_bt);
            dividerView1.setVisibility(View.GONE);
        }
        if (submitView.getVisibility() == View.GONE && cancelView.getVisibility() == View.GONE && neutralView.getVisibility() == View.VISIBLE) {
            neutralView.setBackgroundResource(R.drawable.bg_custom_toast_dialog_single_bt);
            dividerView2.setVisibility(View.GONE);
        }
        if (cancelView.getVisibility() == View.GONE && neutralView.getVisibility() == View.GONE && submitView.getVisibility() == View.VISIBLE) {
            submitView.setBackgroundResource(R.drawable.bg_custom_toast_dialog_single_bt);
        }
        if (cancelView.getVisibility() == View.VISIBLE && neutralView.getVisibility() == View.VISIBLE && submitView.getVisibility() == View.GONE) {
            dividerView2.setVisibility(View.GONE);
            neutralView.setBackgroundResource(R.drawable.bg_custom_toast_dialog_right_bt);
        }
        if (submitView.getVisibility() == View.VISIBLE && neutralView.getVisibility() == View.VISIBLE && cancelView.getVisibility() == View.GONE) {
            neutralView.setBackgroundResource(R.drawable.bg_custom_toast_dialog_left_bt);
        }
    }

    /**
     * Returns this for chaining, e.g. new PrivacyDialog(ctx, url,
     * cb).setTitleText(t).setSubmitText(s).show().
     */
    public PrivacyDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public PrivacyDialog setNeutralText(String text) {
        neutralText = text;
        return this;
    }

    public PrivacyDialog setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public PrivacyDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every branch calls the callback before dismissing, so no button leaves the dialog open.
        switch (v.getId()) {
            case R.id.neutral:
                if (callback != null) {
                    callback.onNeutral();
                }
                dismiss();
                break;
            case R.id.submit:
                if (callback != null) {
                    callback.onSubmit();
                }
                dismiss();
                break;
            case R.id.cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privacy_dialog);
        ButterKnife.bind(this);
        // Set before initViews, which turns it off again if any button text was given.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Each method runs on its button's click, just before the dialog dismisses.
     */
    public interface PrivacyCallback {
        void onSubmit();

        void onCancel();

        void onNeutral();
    }
}
