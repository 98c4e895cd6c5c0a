/*
 * Connects AttendanceScheduleRuleActivity to the views of its layout through ButterKnife's
 * Unbinder contract. The constructor finds each view by id under a root view, casts it to the
 * field's type and stores it on the target activity. For the eight views that react to taps, it
 * also keeps its own reference and attaches a debounced listener that calls target.onViewClicked.
 * unbind reverses this: it nulls every target field, detaches those listeners and clears its
 * references. It may run only once, because the target reference doubles as the bound/unbound
 * flag.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.CheckBox;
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

public class AttendanceScheduleRuleActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is what makes a second unbind
   * call throw.
   */
  private AttendanceScheduleRuleActivity target;

  /**
   * These view references are held separately from the target's fields so that unbind can still
   * detach the click listeners after it has cleared those fields.
   */
  private View viewIvBack;

  private View viewLlAddPeriod;

  private View viewLlAttendanceShiftName;

  private View viewTvAttendanceShiftSure;

  private View viewCbRestTime;

  private View viewLlRestTimeEnd;

  private View viewLlAttendanceShiftAdvance;

  private View viewLlRestTimeStart;

  /**
   * Uses the activity window's decor view as the search root, so every id must be reachable from
   * the content the activity has already set.
   */
  @UiThread
  public AttendanceScheduleRuleActivity_ViewBinding(AttendanceScheduleRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceScheduleRuleActivity_ViewBinding(final AttendanceScheduleRuleActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent under source, and
    // castView fails if the view is not an ImageView, so a layout mismatch surfaces here rather
    // than later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // A DebouncingOnClickListener drops a click that arrives while an earlier one is still
    // pending, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view in this binding routes to this same target method, passing the
        // tapped view as its argument.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attendanceShiftSure, "field 'tv_attendanceShiftSure' and method 'onViewClicked'");
    target.tv_attendanceShiftSure = Utils.castView(view, R.id.tv_attendanceShiftSure, "field 'tv_attendanceShiftSure'", TextView.class);
    viewTvAttendanceShiftSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attendanceShiftName, "field 'll_attendanceShiftName' and method 'onViewClicked'");
    target.ll_attendanceShiftName = Utils.castView(view, R.id.ll_attendanceShiftName, "field 'll_attendanceShiftName'", LinearLayout.class);
    viewLlAttendanceShiftName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in one step. No extra reference is kept
    // because unbind has no listener to remove from them.
    target.tv_attendanceShiftName = Utils.findRequiredViewAsType(source, R.id.tv_attendanceShiftName, "field 'tv_attendanceShiftName'", TextView.class);
    target.rv_timeFrameAdd = Utils.findRequiredViewAsType(source, R.id.rv_timeFrameAdd, "field 'rv_timeFrameAdd'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_AddPeriod, "field 'll_AddPeriod' and method 'onViewClicked'");
    target.ll_AddPeriod = Utils.castView(view, R.id.ll_AddPeriod, "field 'll_AddPeriod'", LinearLayout.class);
    viewLlAddPeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_restTime, "field 'cb_restTime' and method 'onViewClicked'");
    target.cb_restTime = Utils.castView(view, R.id.cb_restTime, "field 'cb_restTime'", CheckBox.class);
    viewCbRestTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_restTime = Utils.findRequiredViewAsType(source, R.id.ll_restTime, "field 'll_restTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_restTimeStart, "field 'll_restTimeStart' and method 'onViewClicked'");
    target.ll_restTimeStart = Utils.castView(view, R.id.ll_restTimeStart, "field 'll_restTimeStart'", LinearLayout.class);
    viewLlRestTimeStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_restTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_restTimeStart, "field 'tv_restTimeStart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_restTimeEnd, "field 'll_restTimeEnd' and method 'onViewClicked'");
    target.ll_restTimeEnd = Utils.castView(view, R.id.ll_restTimeEnd, "field 'll_restTimeEnd'", LinearLayout.class);
    viewLlRestTimeEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_restTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_restTimeEnd, "field 'tv_restTimeEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_attendanceShiftAdvance, "field 'll_attendanceShiftAdvance' and method 'onViewClicked'");
    target.ll_attendanceShiftAdvance = Utils.castView(view, R.id.ll_attendanceShiftAdvance, "field 'll_attendanceShiftAdvance'", LinearLayout.class);
    viewLlAttendanceShiftAdvance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once, and only after the constructor has completed, since it
   * dereferences every stored view without a null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    AttendanceScheduleRuleActivity target = this.target;
    // A repeated unbind is rejected here before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's hold on the layout's views.
    target.iv_back = null;
    target.tv_attendanceShiftSure = null;
    target.ll_attendanceShiftName = null;
    target.tv_attendanceShiftName = null;
    target.rv_timeFrameAdd = null;
    target.ll_AddPeriod = null;
    target.cb_restTime = null;
    target.ll_restTime = null;
    target.ll_restTimeStart = null;
    target.tv_restTimeStart = null;
    target.ll_restTimeEnd = null;
    target.tv_restTimeEnd = null;
    target.ll_attendanceShiftAdvance = null;

    // Listeners are removed through this binding's own references, because the target fields were
    // already nulled above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAttendanceShiftSure.setOnClickListener(null);
    viewTvAttendanceShiftSure = null;
    viewLlAttendanceShiftName.setOnClickListener(null);
    viewLlAttendanceShiftName = null;
    viewLlAddPeriod.setOnClickListener(null);
    viewLlAddPeriod = null;
    viewCbRestTime.setOnClickListener(null);
    viewCbRestTime = null;
    viewLlRestTimeStart.setOnClickListener(null);
    viewLlRestTimeStart = null;
    viewLlRestTimeEnd.setOnClickListener(null);
    viewLlRestTimeEnd = null;
    viewLlAttendanceShiftAdvance.setOnClickListener(null);
    viewLlAttendanceShiftAdvance = null;
  }
}
