/*
 * Connects AttendanceSpecialActivity's annotated fields to views found by id in the layout and
 * sends clicks on four of them to onViewClicked. The constructor does all the binding, and unbind
 * reverses it and may run only once.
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

/**
 * Keeps the target and the four clickable views so unbind can clear the fields and detach the
 * listeners.
 */
public class AttendanceSpecialActivity_ViewBinding implements Unbinder {
  private AttendanceSpecialActivity target;

  private View backView;

  private View ruleAllowPeriodView;

  private View ruleAddMustView;

  private View ruleAddNeedlessView;

  @UiThread
  public AttendanceSpecialActivity_ViewBinding(AttendanceSpecialActivity target) {
    // Searches the activity window's decor view, so it must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceSpecialActivity_ViewBinding(final AttendanceSpecialActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a click arriving right after another, so a quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_ruleAllowPeriod, "field 'cb_ruleAllowPeriod' and method 'onViewClicked'");
    target.cb_ruleAllowPeriod = Utils.castView(view, R.id.cb_ruleAllowPeriod, "field 'cb_ruleAllowPeriod'", CheckBox.class);
    ruleAllowPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ruleAddMust, "field 'll_ruleAddMust' and method 'onViewClicked'");
    target.ll_ruleAddMust = Utils.castView(view, R.id.ll_ruleAddMust, "field 'll_ruleAddMust'", LinearLayout.class);
    ruleAddMustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ruleAddNeedless, "field 'll_ruleAddNeedless' and method 'onViewClicked'");
    target.ll_ruleAddNeedless = Utils.castView(view, R.id.ll_ruleAddNeedless, "field 'll_ruleAddNeedless'", LinearLayout.class);
    ruleAddNeedlessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerViews get no click listener here; item clicks arrive through the adapters set in
    // initView.
    target.rv_mustPeriod = Utils.findRequiredViewAsType(source, R.id.rv_mustPeriod, "field 'rv_mustPeriod'", RecyclerView.class);
    target.rv_needlessPeriod = Utils.findRequiredViewAsType(source, R.id.rv_needlessPeriod, "field 'rv_needlessPeriod'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceSpecialActivity target = this.target;
    // A second call throws because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.cb_ruleAllowPeriod = null;
    target.ll_ruleAddMust = null;
    target.ll_ruleAddNeedless = null;
    target.rv_mustPeriod = null;
    target.rv_needlessPeriod = null;

    // Removing the listeners drops the anonymous classes that still point at the activity.
    backView.setOnClickListener(null);
    backView = null;
    ruleAllowPeriodView.setOnClickListener(null);
    ruleAllowPeriodView = null;
    ruleAddMustView.setOnClickListener(null);
    ruleAddMustView = null;
    ruleAddNeedlessView.setOnClickListener(null);
    ruleAddNeedlessView = null;
  }
}
