/*
 * Connects the activity's annotated fields to views in the given root and sends clicks on the back
 * icon, the title and the progress bar to onViewClicked. Each of those clicks goes through a
 * debouncing listener. unbind clears every bound field and detaches the three click listeners, and
 * a second call throws.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.AutoHeightGridView;
import com.zenlator.jtgj.view.attendance.AttendanceRainbowProgress;
import com.zenlator.jtgj.view.attendance.ShimmerTextView;

public class AttendanceStatisticsMonthlyActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks bindings already cleared.
     */
    private AttendanceStatisticsMonthlyActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View backView;
    private View titleView;
    private View progressView;

    @UiThread
    public AttendanceStatisticsMonthlyActivity_ViewBinding(AttendanceStatisticsMonthlyActivity activity) {
        // Binds against the window's decor view, so every bound ID must exist in the content set
        // by setContentView before this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceStatisticsMonthlyActivity_ViewBinding(final AttendanceStatisticsMonthlyActivity target, View source) {
        this.target = target;

        // The lookup fails with an error naming the field and method if the ID is absent; the view
        // is then cast and given a click listener.
        View view_back = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view_back, R.id.iv_back, "field 'iv_back'", ImageView.class);
        this.backView = view_back;
        // Rapid repeat taps are dropped by the debouncing listener before reaching onViewClicked.
        view_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View view_title = Utils.findRequiredView(source, R.id.tv_kqTitle, "field 'tv_kqTitle' and method 'onViewClicked'");
        target.tv_kqTitle = Utils.castView(view_title, R.id.tv_kqTitle, "field 'tv_kqTitle'", TextView.class);
        this.titleView = view_title;
        view_title.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Views without click handling are looked up and cast in one step.
        target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", ShimmerTextView.class);
        target.vp_month = Utils.findRequiredViewAsType(source, R.id.vp_month, "field 'vp_month'", QMUIViewPager.class);
        target.sv_monthly = Utils.findRequiredViewAsType(source, R.id.sv_monthly, "field 'sv_monthly'", ScrollView.class);
        View view_progress = Utils.findRequiredView(source, R.id.rp_kqProgress, "field 'rp_kqProgress' and method 'onViewClicked'");
        target.rp_kqProgress = Utils.castView(view_progress, R.id.rp_kqProgress, "field 'rp_kqProgress'", AttendanceRainbowProgress.class);
        this.progressView = view_progress;
        view_progress.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.gv_kqDutyData = Utils.findRequiredViewAsType(source, R.id.gv_kqDutyData, "field 'gv_kqDutyData'", AutoHeightGridView.class);
        target.gv_kqOvertimeData = Utils.findRequiredViewAsType(source, R.id.gv_kqOvertimeData, "field 'gv_kqOvertimeData'", AutoHeightGridView.class);
        target.gv_kqLeaveData = Utils.findRequiredViewAsType(source, R.id.gv_kqLeaveData, "field 'gv_kqLeaveData'", AutoHeightGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttendanceStatisticsMonthlyActivity target = this.target;
        // Calling unbind twice throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call reaches the check above.
        this.target = null;

        target.iv_back = null;
        target.tv_kqTitle = null;
        target.tv_year = null;
        target.vp_month = null;
        target.sv_monthly = null;
        target.rp_kqProgress = null;
        target.gv_kqDutyData = null;
        target.gv_kqOvertimeData = null;
        target.gv_kqLeaveData = null;

        // Detaching the listeners drops their references to the target activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.titleView.setOnClickListener(null);
        this.titleView = null;
        this.progressView.setOnClickListener(null);
        this.progressView = null;
    }
}
