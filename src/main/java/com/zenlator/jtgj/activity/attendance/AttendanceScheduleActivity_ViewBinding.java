/*
 * Connects AttendanceScheduleActivity's views to its fields and forwards clicks on eleven of them
 * to its single onViewClicked method, and undoes this on unbind. The constructor looks each id up
 * in the given view tree in a fixed sequence. Clickable views are cast to their field type, stored
 * in a private view field and given a debouncing listener, while the rest are only looked up by
 * type. unbind nulls every bound field, detaches each stored listener and can run only once per
 * binding.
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
import com.zenlator.jtgj.view.attendance.ScrollablePanel;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AttendanceScheduleActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the binding as released.
     */
    private AttendanceScheduleActivity target;

    /**
     * These references exist only so unbind can remove each click listener. Views bound without a
     * listener have no entry here.
     */
    private View viewBack;
    private View viewShiftMonthNext;
    private View viewShiftSave;
    private View viewShiftMonthPrevious;
    private View viewShiftSelectOff;
    private View viewCycleTitle;
    private View viewEditCycle;
    private View viewShiftTitle;
    private View viewShiftTableTitle;
    private View viewShiftWeekPrevious;
    private View viewShiftWeekNext;

    @UiThread
    public AttendanceScheduleActivity_ViewBinding(AttendanceScheduleActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must be set
        // before binding or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The view parameter is only the search root; target receives every field and the click calls.
     */
    @UiThread
    public AttendanceScheduleActivity_ViewBinding(final AttendanceScheduleActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found, cast, stored in its view field, then given
        // a listener.
        View view;
        // The description string names the field and method in the error raised when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        viewBack = view;
        // A click that comes before the main thread re-enables clicking after the previous one is
        // dropped, so a double tap reaches onViewClicked once. Every listener passes the clicked
        // view, so one handler serves all eleven.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern for tv_shiftSave. castView fails with the field description if the view
        // under this id is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_shiftSave, "field 'tv_shiftSave' and method 'onViewClicked'");
        target.tv_shiftSave = Utils.castView(view, R.id.tv_shiftSave, "field 'tv_shiftSave'", TextView.class);
        viewShiftSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that take no clicks are found and cast in one step by findRequiredViewAsType and
        // get no stored view field.
        target.ll_monthSwitch = Utils.findRequiredViewAsType(source, R.id.ll_monthSwitch, "field 'll_monthSwitch'", LinearLayout.class);
        // iv_shiftMonthPrevious and iv_shiftMonthNext each keep their own view field, so unbind
        // can detach them separately.
        view = Utils.findRequiredView(source, R.id.iv_shiftMonthPrevious, "field 'iv_shiftMonthPrevious' and method 'onViewClicked'");
        target.iv_shiftMonthPrevious = Utils.castView(view, R.id.iv_shiftMonthPrevious, "field 'iv_shiftMonthPrevious'", ImageView.class);
        viewShiftMonthPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_shiftMonth sits between the two clickable ImageViews in lookup order but takes no
        // clicks.
        target.tv_shiftMonth = Utils.findRequiredViewAsType(source, R.id.tv_shiftMonth, "field 'tv_shiftMonth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_shiftMonthNext, "field 'iv_shiftMonthNext' and method 'onViewClicked'");
        target.iv_shiftMonthNext = Utils.castView(view, R.id.iv_shiftMonthNext, "field 'iv_shiftMonthNext'", ImageView.class);
        viewShiftMonthNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll_weekSwitch and tv_shiftWeek are lookups only; in this group, only the two ImageViews
        // forward clicks.
        target.ll_weekSwitch = Utils.findRequiredViewAsType(source, R.id.ll_weekSwitch, "field 'll_weekSwitch'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_shiftWeekPrevious, "field 'iv_shiftWeekPrevious' and method 'onViewClicked'");
        target.iv_shiftWeekPrevious = Utils.castView(view, R.id.iv_shiftWeekPrevious, "field 'iv_shiftWeekPrevious'", ImageView.class);
        viewShiftWeekPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_shiftWeek = Utils.findRequiredViewAsType(source, R.id.tv_shiftWeek, "field 'tv_shiftWeek'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_shiftWeekNext, "field 'iv_shiftWeekNext' and method 'onViewClicked'");
        target.iv_shiftWeekNext = Utils.castView(view, R.id.iv_shiftWeekNext, "field 'iv_shiftWeekNext'", ImageView.class);
        viewShiftWeekNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // sp_month_shiftTable must be this app's ScrollablePanel, and fl_shiftLabel and
        // fl_cycleLabel must be TagFlowLayout. A layout that uses another class for these ids
        // fails at binding.
        target.sp_month_shiftTable = Utils.findRequiredViewAsType(source, R.id.sp_month_shiftTable, "field 'sp_month_shiftTable'", ScrollablePanel.class);
        target.ll_week_shiftTable = Utils.findRequiredViewAsType(source, R.id.ll_week_shiftTable, "field 'll_week_shiftTable'", LinearLayout.class);
        // tv_shiftTable_title is the only view between the tables and the numbered TextViews that
        // takes clicks.
        view = Utils.findRequiredView(source, R.id.tv_shiftTable_title, "field 'tv_shiftTable_title' and method 'onViewClicked'");
        target.tv_shiftTable_title = Utils.castView(view, R.id.tv_shiftTable_title, "field 'tv_shiftTable_title'", TextView.class);
        viewShiftTableTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The seven numbered TextViews are bound by type only, and none gets a listener.
        target.tv_shiftMonthNum1 = Utils.findRequiredViewAsType(source, R.id.tv_shiftMonthNum1, "field 'tv_shiftMonthNum1'", TextView.class);
        target.tv_shiftMonthNum2 = Utils.findRequiredViewAsType(source, R.id.tv_shiftMonthNum2, "field 'tv_shiftMonthNum2'", TextView.class);
        target.tv_shiftMonthNum3 = Utils.findRequiredViewAsType(source, R.id.tv_shiftMonthNum3, "field 'tv_shiftMonthNum3'", TextView.class);
        target.tv_shiftMonthNum4 = Utils.findRequiredViewAsType(source, R.id.tv_shiftMonthNum4, "field 'tv_shiftMonthNum4'", TextView.class);
        target.tv_shiftMonthNum5 = Utils.findRequiredViewAsType(source, R.id.tv_shiftMonthNum5, "field 'tv_shiftMonthNum5'", TextView.class);
        target.tv_shiftMonthNum6 = Utils.findRequiredViewAsType(source, R.id.tv_shiftMonthNum6, "field 'tv_shiftMonthNum6'", TextView.class);
        target.tv_shiftMonthNum7 = Utils.findRequiredViewAsType(source, R.id.tv_shiftMonthNum7, "field 'tv_shiftMonthNum7'", TextView.class);
        // lv_shiftArrange must be a RecyclerView.
        target.lv_shiftArrange = Utils.findRequiredViewAsType(source, R.id.lv_shiftArrange, "field 'lv_shiftArrange'", RecyclerView.class);
        target.ll_shiftSelect = Utils.findRequiredViewAsType(source, R.id.ll_shiftSelect, "field 'll_shiftSelect'", LinearLayout.class);
        // tv_shiftTitle, tv_cycleTitle and tv_editCycle are TextViews that each forward clicks to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_shiftTitle, "field 'tv_shiftTitle' and method 'onViewClicked'");
        target.tv_shiftTitle = Utils.castView(view, R.id.tv_shiftTitle, "field 'tv_shiftTitle'", TextView.class);
        viewShiftTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cycleTitle, "field 'tv_cycleTitle' and method 'onViewClicked'");
        target.tv_cycleTitle = Utils.castView(view, R.id.tv_cycleTitle, "field 'tv_cycleTitle'", TextView.class);
        viewCycleTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_editCycle, "field 'tv_editCycle' and method 'onViewClicked'");
        target.tv_editCycle = Utils.castView(view, R.id.tv_editCycle, "field 'tv_editCycle'", TextView.class);
        viewEditCycle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // iv_shiftSelectOff is the last clickable view; the three bindings after it take no
        // clicks.
        view = Utils.findRequiredView(source, R.id.iv_shiftSelectOff, "field 'iv_shiftSelectOff' and method 'onViewClicked'");
        target.iv_shiftSelectOff = Utils.castView(view, R.id.iv_shiftSelectOff, "field 'iv_shiftSelectOff'", ImageView.class);
        viewShiftSelectOff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both label views use the TagFlowLayout class from the zhy flowlayout library.
        target.fl_shiftLabel = Utils.findRequiredViewAsType(source, R.id.fl_shiftLabel, "field 'fl_shiftLabel'", TagFlowLayout.class);
        target.fl_cycleLabel = Utils.findRequiredViewAsType(source, R.id.fl_cycleLabel, "field 'fl_cycleLabel'", TagFlowLayout.class);
        target.tv_noCycleLabel = Utils.findRequiredViewAsType(source, R.id.tv_noCycleLabel, "field 'tv_noCycleLabel'", TextView.class);
    }

    /**
     * Nulls every bound field first, then removes the listeners from the eleven stored views, so
     * the activity keeps no view references and these listeners no longer call it.
     */
    @Override
    @CallSuper
    public void unbind() {
        AttendanceScheduleActivity target = this.target;
        // A second call throws here because the first call set target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.iv_back = null;
        target.tv_shiftSave = null;
        target.ll_monthSwitch = null;
        target.iv_shiftMonthPrevious = null;
        target.tv_shiftMonth = null;
        target.iv_shiftMonthNext = null;
        target.ll_weekSwitch = null;
        target.iv_shiftWeekPrevious = null;
        target.tv_shiftWeek = null;
        target.iv_shiftWeekNext = null;
        target.sp_month_shiftTable = null;
        target.ll_week_shiftTable = null;
        target.tv_shiftTable_title = null;
        target.tv_shiftMonthNum1 = null;
        target.tv_shiftMonthNum2 = null;
        target.tv_shiftMonthNum3 = null;
        target.tv_shiftMonthNum4 = null;
        target.tv_shiftMonthNum5 = null;
        target.tv_shiftMonthNum6 = null;
        target.tv_shiftMonthNum7 = null;
        target.lv_shiftArrange = null;
        target.ll_shiftSelect = null;
        target.tv_shiftTitle = null;
        target.tv_cycleTitle = null;
        target.tv_editCycle = null;
        target.iv_shiftSelectOff = null;
        target.fl_shiftLabel = null;
        target.fl_cycleLabel = null;
        target.tv_noCycleLabel = null;

        // Each stored view has its listener cleared before its reference is dropped. This needs
        // all eleven view fields set, which the constructor does on a completed binding.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewShiftSave.setOnClickListener(null);
        viewShiftSave = null;
        viewShiftMonthPrevious.setOnClickListener(null);
        viewShiftMonthPrevious = null;
        viewShiftMonthNext.setOnClickListener(null);
        viewShiftMonthNext = null;
        viewShiftWeekPrevious.setOnClickListener(null);
        viewShiftWeekPrevious = null;
        viewShiftWeekNext.setOnClickListener(null);
        viewShiftWeekNext = null;
        viewShiftTableTitle.setOnClickListener(null);
        viewShiftTableTitle = null;
        viewShiftTitle.setOnClickListener(null);
        viewShiftTitle = null;
        viewCycleTitle.setOnClickListener(null);
        viewCycleTitle = null;
        viewEditCycle.setOnClickListener(null);
        viewEditCycle = null;
        viewShiftSelectOff.setOnClickListener(null);
        viewShiftSelectOff = null;
    }
}
