/*
 * Binds the views of a StatisticsFragment layout to the fragment's fields and sends clicks on four
 * of them to one handler. The constructor looks up each of thirteen required views by id under the
 * source view, casts it to the declared type and stores it on the target. It also keeps its own
 * references to the four clickable views, so that unbind can detach their listeners. unbind clears
 * the target's view fields and those listeners, and it works only once: a second call throws
 * IllegalStateException.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.AutoHeightGridView;
import com.zenlator.jtgj.view.attendance.AttendanceRainbowProgress;

public class StatisticsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so null here means the bindings are already
   * released.
   */
  private StatisticsFragment target;

  /**
   * Kept only so unbind can remove the listener attached below; the three view fields that follow
   * serve the same purpose for the other clickable views.
   */
  private View viewKqBack;

  private View viewKqMonthly;

  private View viewKqProgress;

  private View viewCurrentDayAttendance;

  /**
   * findRequiredView and castView throw with the quoted description if an id is missing from the
   * layout or has another view type, so the layout must contain all thirteen ids.
   */
  @UiThread
  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    this.target = target;

    View view;
    // This lookup is split into find and cast, unlike the plain fields, because the untyped view
    // is also kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'iv_kqBack' and method 'onViewClicked'");
    target.iv_kqBack = Utils.castView(view, R.id.iv_kqBack, "field 'iv_kqBack'", ImageView.class);
    viewKqBack = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession. All
    // four clickable views share the one onViewClicked handler, which must tell them apart by the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_kqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tv_kqTitle'", TextView.class);
    target.cv_kqCalendarLayout = Utils.findRequiredViewAsType(source, R.id.cv_kqCalendarLayout, "field 'cv_kqCalendarLayout'", CalendarLayout.class);
    target.cv_kqCalendar = Utils.findRequiredViewAsType(source, R.id.cv_kqCalendar, "field 'cv_kqCalendar'", CalendarView.class);
    view = Utils.findRequiredView(source, R.id.tv_kqMonthly, "field 'tv_kqMonthly' and method 'onViewClicked'");
    target.tv_kqMonthly = Utils.castView(view, R.id.tv_kqMonthly, "field 'tv_kqMonthly'", TextView.class);
    viewKqMonthly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.sv_monthly = Utils.findRequiredViewAsType(source, R.id.sv_monthly, "field 'sv_monthly'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rp_kqProgress, "field 'rp_kqProgress' and method 'onViewClicked'");
    target.rp_kqProgress = Utils.castView(view, R.id.rp_kqProgress, "field 'rp_kqProgress'", AttendanceRainbowProgress.class);
    viewKqProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.gv_kqDutyData = Utils.findRequiredViewAsType(source, R.id.gv_kqDutyData, "field 'gv_kqDutyData'", AutoHeightGridView.class);
    target.gv_kqOutData = Utils.findRequiredViewAsType(source, R.id.gv_kqOutData, "field 'gv_kqOutData'", AutoHeightGridView.class);
    target.tv_recordOut = Utils.findRequiredViewAsType(source, R.id.tv_recordOut, "field 'tv_recordOut'", TextView.class);
    target.cl_statistics = Utils.findRequiredViewAsType(source, R.id.cl_statistics, "field 'cl_statistics'", ConstraintLayout.class);
    target.ll_currentDayAttendance = Utils.findRequiredViewAsType(source, R.id.ll_currentDayAttendance, "field 'll_currentDayAttendance'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_currentDayAttendance, "field 'tv_currentDayAttendance' and method 'onViewClicked'");
    target.tv_currentDayAttendance = Utils.castView(view, R.id.tv_currentDayAttendance, "field 'tv_currentDayAttendance'", TextView.class);
    viewCurrentDayAttendance = view;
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
    StatisticsFragment target = this.target;
    // The target is read and cleared before any field is touched, so a second call fails at once
    // instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to views of a layout that is being torn
    // down.
    target.iv_kqBack = null;
    target.tv_kqTitle = null;
    target.cv_kqCalendarLayout = null;
    target.cv_kqCalendar = null;
    target.tv_kqMonthly = null;
    target.sv_monthly = null;
    target.rp_kqProgress = null;
    target.gv_kqDutyData = null;
    target.gv_kqOutData = null;
    target.tv_recordOut = null;
    target.cl_statistics = null;
    target.ll_currentDayAttendance = null;
    target.tv_currentDayAttendance = null;

    // The listeners are removed as well, since each anonymous listener holds a reference to the
    // fragment.
    viewKqBack.setOnClickListener(null);
    viewKqBack = null;
    viewKqMonthly.setOnClickListener(null);
    viewKqMonthly = null;
    viewKqProgress.setOnClickListener(null);
    viewKqProgress = null;
    viewCurrentDayAttendance.setOnClickListener(null);
    viewCurrentDayAttendance = null;
  }
}
