/*
 * Dialog that shows a centred message. It finds its theme, its layout and its text view by
 * resource name through ResourceHelper, not by R constants. Either constructor sets the message,
 * and setMessage can change it later.
 */
package com.ixronix.qrcode.sample.zxing;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

public class ProgressDialog2 extends Dialog {
	private TextView messageView;

	public ProgressDialog2(Context context, String message) {
		// The default theme is the style named CustomProgressDialog, resolved at run time.
		this(context, ResourceHelper.getStyleId("CustomProgressDialog"), message);
	}

	public ProgressDialog2(Context context, int theme, String message) {
		super(context, theme);
		this.setContentView(ResourceHelper.getLayoutId("view_progress_dialog"));
		LayoutParams attr = this.getWindow().getAttributes();
		attr.gravity = Gravity.CENTER;
		messageView = (TextView) ((View) this
				.findViewById(ResourceHelper.getViewId("tv_msg")));
		setMessage(message);
	}

	public void setMessage(String message) {
		// findViewById gives null if the layout has no tv_msg, so the message is then silently
		// dropped.
		if (messageView != null) {
			messageView.setText(message);
		}
	}
}
