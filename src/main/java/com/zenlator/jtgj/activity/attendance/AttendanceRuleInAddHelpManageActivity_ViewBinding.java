/*
 * Attaches the help-manage screen's views to an AttendanceRuleInAddHelpManageActivity and sends
 * taps on four of them to its onViewClicked method. The two-argument constructor finds each id in
 * the given view, casts it to the field's widget type and assigns it to the target. Clickable
 * views are also kept here so that unbind can detach their listeners. unbind clears the target's
 * fields and removes the listeners, and it succeeds only once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceRuleInAddHelpManageActivity_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind. Null means the bindings are already cleared.
     */
    private AttendanceRuleInAddHelpManageActivity target;

    /**
     * These references let unbind remove the listeners after the target's fields have been nulled.
     */
    private View viewIvKqBack;

    private View viewLlRuleHelpManageRange;

    private View viewLlRuleHelpManageLimit;

    private View viewTvRuleHelpManageDelete;

    /**
     * Looks views up in the activity's decor view, so the layout has to be set before this binding
     * is created.
     */
    @UiThread
    public AttendanceRuleInAddHelpManageActivity_ViewBinding(AttendanceRuleInAddHelpManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceRuleInAddHelpManageActivity_ViewBinding(final AttendanceRuleInAddHelpManageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'ivKqBack' and method 'onViewClicked'");
        target.ivKqBack = Utils.castView(view, R.id.iv_kqBack, "field 'ivKqBack'", ImageView.class);
        viewIvKqBack = view;
        // The debouncing listener ignores a rapid repeat tap, so one gesture triggers
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvKqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tvKqTitle'", TextView.class);
        // The grid is bound for display only. The activity registers its item clicks separately in
        // initView.
        target.helpManageGridView = Utils.findRequiredViewAsType(source, R.id.helpManageGridView, "field 'helpManageGridView'", GridView.class);
        target.tvRuleHelpManageRange = Utils.findRequiredViewAsType(source, R.id.tv_ruleHelpManageRange, "field 'tvRuleHelpManageRange'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleHelpManageRange, "field 'llRuleHelpManageRange' and method 'onViewClicked'");
        target.llRuleHelpManageRange = Utils.castView(view, R.id.ll_ruleHelpManageRange, "field 'llRuleHelpManageRange'", LinearLayout.class);
        viewLlRuleHelpManageRange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRuleHelpManageLimit = Utils.findRequiredViewAsType(source, R.id.tv_ruleHelpManageLimit, "field 'tvRuleHelpManageLimit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleHelpManageLimit, "field 'llRuleHelpManageLimit' and method 'onViewClicked'");
        target.llRuleHelpManageLimit = Utils.castView(view, R.id.ll_ruleHelpManageLimit, "field 'llRuleHelpManageLimit'", LinearLayout.class);
        viewLlRuleHelpManageLimit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The delete text gets a listener like the other three clickable views, so its taps also
        // reach onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_ruleHelpManageDelete, "field 'tvRuleHelpManageDelete' and method 'onViewClicked'");
        target.tvRuleHelpManageDelete = Utils.castView(view, R.id.tv_ruleHelpManageDelete, "field 'tvRuleHelpManageDelete'", TextView.class);
        viewTvRuleHelpManageDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AttendanceRuleInAddHelpManageActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivKqBack = null;
        target.tvKqTitle = null;
        target.helpManageGridView = null;
        target.tvRuleHelpManageRange = null;
        target.llRuleHelpManageRange = null;
        target.tvRuleHelpManageLimit = null;
        target.llRuleHelpManageLimit = null;
        target.tvRuleHelpManageDelete = null;

        // Removing the listeners drops their captured target, so the views no longer keep the
        // activity reachable.
        viewIvKqBack.setOnClickListener(null);
        viewIvKqBack = null;
        viewLlRuleHelpManageRange.setOnClickListener(null);
        viewLlRuleHelpManageRange = null;
        viewLlRuleHelpManageLimit.setOnClickListener(null);
        viewLlRuleHelpManageLimit = null;
        viewTvRuleHelpManageDelete.setOnClickListener(null);
        viewTvRuleHelpManageDelete = null;
    }
}
