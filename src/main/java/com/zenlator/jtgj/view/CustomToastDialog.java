/*
 * Shows a styled message dialog with up to three buttons (submit, cancel, neutral) and an optional
 * title and icon. In input mode it shows an editable text field instead of the message. The
 * constructor picks the mode and the callback, and the chained setters only store texts. initViews
 * reads those texts once in onCreate, so the setters must be called before the dialog is first
 * shown. Which buttons have text decides which buttons, dividers and backgrounds appear; every
 * click calls the matching callback, if any, and then dismisses.
 */
package com.zenlator.jtgj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlator.jtgj.R;

/**
 * 类描述:自定义Dialog,显示对话框
 */
public class CustomToastDialog extends Dialog implements View.OnClickListener {

    private TextView contentView, submitView, cancelView, neutralView, titleView;
    private EditText contentEditText;
    private Context context;
    private String message, cancelText, neutralText, submitText, titleText;
    private ButtonCallback buttonCallback;
    private InputCallback inputCallback;
    private View dividerView1, dividerView2, dividerView3;
    private LinearLayout buttonLayout;
    /**
     * -1 means no icon; any other value is used as a drawable resource id.
     */
    private int iconResId = -1;
    /**
     * True only when built with the input constructor. It swaps the message view for the EditText
     * and sends submit and cancel to inputCallback.
     */
    private boolean editMode = false;
    private ImageView imageView;

    public CustomToastDialog(Context context, InputCallback inputCallback) {
        super(context, R.style.custom_dialog);
        this.context = context;
        // Input mode has no message, so the EditText starts empty, because setting null text on a
        // TextView shows an empty string.
        editMode = true;
        this.inputCallback = inputCallback;
    }

    public CustomToastDialog(Context context, String message, ButtonCallback buttonCallback) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.message = message;
        this.buttonCallback = buttonCallback;
        editMode = false;
    }

    /**
     * With no callback, every button only dismisses the dialog.
     */
    public CustomToastDialog(Context context, String message) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.message = message;
    }

    private void initViews() {

        contentView = findViewById(R.id.content);
        contentEditText = findViewById(R.id.content_ET);
        titleView = findViewById(R.id.title);
        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        neutralView = findViewById(R.id.neutral);
        neutralView.setOnClickListener(this);
        imageView = findViewById(R.id.image);
        dividerView1 = findViewById(R.id.dialog_view1);
        dividerView2 = findViewById(R.id.dialog_view2);
        dividerView3 = findViewById(R.id.dialog_view3);
        buttonLayout = findViewById(R.id.LinearLayout);
        // Both views get the message, and editMode later decides which one is visible.
        contentView.setText(message);
        contentEditText.setText(message);
        // Any button with text turns off outside-touch cancel, overriding the true set in
        // onCreate, so the user has to pick a button.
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
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (iconResId != -1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(iconResId);
        }
        // These checks pick backgrounds from which buttons are visible, and they rely on a button
        // without text keeping its layout visibility. Example: cancel text alone gives cancel the
        // single-button background and hides dividerView1. Cancel and neutral without submit hide
        // dividerView2 and give neutral the right-side background. Submit and neutral without
        // cancel give neutral the left-side background. With all three set, the layout backgrounds
        // are kept.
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
        if (editMode) {
            contentView.setVisibility(View.GONE);
            contentEditText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns this so calls chain, like the other setters, e.g. new CustomToastDialog(ctx, msg,
     * cb).setTitleText(t).setSubmitText(s).show().
     */
    public CustomToastDialog setIcon(int resId) {
        this.iconResId = resId;
        return this;
    }

    public CustomToastDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public CustomToastDialog setNeutralText(String text) {
        neutralText = text;
        return this;
    }

    public CustomToastDialog setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public CustomToastDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Neutral always goes to buttonCallback, so in input mode it only dismisses.
            case R.id.neutral:
                if (buttonCallback != null) {
                    buttonCallback.onNeutral();
                }
                dismiss();
                break;
            case R.id.submit:
                if (editMode) {
                    if (inputCallback != null) {
                        // Passes the EditText's current text, which starts as the message.
                        inputCallback.onConfirm(contentEditText.getText().toString());
                    }
                } else {
                    if (buttonCallback != null) {
                        buttonCallback.onSubmit();
                    }
                }
                dismiss();
                break;
            case R.id.cancel:
                if (editMode) {
                    if (inputCallback != null) {
                        inputCallback.onCancel();
                    }
                } else {
                    if (buttonCallback != null) {
                        buttonCallback.onCancel();
                    }
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_toast_dialog);
        ButterKnife.bind(this);
        // Must come before initViews, which may turn it off again when button texts are set.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Each method runs on its button's click, just before the dialog dismisses.
     */
    public interface ButtonCallback {
        void onSubmit();

        void onCancel();

        void onNeutral();
    }

    /**
     * Used in input mode: onConfirm gets the typed text on submit, and onCancel runs on cancel.
     */
    public interface InputCallback {
        void onConfirm(String string);

        void onCancel();
    }
}
