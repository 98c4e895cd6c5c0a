/*
 * Connects the password-login screen's layout to fields of a PwLoginActivity and routes taps on
 * twelve of those views to its onViewClicked. The constructor looks up each id under a root view,
 * casts it to the declared widget type and stores it on the target. For each clickable view it
 * also keeps the raw View here and attaches a debounced listener, while the three EditText fields
 * are bound without listeners. unbind undoes all of this once, clearing the target's fields and
 * detaching every listener, and throws if called a second time.
 */
package com.zenlator.jtgj.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class PwLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    private PwLoginActivity target;
    /**
     * These View fields point at the same objects as the target's typed fields and exist only so
     * unbind can detach the click listeners after the target's fields are cleared.
     */
    private View viewIvClose;
    private View viewIvDelete;
    private View viewTvHelp;
    private View viewIvHide;
    private View viewIvCodePic;
    private View viewTvLogin;
    private View viewTvSmsLogin;
    private View viewTvProblems;
    private View viewIvWxLogin;
    private View viewIvQqLogin;
    private View viewIvCheckPrivacy;
    private View viewTvPrivacy;

    @UiThread
    public PwLoginActivity_ViewBinding(PwLoginActivity target) {
        // Searches the whole window's decor view, so it must run after the activity has set its
        // content view; otherwise the first required id is not found and binding throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PwLoginActivity_ViewBinding(final PwLoginActivity target, View source) {
        this.target = target;

        // Reused scratch reference: each clickable view is fetched untyped, cast into the target
        // field, then kept in its own field for unbind.
        View view;
        // ButterKnife's findRequiredView throws IllegalStateException, quoting this description,
        // when the id is missing under source. castView throws when the view is not the requested
        // class, so a renamed or retyped layout entry fails here at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        // The debouncing listener ignores further clicks until a runnable it posts to the main
        // thread re-enables it, so a rapid double tap reaches the target once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener forwards to the same handler, which must tell the views apart by
                // the id of v.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
        target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
        viewTvHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does lookup and cast in one step; with no listener attached there
        // is no View field for this edit box, and unbind only nulls the target's field.
        target.etSjhm = Utils.findRequiredViewAsType(source, R.id.et_sjhm, "field 'etSjhm'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        viewIvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_hide, "field 'ivHide' and method 'onViewClicked'");
        target.ivHide = Utils.castView(view, R.id.iv_hide, "field 'ivHide'", ImageView.class);
        viewIvHide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etCodePic = Utils.findRequiredViewAsType(source, R.id.et_codePic, "field 'etCodePic'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_codePic, "field 'ivCodePic' and method 'onViewClicked'");
        target.ivCodePic = Utils.castView(view, R.id.iv_codePic, "field 'ivCodePic'", ImageView.class);
        viewIvCodePic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        viewTvLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_smsLogin, "field 'tvSmsLogin' and method 'onViewClicked'");
        target.tvSmsLogin = Utils.castView(view, R.id.tv_smsLogin, "field 'tvSmsLogin'", TextView.class);
        viewTvSmsLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_problems, "field 'tvProblems' and method 'onViewClicked'");
        target.tvProblems = Utils.castView(view, R.id.tv_problems, "field 'tvProblems'", TextView.class);
        viewTvProblems = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wx_login, "field 'ivWxLogin' and method 'onViewClicked'");
        target.ivWxLogin = Utils.castView(view, R.id.iv_wx_login, "field 'ivWxLogin'", ImageView.class);
        viewIvWxLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq_login, "field 'ivQqLogin' and method 'onViewClicked'");
        target.ivQqLogin = Utils.castView(view, R.id.iv_qq_login, "field 'ivQqLogin'", ImageView.class);
        viewIvQqLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_check_privacy, "field 'iv_check_privacy' and method 'onViewClicked'");
        target.iv_check_privacy = Utils.castView(view, R.id.iv_check_privacy, "field 'iv_check_privacy'", ImageView.class);
        viewIvCheckPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
        target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        viewTvPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copy to a local and clear the field first, so a second unbind sees null and throws
        // instead of clearing again.
        PwLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields releases its references to the views; code in the
        // activity that reads them after unbind gets null.
        target.ivClose = null;
        target.tvHelp = null;
        target.etSjhm = null;
        target.ivDelete = null;
        target.etCode = null;
        target.ivHide = null;
        target.etCodePic = null;
        target.ivCodePic = null;
        target.tvLogin = null;
        target.tvSmsLogin = null;
        target.tvProblems = null;
        target.ivWxLogin = null;
        target.ivQqLogin = null;
        target.iv_check_privacy = null;
        target.tvPrivacy = null;

        // Each anonymous listener captures the final target, so setting the listener to null stops
        // the views from keeping the activity reachable; the field is then cleared too.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewTvHelp.setOnClickListener(null);
        viewTvHelp = null;
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
        viewIvHide.setOnClickListener(null);
        viewIvHide = null;
        viewIvCodePic.setOnClickListener(null);
        viewIvCodePic = null;
        viewTvLogin.setOnClickListener(null);
        viewTvLogin = null;
        viewTvSmsLogin.setOnClickListener(null);
        viewTvSmsLogin = null;
        viewTvProblems.setOnClickListener(null);
        viewTvProblems = null;
        viewIvWxLogin.setOnClickListener(null);
        viewIvWxLogin = null;
        viewIvQqLogin.setOnClickListener(null);
        viewIvQqLogin = null;
        viewIvCheckPrivacy.setOnClickListener(null);
        viewIvCheckPrivacy = null;
        viewTvPrivacy.setOnClickListener(null);
        viewTvPrivacy = null;
    }
}
