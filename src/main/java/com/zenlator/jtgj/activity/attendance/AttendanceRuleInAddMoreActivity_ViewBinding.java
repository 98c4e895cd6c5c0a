/*
 * Binds the attendance-rule "add more" screen by looking up each view by resource id and storing
 * it in the matching field of AttendanceRuleInAddMoreActivity. Clicks on twelve of these views go
 * to the activity's single onViewClicked(View) handler, which has to tell them apart by id. The
 * binding keeps the activity and those twelve clickable views in its own fields, so unbind() can
 * later clear the activity's references and detach every listener. Construction must run on the
 * main thread after the activity's layout is set, and unbind() may run only once per binding.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceRuleInAddMoreActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind() sets it to null, which is how a second unbind() call is detected.
   */
  private AttendanceRuleInAddMoreActivity activity;

  /**
   * Clickable views are kept apart from the activity's fields because unbind() nulls those fields
   * first but still needs these references to remove the listeners.
   */
  private View ivKqBackView;

  private View llRuleReportView;

  private View llRuleWhiteUserView;

  private View llRuleOnReminderView;

  private View llRuleOffReminderView;

  private View llRuleMustDayView;

  private View cbRuleCameraView;

  private View llRuleOutRangeView;

  private View cbRuleAllowApplyView;

  private View llRuleApplyDayView;

  private View llRuleApplyMonthView;

  private View llRuleHelpManageView;

  /**
   * Uses the window's decor view as the search root, so every id bound below must exist somewhere
   * in the activity's content.
   */
  @UiThread
  public AttendanceRuleInAddMoreActivity_ViewBinding(AttendanceRuleInAddMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets a caller choose the root view; target is final because each click listener below captures
   * it.
   */
  @UiThread
  public AttendanceRuleInAddMoreActivity_ViewBinding(final AttendanceRuleInAddMoreActivity target,
      View source) {
    this.activity = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, using the description
    // text to name the field and method. castView also throws if the view is not an ImageView, so
    // a layout mismatch shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'ivKqBack' and method 'onViewClicked'");
    target.ivKqBack = Utils.castView(view, R.id.iv_kqBack, "field 'ivKqBack'", ImageView.class);
    ivKqBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has been posted to the main thread, so a quick double tap reaches onViewClicked only once.
    // The same pattern repeats for every clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step; they get no listener and no reference in
    // this binding.
    target.tvKqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tvKqTitle'", TextView.class);
    target.tvRuleReport = Utils.findRequiredViewAsType(source, R.id.tv_ruleReport, "field 'tvRuleReport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleReport, "field 'llRuleReport' and method 'onViewClicked'");
    target.llRuleReport = Utils.castView(view, R.id.ll_ruleReport, "field 'llRuleReport'", LinearLayout.class);
    llRuleReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRuleWhiteUser = Utils.findRequiredViewAsType(source, R.id.tv_ruleWhiteUser, "field 'tvRuleWhiteUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleWhiteUser, "field 'llRuleWhiteUser' and method 'onViewClicked'");
    target.llRuleWhiteUser = Utils.castView(view, R.id.ll_ruleWhiteUser, "field 'llRuleWhiteUser'", LinearLayout.class);
    llRuleWhiteUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRuleOnReminder = Utils.findRequiredViewAsType(source, R.id.tv_ruleOnReminder, "field 'tvRuleOnReminder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleOnReminder, "field 'llRuleOnReminder' and method 'onViewClicked'");
    target.llRuleOnReminder = Utils.castView(view, R.id.ll_ruleOnReminder, "field 'llRuleOnReminder'", LinearLayout.class);
    llRuleOnReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRuleOffReminder = Utils.findRequiredViewAsType(source, R.id.tv_ruleOffReminder, "field 'tvRuleOffReminder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleOffReminder, "field 'llRuleOffReminder' and method 'onViewClicked'");
    target.llRuleOffReminder = Utils.castView(view, R.id.ll_ruleOffReminder, "field 'llRuleOffReminder'", LinearLayout.class);
    llRuleOffReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRuleMustDay = Utils.findRequiredViewAsType(source, R.id.tv_ruleMustDay, "field 'tvRuleMustDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleMustDay, "field 'llRuleMustDay' and method 'onViewClicked'");
    target.llRuleMustDay = Utils.castView(view, R.id.ll_ruleMustDay, "field 'llRuleMustDay'", LinearLayout.class);
    llRuleMustDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The camera checkbox gets a click listener, not a checked-change listener, so onViewClicked
    // runs for taps but not for programmatic setChecked calls.
    view = Utils.findRequiredView(source, R.id.cb_ruleCamera, "field 'cbRuleCamera' and method 'onViewClicked'");
    target.cbRuleCamera = Utils.castView(view, R.id.cb_ruleCamera, "field 'cbRuleCamera'", CheckBox.class);
    cbRuleCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The row around the camera checkbox is bound as a plain field with no listener; only the
    // checkbox itself reacts to taps.
    target.llRuleCamera = Utils.findRequiredViewAsType(source, R.id.ll_ruleCamera, "field 'llRuleCamera'", LinearLayout.class);
    target.tvRuleOutRange = Utils.findRequiredViewAsType(source, R.id.tv_ruleOutRange, "field 'tvRuleOutRange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleOutRange, "field 'llRuleOutRange' and method 'onViewClicked'");
    target.llRuleOutRange = Utils.castView(view, R.id.ll_ruleOutRange, "field 'llRuleOutRange'", LinearLayout.class);
    llRuleOutRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_ruleAllowApply, "field 'cbRuleAllowApply' and method 'onViewClicked'");
    target.cbRuleAllowApply = Utils.castView(view, R.id.cb_ruleAllowApply, "field 'cbRuleAllowApply'", CheckBox.class);
    cbRuleAllowApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the other rule rows, this one is cast to RelativeLayout, so the layout must declare
    // it as that type or the cast throws.
    target.llRuleAllowApply = Utils.findRequiredViewAsType(source, R.id.ll_ruleAllowApply, "field 'llRuleAllowApply'", RelativeLayout.class);
    target.tvRuleApplyDay = Utils.findRequiredViewAsType(source, R.id.tv_ruleApplyDay, "field 'tvRuleApplyDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleApplyDay, "field 'llRuleApplyDay' and method 'onViewClicked'");
    target.llRuleApplyDay = Utils.castView(view, R.id.ll_ruleApplyDay, "field 'llRuleApplyDay'", LinearLayout.class);
    llRuleApplyDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRuleApplyMonth = Utils.findRequiredViewAsType(source, R.id.tv_ruleApplyMonth, "field 'tvRuleApplyMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleApplyMonth, "field 'llRuleApplyMonth' and method 'onViewClicked'");
    target.llRuleApplyMonth = Utils.castView(view, R.id.ll_ruleApplyMonth, "field 'llRuleApplyMonth'", LinearLayout.class);
    llRuleApplyMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRuleHelpManage = Utils.findRequiredViewAsType(source, R.id.tv_ruleHelpManage, "field 'tvRuleHelpManage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleHelpManage, "field 'llRuleHelpManage' and method 'onViewClicked'");
    target.llRuleHelpManage = Utils.castView(view, R.id.ll_ruleHelpManage, "field 'llRuleHelpManage'", LinearLayout.class);
    llRuleHelpManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then clearing the activity reference first makes a repeated unbind() fail fast
    // with IllegalStateException instead of clearing twice.
    AttendanceRuleInAddMoreActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // After this point any activity code that touches these fields sees null.
    target.ivKqBack = null;
    target.tvKqTitle = null;
    target.tvRuleReport = null;
    target.llRuleReport = null;
    target.tvRuleWhiteUser = null;
    target.llRuleWhiteUser = null;
    target.tvRuleOnReminder = null;
    target.llRuleOnReminder = null;
    target.tvRuleOffReminder = null;
    target.llRuleOffReminder = null;
    target.tvRuleMustDay = null;
    target.llRuleMustDay = null;
    target.cbRuleCamera = null;
    target.llRuleCamera = null;
    target.tvRuleOutRange = null;
    target.llRuleOutRange = null;
    target.cbRuleAllowApply = null;
    target.llRuleAllowApply = null;
    target.tvRuleApplyDay = null;
    target.llRuleApplyDay = null;
    target.tvRuleApplyMonth = null;
    target.llRuleApplyMonth = null;
    target.tvRuleHelpManage = null;
    target.llRuleHelpManage = null;

    // Each listener is detached before its reference is dropped, because the anonymous listeners
    // hold the activity and would otherwise keep it reachable from the views.
    ivKqBackView.setOnClickListener(null);
    ivKqBackView = null;
    llRuleReportView.setOnClickListener(null);
    llRuleReportView = null;
    llRuleWhiteUserView.setOnClickListener(null);
    llRuleWhiteUserView = null;
    llRuleOnReminderView.setOnClickListener(null);
    llRuleOnReminderView = null;
    llRuleOffReminderView.setOnClickListener(null);
    llRuleOffReminderView = null;
    llRuleMustDayView.setOnClickListener(null);
    llRuleMustDayView = null;
    cbRuleCameraView.setOnClickListener(null);
    cbRuleCameraView = null;
    llRuleOutRangeView.setOnClickListener(null);
    llRuleOutRangeView = null;
    cbRuleAllowApplyView.setOnClickListener(null);
    cbRuleAllowApplyView = null;
    llRuleApplyDayView.setOnClickListener(null);
    llRuleApplyDayView = null;
    llRuleApplyMonthView.setOnClickListener(null);
    llRuleApplyMonthView = null;
    llRuleHelpManageView.setOnClickListener(null);
    llRuleHelpManageView = null;
  }
}
