/*
 * Connects AttendanceScheduleAddActivity's annotated view fields and its onViewClicked handler to
 * the views of its layout. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each view by id, casts it to the field's type, and for the
 * four clickable views keeps a reference and installs a listener that forwards to
 * target.onViewClicked. unbind undoes all of this and may be called only once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceScheduleAddActivity_ViewBinding implements Unbinder {
  private AttendanceScheduleAddActivity target;

  /**
   * These view references exist so unbind can detach the listeners after the activity's fields
   * have been cleared.
   */
  private View viewIvBack;

  private View viewRuleAddShift;

  private View viewSchedulingSelf;

  private View viewApplyShift;

  @UiThread
  public AttendanceScheduleAddActivity_ViewBinding(AttendanceScheduleAddActivity target) {
    // The decor view is the window's root, so every id from the content layout can be found there;
    // this requires setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceScheduleAddActivity_ViewBinding(final AttendanceScheduleAddActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for use in the error raised when the id
    // is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's debouncing listener ignores further clicks until its posted reset runs, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ruleAddShift, "field 'll_ruleAddShift' and method 'onViewClicked'");
    target.ll_ruleAddShift = Utils.castView(view, R.id.ll_ruleAddShift, "field 'll_ruleAddShift'", LinearLayout.class);
    viewRuleAddShift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerView has no click handler, so it only gets a typed lookup.
    target.rv_ruleShift = Utils.findRequiredViewAsType(source, R.id.rv_ruleShift, "field 'rv_ruleShift'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cb_schedulingSelf, "field 'cb_schedulingSelf' and method 'onViewClicked'");
    target.cb_schedulingSelf = Utils.castView(view, R.id.cb_schedulingSelf, "field 'cb_schedulingSelf'", CheckBox.class);
    viewSchedulingSelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_applyShift, "field 'cb_applyShift' and method 'onViewClicked'");
    target.cb_applyShift = Utils.castView(view, R.id.cb_applyShift, "field 'cb_applyShift'", CheckBox.class);
    viewApplyShift = view;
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
    AttendanceScheduleAddActivity target = this.target;
    // Clearing target right after this check makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views that belong to the discarded
    // layout.
    target.iv_back = null;
    target.ll_ruleAddShift = null;
    target.rv_ruleShift = null;
    target.cb_schedulingSelf = null;
    target.cb_applyShift = null;

    // Removing the listeners stops them from calling into an activity that may already be gone.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRuleAddShift.setOnClickListener(null);
    viewRuleAddShift = null;
    viewSchedulingSelf.setOnClickListener(null);
    viewSchedulingSelf = null;
    viewApplyShift.setOnClickListener(null);
    viewApplyShift = null;
  }
}
