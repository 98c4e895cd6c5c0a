/*
 * Connects AttendanceLeavePersonDetailActivity's annotated fields to views found under a root view
 * and forwards clicks on the back button and both filter rows to its onViewClicked. The
 * one-argument constructor uses the window's decor view as that root. The clickable views are kept
 * in fields so unbind can detach their listeners; unbind also nulls every bound field and may run
 * only once.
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

public class AttendanceLeavePersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private AttendanceLeavePersonDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View ivBackView;

  private View llSelectRuleNameView;

  private View llSelectAttendanceTypeView;

  @UiThread
  public AttendanceLeavePersonDetailActivity_ViewBinding(
      AttendanceLeavePersonDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceLeavePersonDetailActivity_ViewBinding(
      final AttendanceLeavePersonDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field and method if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters repeated rapid clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selectRuleName, "field 'll_selectRuleName' and method 'onViewClicked'");
    target.ll_selectRuleName = Utils.castView(view, R.id.ll_selectRuleName, "field 'll_selectRuleName'", LinearLayout.class);
    llSelectRuleNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selectAttendanceType, "field 'll_selectAttendanceType' and method 'onViewClicked'");
    target.ll_selectAttendanceType = Utils.castView(view, R.id.ll_selectAttendanceType, "field 'll_selectAttendanceType'", LinearLayout.class);
    llSelectAttendanceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast in one step.
    target.tv_ruleName = Utils.findRequiredViewAsType(source, R.id.tv_ruleName, "field 'tv_ruleName'", TextView.class);
    target.iv_ruleSelect = Utils.findRequiredViewAsType(source, R.id.iv_ruleSelect, "field 'iv_ruleSelect'", ImageView.class);
    target.tv_typeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tv_typeName'", TextView.class);
    target.iv_typeSelect = Utils.findRequiredViewAsType(source, R.id.iv_typeSelect, "field 'iv_typeSelect'", ImageView.class);
    target.rv_attendanceDetail = Utils.findRequiredViewAsType(source, R.id.rv_attendanceDetail, "field 'rv_attendanceDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceLeavePersonDetailActivity target = this.target;
    // A second call throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.ll_selectRuleName = null;
    target.ll_selectAttendanceType = null;
    target.tv_ruleName = null;
    target.iv_ruleSelect = null;
    target.tv_typeName = null;
    target.iv_typeSelect = null;
    target.rv_attendanceDetail = null;

    // Removing the listeners stops these views from referencing the activity after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llSelectRuleNameView.setOnClickListener(null);
    llSelectRuleNameView = null;
    llSelectAttendanceTypeView.setOnClickListener(null);
    llSelectAttendanceTypeView = null;
  }
}
