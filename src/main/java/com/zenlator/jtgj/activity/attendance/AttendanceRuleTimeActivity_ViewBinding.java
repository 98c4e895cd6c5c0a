/*
 * Connects AttendanceRuleTimeActivity's views to its fields and its two clickable views to
 * onViewClicked, and undoes this on unbind. The constructor looks each id up in the given view
 * tree and casts it to the field's type. For iv_kqBack and ll_ruleAtdcAddTime it also keeps the
 * view and sets a debouncing click listener. unbind nulls the fields, removes those listeners and
 * can run only once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceRuleTimeActivity_ViewBinding implements Unbinder {
    private AttendanceRuleTimeActivity target;

    private View viewKqBack;
    private View viewRuleAtdcAddTime;

    @UiThread
    public AttendanceRuleTimeActivity_ViewBinding(AttendanceRuleTimeActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceRuleTimeActivity_ViewBinding(final AttendanceRuleTimeActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted field and method description if the id is not in the view tree.
        view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'ivKqBack' and method 'onViewClicked'");
        target.ivKqBack = Utils.castView(view, R.id.iv_kqBack, "field 'ivKqBack'", ImageView.class);
        viewKqBack = view;
        // The debouncing listener drops a click that arrives before the main thread re-enables
        // clicking. Both clickable views share the one onViewClicked handler, which gets the
        // clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvKqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tvKqTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleAtdcAddTime, "field 'llRuleAtdcAddTime' and method 'onViewClicked'");
        target.llRuleAtdcAddTime = Utils.castView(view, R.id.ll_ruleAtdcAddTime, "field 'llRuleAtdcAddTime'", LinearLayout.class);
        viewRuleAtdcAddTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttendanceRuleTimeActivity target = this.target;
        // Because target is cleared just below, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivKqBack = null;
        target.tvKqTitle = null;
        target.llRuleAtdcAddTime = null;
        target.recyclerView = null;

        viewKqBack.setOnClickListener(null);
        viewKqBack = null;
        viewRuleAtdcAddTime.setOnClickListener(null);
        viewRuleAtdcAddTime = null;
    }
}
