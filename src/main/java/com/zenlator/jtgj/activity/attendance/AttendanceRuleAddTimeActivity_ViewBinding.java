/*
 * Looks up the views of an AttendanceRuleAddTimeActivity by resource ID, stores them in the
 * activity's fields, and sends clicks on nine of them to the activity's single onViewClicked(View)
 * handler. The constructor does every lookup and attaches every listener. unbind reverses this by
 * nulling the activity's fields and detaching the listeners. The binding keeps its own references
 * to the clickable views, so unbind can still reach their listeners after the activity fields are
 * cleared. unbind can succeed only once per binding.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceRuleAddTimeActivity_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, where it also serves as the marker that the bindings were
     * already cleared.
     */
    private AttendanceRuleAddTimeActivity target;

    /**
     * Each of these nine fields holds the same View that was cast into an activity field. They are
     * kept only so unbind can remove the click listener.
     */
    private View kqBackView;
    private View kqRuleTimeSaveView;
    private View ruleTimeWorkDayView;
    private View ruleAddTimeOrangeView;
    private View ruleTimeRestCheckBoxView;
    private View ruleTimeRestView;
    private View ruleTimeAdvanceView;
    private View ruleTimeRestStartView;
    private View ruleTimeRestEndView;

    @UiThread
    public AttendanceRuleAddTimeActivity_ViewBinding(AttendanceRuleAddTimeActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        // Otherwise the required-view lookups below fail with an exception that names the missing
        // field.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceRuleAddTimeActivity_ViewBinding(final AttendanceRuleAddTimeActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: first the untyped lookup, then the typed cast, then
        // listener wiring.
        View view;
        // The description names both the field and the handler, so a missing view produces an
        // error message that points at both.
        view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'ivKqBack' and method 'onViewClicked'");
        target.ivKqBack = Utils.castView(view, R.id.iv_kqBack, "field 'ivKqBack'", ImageView.class);
        kqBackView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before its reset has run
        // on the main thread, so a quick double tap cannot fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All nine clickable views share this one handler, so onViewClicked has to tell
                // them apart by v.getId().
                target.onViewClicked(v);
            }
        });
        // Display-only view: it gets a field but no listener, so the binding keeps no reference to
        // it.
        target.tvKqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tvKqTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_kqRuleTimeSave, "field 'tvKqRuleTimeSave' and method 'onViewClicked'");
        target.tvKqRuleTimeSave = Utils.castView(view, R.id.tv_kqRuleTimeSave, "field 'tvKqRuleTimeSave'", TextView.class);
        kqRuleTimeSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRuleTimeWorkDay = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeWorkDay, "field 'tvRuleTimeWorkDay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleTimeWorkDay, "field 'llRuleTimeWorkDay' and method 'onViewClicked'");
        target.llRuleTimeWorkDay = Utils.castView(view, R.id.ll_ruleTimeWorkDay, "field 'llRuleTimeWorkDay'", LinearLayout.class);
        ruleTimeWorkDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ruleAddTimeOrange, "field 'llRuleAddTimeOrange' and method 'onViewClicked'");
        target.llRuleAddTimeOrange = Utils.castView(view, R.id.ll_ruleAddTimeOrange, "field 'llRuleAddTimeOrange'", LinearLayout.class);
        ruleAddTimeOrangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A CheckBox toggles its checked state before it calls its click listener, so
        // onViewClicked already sees the new value.
        view = Utils.findRequiredView(source, R.id.cb_ruleTimeRest, "field 'cbRuleTimeRest' and method 'onViewClicked'");
        target.cbRuleTimeRest = Utils.castView(view, R.id.cb_ruleTimeRest, "field 'cbRuleTimeRest'", CheckBox.class);
        ruleTimeRestCheckBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ruleTimeRest, "field 'llRuleTimeRest' and method 'onViewClicked'");
        // castView throws if the view in the layout is not a RelativeLayout, so the layout and
        // this type must stay in sync.
        target.llRuleTimeRest = Utils.castView(view, R.id.ll_ruleTimeRest, "field 'llRuleTimeRest'", RelativeLayout.class);
        ruleTimeRestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvance, "field 'llRuleTimeAdvance' and method 'onViewClicked'");
        target.llRuleTimeAdvance = Utils.castView(view, R.id.ll_ruleTimeAdvance, "field 'llRuleTimeAdvance'", LinearLayout.class);
        ruleTimeAdvanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRuleTimeRestStart = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeRestStart, "field 'tvRuleTimeRestStart'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleTimeRestStart, "field 'llRuleTimeRestStart' and method 'onViewClicked'");
        target.llRuleTimeRestStart = Utils.castView(view, R.id.ll_ruleTimeRestStart, "field 'llRuleTimeRestStart'", LinearLayout.class);
        ruleTimeRestStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRuleTimeRestEnd = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeRestEnd, "field 'tvRuleTimeRestEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleTimeRestEnd, "field 'llRuleTimeRestEnd' and method 'onViewClicked'");
        target.llRuleTimeRestEnd = Utils.castView(view, R.id.ll_ruleTimeRestEnd, "field 'llRuleTimeRestEnd'", LinearLayout.class);
        ruleTimeRestEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view and the RecyclerView below are only looked up and stored. Neither gets a click
        // listener.
        target.tvRuleTimeRestTip = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeRestTip, "field 'tvRuleTimeRestTip'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the fields be cleared after this.target is already null.
        AttendanceRuleAddTimeActivity target = this.target;
        // A second unbind throws here instead of silently clearing an already-cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields means the activity no longer holds views from a layout that has been
        // torn down.
        target.ivKqBack = null;
        target.tvKqTitle = null;
        target.tvKqRuleTimeSave = null;
        target.tvRuleTimeWorkDay = null;
        target.llRuleTimeWorkDay = null;
        target.llRuleAddTimeOrange = null;
        target.cbRuleTimeRest = null;
        target.llRuleTimeRest = null;
        target.llRuleTimeAdvance = null;
        target.tvRuleTimeRestStart = null;
        target.llRuleTimeRestStart = null;
        target.tvRuleTimeRestEnd = null;
        target.llRuleTimeRestEnd = null;
        target.tvRuleTimeRestTip = null;
        target.recyclerView = null;

        // The anonymous listeners capture target, so removing them breaks the reference from each
        // view back to the activity. These calls use the binding's own fields because the
        // activity's fields were nulled above.
        kqBackView.setOnClickListener(null);
        kqBackView = null;
        kqRuleTimeSaveView.setOnClickListener(null);
        kqRuleTimeSaveView = null;
        ruleTimeWorkDayView.setOnClickListener(null);
        ruleTimeWorkDayView = null;
        ruleAddTimeOrangeView.setOnClickListener(null);
        ruleAddTimeOrangeView = null;
        ruleTimeRestCheckBoxView.setOnClickListener(null);
        ruleTimeRestCheckBoxView = null;
        ruleTimeRestView.setOnClickListener(null);
        ruleTimeRestView = null;
        ruleTimeAdvanceView.setOnClickListener(null);
        ruleTimeAdvanceView = null;
        ruleTimeRestStartView.setOnClickListener(null);
        ruleTimeRestStartView = null;
        ruleTimeRestEndView.setOnClickListener(null);
        ruleTimeRestEndView = null;
    }
}
