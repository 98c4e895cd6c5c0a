/*
 * A dialog with a title, one text field and two text buttons. It is inflated from a layout in the
 * constructor, so its setters work before show(). Button clicks are forwarded to the
 * NegativeClickListener and PositiveClickListener set through chainable setters, and onCreate
 * installs the prebuilt view once the dialog is created. getInput reads the field's current text.
 */
package com.ixronix.form;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.dh.R;

public class InputDialog extends Dialog {
    private Context context;
    private View contentView;
    private TextView negativeView;
    private TextView positiveView;
    private TextView titleView;
    private EditText inputView;
    private NegativeClickListener negativeListener;
    private PositiveClickListener positiveListener;
    private String initialText;

    /**
     * Fills the field with text after binding; the other constructor leaves the field as the
     * layout provides it.
     */
    public InputDialog(Context context, String text) {
        super(context);
        this.initialText = text;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.input_dialog_view, null);
        bindViews(this.contentView);
        this.inputView.setText(this.initialText);
    }

    public InputDialog(Context context) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.input_dialog_view, null);
        bindViews(this.contentView);
    }

    private void bindViews(View view) {
        this.titleView = ((TextView) view.findViewById(R.id.tv_title));
        this.negativeView = ((TextView) view.findViewById(R.id.tv_negative));
        this.positiveView = ((TextView) view.findViewById(R.id.tv_positive));
        this.inputView = ((EditText) view.findViewById(R.id.et_input));

        // The click handlers read the listener fields at click time, so the listeners can be set
        // at any point before the first click.
        this.negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog.this.negativeListener.onClick();
            }
        });
        this.positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog.this.positiveListener.onClick();
            }
        });
    }

    public String getInput() {
        return this.inputView.getText().toString();
    }

    public void setInputText(String text) {
        this.inputView.setText(text);
    }

    public void setInputType(int inputType) {
        this.inputView.setInputType(inputType);
    }

    public void setNegativeText(String text) {
        this.negativeView.setText(text);
    }

    /**
     * A null argument is ignored and the earlier listener kept. Returning this lets calls chain,
     * for example dialog.setNegativeListener(a).setPositiveListener(b).
     */
    public InputDialog setNegativeListener(NegativeClickListener listener) {
        if (listener != null)
            this.negativeListener = listener;
        return this;
    }

    public InputDialog setPositiveListener(PositiveClickListener listener) {
        if (listener != null)
            this.positiveListener = listener;
        return this;
    }

    public void setPositiveText(String text) {
        this.positiveView.setText(text);
    }

    /**
     * Prefixing "" turns a null argument into the text "null" rather than passing null to setText.
     */
    public void setTitle(String text) {
        this.titleView.setText("" + text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Blur-behind is set on the window before super.onCreate. setContentView then uses the
        // view inflated in the constructor rather than a layout id, so the references bound
        // earlier stay valid.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        super.onCreate(savedInstanceState);
        setContentView(this.contentView);
    }

    static public interface NegativeClickListener {
        public abstract void onClick();
    }

    static public interface PositiveClickListener {
        public abstract void onClick();
    }
}
