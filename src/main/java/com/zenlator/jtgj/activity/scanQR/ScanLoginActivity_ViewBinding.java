/*
 * Binds a ScanLoginActivity to its layout. The title bar, avatar image and name text are looked up
 * and assigned directly. The two buttons are also kept here, with listeners that forward clicks to
 * onViewClicked. unbind reverses this by clearing the five activity fields and detaching the two
 * button listeners, and it refuses to run a second time.
 */
package com.zenlator.jtgj.activity.scanQR;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.TitleBar;

public class ScanLoginActivity_ViewBinding implements Unbinder {
    private ScanLoginActivity target;

    private View confirmBtnView;
    private View cancelBtnView;

    @UiThread
    public ScanLoginActivity_ViewBinding(ScanLoginActivity target) {
        // The decor view covers the whole window content set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup here is required: a missing id or a view of the wrong class throws at bind
        // time, naming the field in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.resultUAvatar = Utils.findRequiredViewAsType(source, R.id.resultUAvatar, "field 'resultUAvatar'", ImageView.class);
        target.resultUName = Utils.findRequiredViewAsType(source, R.id.resultUName, "field 'resultUName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.resultConfirmBtn, "field 'resultConfirmBtn' and method 'onViewClicked'");
        target.resultConfirmBtn = Utils.castView(view, R.id.resultConfirmBtn, "field 'resultConfirmBtn'", Button.class);
        this.confirmBtnView = view;
        // Debouncing drops a rapid second tap on either button while the first is still being
        // handled, so one tap yields one call to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.resultCancelBtn, "field 'resultCancelBtn' and method 'onViewClicked'");
        target.resultCancelBtn = Utils.castView(view, R.id.resultCancelBtn, "field 'resultCancelBtn'", Button.class);
        this.cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so the null check above catches any later call, while the
        // remaining steps work on the local copy.
        this.target = null;

        target.titleBar = null;
        target.resultUAvatar = null;
        target.resultUName = null;
        target.resultConfirmBtn = null;
        target.resultCancelBtn = null;

        this.confirmBtnView.setOnClickListener(null);
        this.confirmBtnView = null;
        this.cancelBtnView.setOnClickListener(null);
        this.cancelBtnView = null;
    }
}
