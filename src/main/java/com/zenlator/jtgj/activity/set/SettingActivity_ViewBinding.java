/*
 * Connects SettingActivity's view fields to the views of its layout, and sends clicks on the back
 * icon, the row layouts and the two switches to the activity's single onViewClicked(View) handler.
 * The constructor looks up each view by id and casts it into the activity's field. It keeps a
 * private reference to every view that got a listener. unbind() undoes this exactly once: it nulls
 * the activity's fields, removes every listener it set and drops its own references. So it must
 * follow the constructor and cannot be repeated.
 */
package com.zenlator.jtgj.activity.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills. unbind() sets it to null, and that null is how a
     * second unbind() call is detected.
     */
    private SettingActivity target;

    /**
     * Kept apart from the activity's field so unbind() can still remove the click listener after
     * it has nulled that field.
     */
    private View viewIvBack;

    private View viewLlChangepwd;

    private View viewLlUnbindphone;

    private View viewLlUpdateAddress;

    private View viewLlLogout;

    private View viewLlClearcache;

    private View viewLlForgotpwd;

    private View viewSwOutCallShow;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set or
        // the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view. Every lookup below is required, so a layout missing one of
     * these ids stops the constructor with an exception whose message uses the quoted field and
     * method description.
     */
    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The view is first looked up untyped because it has two uses: it is cast into the
        // activity's field, and it also receives the click listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // Butterknife's debouncing listener drops repeat clicks that arrive before the previous
        // click has been handled. It forwards the clicked view, so onViewClicked tells the sources
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views with no click handling are found and cast in one call. They get no private
        // reference because there is no listener to remove later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_changepwd, "field 'llChangepwd' and method 'onViewClicked'");
        target.llChangepwd = Utils.castView(view, R.id.ll_changepwd, "field 'llChangepwd'", LinearLayout.class);
        viewLlChangepwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_unbindphone, "field 'llUnbindphone' and method 'onViewClicked'");
        target.llUnbindphone = Utils.castView(view, R.id.ll_unbindphone, "field 'llUnbindphone'", LinearLayout.class);
        viewLlUnbindphone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_updateAddress, "field 'llUpdateAddress' and method 'onViewClicked'");
        target.llUpdateAddress = Utils.castView(view, R.id.ll_updateAddress, "field 'llUpdateAddress'", LinearLayout.class);
        viewLlUpdateAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_logout, "field 'llLogout' and method 'onViewClicked'");
        target.llLogout = Utils.castView(view, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
        viewLlLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvClearcache = Utils.findRequiredViewAsType(source, R.id.tv_clearcache, "field 'tvClearcache'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_clearcache, "field 'llClearcache' and method 'onViewClicked'");
        target.llClearcache = Utils.castView(view, R.id.ll_clearcache, "field 'llClearcache'", LinearLayout.class);
        viewLlClearcache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_forgotpwd, "field 'llForgotpwd' and method 'onViewClicked'");
        target.llForgotpwd = Utils.castView(view, R.id.ll_forgotpwd, "field 'llForgotpwd'", LinearLayout.class);
        viewLlForgotpwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_privacy, "field 'll_privacy' and method 'onViewClicked'");
        target.ll_privacy = Utils.castView(view, R.id.ll_privacy, "field 'll_privacy'", LinearLayout.class);
        viewLlPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_record, "field 'll_record' and method 'onViewClicked'");
        target.ll_record = Utils.castView(view, R.id.ll_record, "field 'll_record'", LinearLayout.class);
        viewLlRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // The switches use a plain click listener, not a checked-change listener, so onViewClicked
        // runs when the user taps them. Calling setChecked from code does not reach the handler.
        view = Utils.findRequiredView(source, R.id.sw_inCallShow, "field 'sw_inCallShow' and method 'onViewClicked'");
        target.sw_inCallShow = Utils.castView(view, R.id.sw_inCallShow, "field 'sw_inCallShow'", Switch.class);
        viewSwInCallShow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.sw_outCallShow, "field 'sw_outCallShow' and method 'onViewClicked'");
        target.sw_outCallShow = Utils.castView(view, R.id.sw_outCallShow, "field 'sw_outCallShow'", Switch.class);
        viewSwOutCallShow = view;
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
        // Copies the target into a local before clearing the field, so the lines below can still
        // reach the activity.
        SettingActivity target = this.target;
        // Because the field is nulled right after this check, a second unbind() fails here instead
        // of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, any activity code that reads these fields gets null.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvVersion = null;
        target.tvUpdate = null;
        target.llChangepwd = null;
        target.llUnbindphone = null;
        target.llUpdateAddress = null;
        target.llLogout = null;
        target.tvClearcache = null;
        target.llClearcache = null;
        target.llForgotpwd = null;
        target.ll_privacy = null;
        target.ll_record = null;
        target.sw_inCallShow = null;
        target.sw_outCallShow = null;

        // Each listener is removed before its reference is dropped. The anonymous listeners
        // capture the activity, so detaching them keeps the views from holding it reachable.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLlChangepwd.setOnClickListener(null);
        viewLlChangepwd = null;
        viewLlUnbindphone.setOnClickListener(null);
        viewLlUnbindphone = null;
        viewLlUpdateAddress.setOnClickListener(null);
        viewLlUpdateAddress = null;
        viewLlLogout.setOnClickListener(null);
        viewLlLogout = null;
        viewLlClearcache.setOnClickListener(null);
        viewLlClearcache = null;
        viewLlForgotpwd.setOnClickListener(null);
        viewLlForgotpwd = null;

        viewLlPrivacy.setOnClickListener(null);
        viewLlPrivacy = null;

        viewLlRecord.setOnClickListener(null);
        viewLlRecord = null;
        viewSwInCallShow.setOnClickListener(null);
        viewSwInCallShow = null;
        viewSwOutCallShow.setOnClickListener(null);
        viewSwOutCallShow = null;
    }

    /**
     * Declared after the methods, but used like the fields at the top: assigned in the constructor
     * and cleared in unbind().
     */
    private View viewLlPrivacy;
    private View viewLlRecord;
    private View viewSwInCallShow;
}
