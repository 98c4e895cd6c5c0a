/*
 * Connects AttendanceRecordMonthlyActivity to its layout. The constructor finds each view by id,
 * casts it to the field's type and assigns it, using the given description to report a missing or
 * mistyped view. The back button and the progress bar also get click listeners that forward to
 * onViewClicked. Those two views are kept so unbind can detach the listeners. unbind nulls every
 * field and listener, and a second call throws IllegalStateException.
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

import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.AutoHeightGridView;
import com.zenlator.jtgj.view.attendance.AttendanceRainbowProgress;
import com.zenlator.jtgj.view.attendance.ShimmerTextView;

public class AttendanceRecordMonthlyActivity_ViewBinding implements Unbinder {
  private AttendanceRecordMonthlyActivity target;

  private View viewIvBack;

  private View viewRpKqProgress;

  /**
   * Searches from the window's decor view, so it must run after setContentView, as onCreate does.
   */
  @UiThread
  public AttendanceRecordMonthlyActivity_ViewBinding(AttendanceRecordMonthlyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceRecordMonthlyActivity_ViewBinding(final AttendanceRecordMonthlyActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because this view serves both; it
    // appears in the error when the view is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_kqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tv_kqTitle'", TextView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", ShimmerTextView.class);
    target.vp_month = Utils.findRequiredViewAsType(source, R.id.vp_month, "field 'vp_month'", QMUIViewPager.class);
    target.cv_kqCalendar = Utils.findRequiredViewAsType(source, R.id.cv_kqCalendar, "field 'cv_kqCalendar'", CalendarView.class);
    target.sv_monthly = Utils.findRequiredViewAsType(source, R.id.sv_monthly, "field 'sv_monthly'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rp_kqProgress, "field 'rp_kqProgress' and method 'onViewClicked'");
    target.rp_kqProgress = Utils.castView(view, R.id.rp_kqProgress, "field 'rp_kqProgress'", AttendanceRainbowProgress.class);
    viewRpKqProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.gv_kqDutyData = Utils.findRequiredViewAsType(source, R.id.gv_kqDutyData, "field 'gv_kqDutyData'", AutoHeightGridView.class);
    target.gv_kqOvertimeData = Utils.findRequiredViewAsType(source, R.id.gv_kqOvertimeData, "field 'gv_kqOvertimeData'", AutoHeightGridView.class);
    target.gv_kqLeaveData = Utils.findRequiredViewAsType(source, R.id.gv_kqLeaveData, "field 'gv_kqLeaveData'", AutoHeightGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceRecordMonthlyActivity target = this.target;
    // target also serves as the bound flag: it is cleared here so that a repeat call fails instead
    // of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_kqTitle = null;
    target.tv_year = null;
    target.vp_month = null;
    target.cv_kqCalendar = null;
    target.sv_monthly = null;
    target.rp_kqProgress = null;
    target.gv_kqDutyData = null;
    target.gv_kqOvertimeData = null;
    target.gv_kqLeaveData = null;

    // Detaching the listeners from the kept views stops them from holding the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRpKqProgress.setOnClickListener(null);
    viewRpKqProgress = null;
  }
}
