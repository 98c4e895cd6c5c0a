/*
 * Dialog with a title, a scrollable message and OK and cancel buttons whose taps go to optional
 * listeners. The title and message setters only store values, and onCreate copies them into the
 * views, so they must be set before the dialog is first shown. The button text setters instead
 * touch views that exist only after onCreate. Neither button dismisses the dialog here, so a
 * listener has to.
 */
package com.ixronix.slide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.dh.R;

public class MessageDialog extends Dialog {

    private Context context;
    private String message;
    private String title;
    private TextView messageView, okView , cancelView,titleView;
    CancelListener cancelListener;
    ConfirmListener confirmListener;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public interface CancelListener{
        void onClick();
    }
    public interface ConfirmListener{
        void onClick();
    }

    /**
     * Called by the cancel button; with no listener set the tap has no effect.
     */
    public void onCancel(){
        if (cancelListener != null) {
            cancelListener.onClick();
        }
    }

    public void onConfirm(){
        if (confirmListener != null) {
            confirmListener.onClick();
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * cancelView is assigned in onCreate, so this works only once the dialog has been created;
     * empty text removes the button from the layout with GONE.
     */
    public void setCancelText(String cancelText){
        cancelView.setText(""+cancelText);
        if (CommonUtils.isEmpty(cancelText)){
            cancelView.setVisibility(View.GONE);
        }
    }
    public void setCancelListener(CancelListener cancelListener){
        this.cancelListener = cancelListener;
    }
    public void setConfirmListener(ConfirmListener confirmListener){
        this.confirmListener = confirmListener;
    }
    public void setOkText(String text){
        okView.setText(""+text);
    }
    public void setDialogTitle(String title){
        this.title = title;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and window flags are set before super.onCreate and setContentView,
        // since window features can't be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        messageView = (TextView) findViewById(R.id.tv_msg);
        okView = (TextView) findViewById(R.id.tv_ok);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // An empty message leaves whatever text the layout defines.
        if (!CommonUtils.isEmpty(message))
        messageView.setText(message);
        if (!CommonUtils.isEmpty(title)){
            titleView.setText(""+title);
        }
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
    }

    private void doNothing(){

    }
}
