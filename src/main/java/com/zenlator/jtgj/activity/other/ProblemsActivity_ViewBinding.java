/*
 * Connects a ProblemsActivity to its views. The constructor looks up the title bar and three rows
 * in a source view, stores them in the activity's fields and gives each row a click listener that
 * forwards to onViewClicked. It keeps its own references to the rows so unbind can detach their
 * listeners, and it clears the activity's fields so no views stay reachable through it. unbind may
 * run only once per binding.
 */
package com.zenlator.jtgj.activity.other;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.TitleBar;

public class ProblemsActivity_ViewBinding implements Unbinder {
    private ProblemsActivity target;

    private View zhmmView;
    private View wfjsdxView;
    private View zzkfView;

    @UiThread
    public ProblemsActivity_ViewBinding(ProblemsActivity target) {
        // With no source given, the window's decor view is searched, so setContentView must
        // already have run or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProblemsActivity_ViewBinding(final ProblemsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException naming the field when the id is missing
        // or the view has another class, rather than leaving the field null.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.ll_zhmm, "field 'llZhmm' and method 'onViewClicked'");
        target.llZhmm = Utils.castView(view, R.id.ll_zhmm, "field 'llZhmm'", LinearLayout.class);
        this.zhmmView = view;
        // The debouncing listener ignores a click that arrives while an earlier one, on any
        // debounced view, is still being handled, so a quick double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_wfjsdx, "field 'llWfjsdx' and method 'onViewClicked'");
        target.llWfjsdx = Utils.castView(view, R.id.ll_wfjsdx, "field 'llWfjsdx'", LinearLayout.class);
        this.wfjsdxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_zzkf, "field 'llZzkf' and method 'onViewClicked'");
        target.llZzkf = Utils.castView(view, R.id.ll_zzkf, "field 'llZzkf'", LinearLayout.class);
        this.zzkfView = view;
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
        ProblemsActivity target = this.target;
        // A second unbind lands here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.llZhmm = null;
        target.llWfjsdx = null;
        target.llZzkf = null;

        this.zhmmView.setOnClickListener(null);
        this.zhmmView = null;
        this.wfjsdxView.setOnClickListener(null);
        this.wfjsdxView = null;
        this.zzkfView.setOnClickListener(null);
        this.zzkfView = null;
    }
}
