/*
 * Butter Knife view binding for AttendanceRuleAddTimeAdvanceActivity. The constructor looks up
 * each required view by resource id under a root view and stores it in a field of the activity.
 * For sixteen of those views it also installs a debounced click listener, and every listener
 * forwards to the activity's single onViewClicked method. unbind later clears all twenty-eight
 * activity fields and detaches those sixteen listeners. The layout must already be inflated when
 * the constructor runs, and unbind may be called only once per binding.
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

/**
 * Holds the activity only between construction and unbind. A null target is the sign that the
 * bindings were already cleared.
 */
public class AttendanceRuleAddTimeAdvanceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null at the start of unbind. The null check in unbind
   * relies on this to reject a second call.
   */
  private AttendanceRuleAddTimeAdvanceActivity target;

  /**
   * Each clickable view is kept in its own field, apart from the activity's field. unbind can then
   * still reach the view to remove its listener after the activity fields are nulled.
   */
  private View viewIvKqBack;

  private View viewTvKqRuleTimeAdvanceSave;

  private View viewLlRuleTimeAdvanceFlex;

  private View viewLlRuleTimeAdvanceLateLeave;

  private View viewLlRuleTimeAdvanceAttendanceOn;

  private View viewLlRuleTimeAdvanceAttendanceOff;

  private View viewCbRuleTimeOffAttendance;

  private View viewLlRuleTimeAdvanceIsLateLeave;

  private View viewLlRuleTimeAdvanceIsEarlyOff;

  private View viewLlRuleTimeAdvanceIsLateLeave1;

  private View viewLlRuleTimeAdvanceIsLateLeave2;

  private View viewLlRuleTimeAdvanceEarlyOff1;

  private View viewLlRuleTimeAdvanceEarlyOff2;

  private View viewCbRuleTimeAdvanceLateLeave;

  private View viewLlRuleTimeAdvanceLateLeaveConditionsLateLeave;

  private View viewLlRuleTimeAdvanceLateLeaveConditionsLateArrive;

  /**
   * Convenience form that binds against the window's decor view. It only works after the activity
   * has set its content view; otherwise every required lookup below fails.
   */
  @UiThread
  public AttendanceRuleAddTimeAdvanceActivity_ViewBinding(
      AttendanceRuleAddTimeAdvanceActivity target) {
    // The decor view is the top of the window hierarchy, so every id in the activity's layout can
    // be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all the work. source may be any view whose subtree contains every id used below. Lookups
   * run in order, so one failure throws midway and leaves the earlier fields and listeners already
   * in place.
   */
  @UiThread
  public AttendanceRuleAddTimeAdvanceActivity_ViewBinding(
      final AttendanceRuleAddTimeAdvanceActivity target, View source) {
    this.target = target;

    // Temporary reused for each clickable view: the uncast reference is needed both for the
    // activity field and for the matching listener-owner field.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent. The description string
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'ivKqBack' and method 'onViewClicked'");
    // castView checks the found view against the declared type. A layout that uses a different
    // widget class for this id fails here at bind time, not later at use.
    target.ivKqBack = Utils.castView(view, R.id.iv_kqBack, "field 'ivKqBack'", ImageView.class);
    viewIvKqBack = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a fast
    // double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares this one handler, so onViewClicked must tell them apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and cast in one call and get no listener field, because unbind
    // has nothing to detach from them.
    target.tvKqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tvKqTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_kqRuleTimeAdvanceSave, "field 'tvKqRuleTimeAdvanceSave' and method 'onViewClicked'");
    target.tvKqRuleTimeAdvanceSave = Utils.castView(view, R.id.tv_kqRuleTimeAdvanceSave, "field 'tvKqRuleTimeAdvanceSave'", TextView.class);
    viewTvKqRuleTimeAdvanceSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text view is bound separately from its clickable row below; clicks arrive from the row,
    // not from the text itself.
    target.tvRuleTimeAdvanceFlex = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeAdvanceFlex, "field 'tvRuleTimeAdvanceFlex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceFlex, "field 'llRuleTimeAdvanceFlex' and method 'onViewClicked'");
    target.llRuleTimeAdvanceFlex = Utils.castView(view, R.id.ll_ruleTimeAdvanceFlex, "field 'llRuleTimeAdvanceFlex'", LinearLayout.class);
    viewLlRuleTimeAdvanceFlex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceLateLeave, "field 'llRuleTimeAdvanceLateLeave' and method 'onViewClicked'");
    // This row is declared as RelativeLayout, unlike the LinearLayout rows around it. Changing
    // either the layout or the field type alone breaks the cast.
    target.llRuleTimeAdvanceLateLeave = Utils.castView(view, R.id.ll_ruleTimeAdvanceLateLeave, "field 'llRuleTimeAdvanceLateLeave'", RelativeLayout.class);
    viewLlRuleTimeAdvanceLateLeave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRuleTimeAdvanceAttendanceOn = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeAdvanceAttendanceOn, "field 'tvRuleTimeAdvanceAttendanceOn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceAttendanceOn, "field 'llRuleTimeAdvanceAttendanceOn' and method 'onViewClicked'");
    target.llRuleTimeAdvanceAttendanceOn = Utils.castView(view, R.id.ll_ruleTimeAdvanceAttendanceOn, "field 'llRuleTimeAdvanceAttendanceOn'", LinearLayout.class);
    viewLlRuleTimeAdvanceAttendanceOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRuleTimeAdvanceAttendanceOff = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeAdvanceAttendanceOff, "field 'tvRuleTimeAdvanceAttendanceOff'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceAttendanceOff, "field 'llRuleTimeAdvanceAttendanceOff' and method 'onViewClicked'");
    target.llRuleTimeAdvanceAttendanceOff = Utils.castView(view, R.id.ll_ruleTimeAdvanceAttendanceOff, "field 'llRuleTimeAdvanceAttendanceOff'", LinearLayout.class);
    viewLlRuleTimeAdvanceAttendanceOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // For a CheckBox, the platform toggles the checked state before calling the click listener, so
    // onViewClicked sees the new state.
    view = Utils.findRequiredView(source, R.id.cb_ruleTimeOffAttendance, "field 'cbRuleTimeOffAttendance' and method 'onViewClicked'");
    target.cbRuleTimeOffAttendance = Utils.castView(view, R.id.cb_ruleTimeOffAttendance, "field 'cbRuleTimeOffAttendance'", CheckBox.class);
    viewCbRuleTimeOffAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener. It is only reachable as a field, for example to show or hide it.
    target.llRuleTimeOffAttendance = Utils.findRequiredViewAsType(source, R.id.ll_ruleTimeOffAttendance, "field 'llRuleTimeOffAttendance'", RelativeLayout.class);
    target.tvRuleTimeAdvanceOnLate = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeAdvanceOnLate, "field 'tvRuleTimeAdvanceOnLate'", TextView.class);
    target.tvRuleTimeAdvanceOnLeave = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeAdvanceOnLeave, "field 'tvRuleTimeAdvanceOnLeave'", TextView.class);
    // The IsLateLeave, IsLateLeave1, IsLateLeave2, IsEarlyOff, EarlyOff1 and EarlyOff2 rows all
    // route to the same handler as the rest.
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceIsLateLeave, "field 'llRuleTimeAdvanceIsLateLeave' and method 'onViewClicked'");
    target.llRuleTimeAdvanceIsLateLeave = Utils.castView(view, R.id.ll_ruleTimeAdvanceIsLateLeave, "field 'llRuleTimeAdvanceIsLateLeave'", LinearLayout.class);
    viewLlRuleTimeAdvanceIsLateLeave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRuleTimeAdvanceEarlyOff = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeAdvanceEarlyOff, "field 'tvRuleTimeAdvanceEarlyOff'", TextView.class);
    target.tvRuleTimeAdvanceLaterOff = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeAdvanceLaterOff, "field 'tvRuleTimeAdvanceLaterOff'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceIsEarlyOff, "field 'llRuleTimeAdvanceIsEarlyOff' and method 'onViewClicked'");
    target.llRuleTimeAdvanceIsEarlyOff = Utils.castView(view, R.id.ll_ruleTimeAdvanceIsEarlyOff, "field 'llRuleTimeAdvanceIsEarlyOff'", LinearLayout.class);
    viewLlRuleTimeAdvanceIsEarlyOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceIsLateLeave1, "field 'llRuleTimeAdvanceIsLateLeave1' and method 'onViewClicked'");
    target.llRuleTimeAdvanceIsLateLeave1 = Utils.castView(view, R.id.ll_ruleTimeAdvanceIsLateLeave1, "field 'llRuleTimeAdvanceIsLateLeave1'", LinearLayout.class);
    viewLlRuleTimeAdvanceIsLateLeave1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceIsLateLeave2, "field 'llRuleTimeAdvanceIsLateLeave2' and method 'onViewClicked'");
    target.llRuleTimeAdvanceIsLateLeave2 = Utils.castView(view, R.id.ll_ruleTimeAdvanceIsLateLeave2, "field 'llRuleTimeAdvanceIsLateLeave2'", LinearLayout.class);
    viewLlRuleTimeAdvanceIsLateLeave2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceEarlyOff1, "field 'llRuleTimeAdvanceEarlyOff1' and method 'onViewClicked'");
    target.llRuleTimeAdvanceEarlyOff1 = Utils.castView(view, R.id.ll_ruleTimeAdvanceEarlyOff1, "field 'llRuleTimeAdvanceEarlyOff1'", LinearLayout.class);
    viewLlRuleTimeAdvanceEarlyOff1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceEarlyOff2, "field 'llRuleTimeAdvanceEarlyOff2' and method 'onViewClicked'");
    target.llRuleTimeAdvanceEarlyOff2 = Utils.castView(view, R.id.ll_ruleTimeAdvanceEarlyOff2, "field 'llRuleTimeAdvanceEarlyOff2'", LinearLayout.class);
    viewLlRuleTimeAdvanceEarlyOff2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Second checkbox; same toggle-before-click ordering as cbRuleTimeOffAttendance.
    view = Utils.findRequiredView(source, R.id.cb_ruleTimeAdvanceLateLeave, "field 'cbRuleTimeAdvanceLateLeave' and method 'onViewClicked'");
    target.cbRuleTimeAdvanceLateLeave = Utils.castView(view, R.id.cb_ruleTimeAdvanceLateLeave, "field 'cbRuleTimeAdvanceLateLeave'", CheckBox.class);
    viewCbRuleTimeAdvanceLateLeave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Container field only; its two clickable child rows are bound next, each with a text view and
    // its own listener.
    target.llRuleTimeAdvanceLateLeaveConditions = Utils.findRequiredViewAsType(source, R.id.ll_ruleTimeAdvanceLateLeaveConditions, "field 'llRuleTimeAdvanceLateLeaveConditions'", LinearLayout.class);
    target.tvRuleTimeAdvanceLateLeaveConditionsLateLeave = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeAdvanceLateLeaveConditionsLateLeave, "field 'tvRuleTimeAdvanceLateLeaveConditionsLateLeave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateLeave, "field 'llRuleTimeAdvanceLateLeaveConditionsLateLeave' and method 'onViewClicked'");
    target.llRuleTimeAdvanceLateLeaveConditionsLateLeave = Utils.castView(view, R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateLeave, "field 'llRuleTimeAdvanceLateLeaveConditionsLateLeave'", LinearLayout.class);
    viewLlRuleTimeAdvanceLateLeaveConditionsLateLeave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same text-plus-clickable-row pairing as the LateLeave condition just above.
    target.tvRuleTimeAdvanceLateLeaveConditionsLateArrive = Utils.findRequiredViewAsType(source, R.id.tv_ruleTimeAdvanceLateLeaveConditionsLateArrive, "field 'tvRuleTimeAdvanceLateLeaveConditionsLateArrive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateArrive, "field 'llRuleTimeAdvanceLateLeaveConditionsLateArrive' and method 'onViewClicked'");
    target.llRuleTimeAdvanceLateLeaveConditionsLateArrive = Utils.castView(view, R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateArrive, "field 'llRuleTimeAdvanceLateLeaveConditionsLateArrive'", LinearLayout.class);
    viewLlRuleTimeAdvanceLateLeaveConditionsLateArrive = view;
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
    // Reads the field into a local so the fields can be cleared through it after this.target is
    // reset.
    AttendanceRuleAddTimeAdvanceActivity target = this.target;
    // A second unbind finds target null and throws instead of failing later on the already-nulled
    // listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binding no longer refers to the activity even if a
    // later step throws.
    this.target = null;

    // Nulls all twenty-eight fields the constructor assigned. Activity code that touches a view
    // field after unbind gets a NullPointerException, not a detached view.
    target.ivKqBack = null;
    target.tvKqTitle = null;
    target.tvKqRuleTimeAdvanceSave = null;
    target.tvRuleTimeAdvanceFlex = null;
    target.llRuleTimeAdvanceFlex = null;
    target.llRuleTimeAdvanceLateLeave = null;
    target.tvRuleTimeAdvanceAttendanceOn = null;
    target.llRuleTimeAdvanceAttendanceOn = null;
    target.tvRuleTimeAdvanceAttendanceOff = null;
    target.llRuleTimeAdvanceAttendanceOff = null;
    target.cbRuleTimeOffAttendance = null;
    target.llRuleTimeOffAttendance = null;
    target.tvRuleTimeAdvanceOnLate = null;
    target.tvRuleTimeAdvanceOnLeave = null;
    target.llRuleTimeAdvanceIsLateLeave = null;
    target.tvRuleTimeAdvanceEarlyOff = null;
    target.tvRuleTimeAdvanceLaterOff = null;
    target.llRuleTimeAdvanceIsEarlyOff = null;
    target.llRuleTimeAdvanceIsLateLeave1 = null;
    target.llRuleTimeAdvanceIsLateLeave2 = null;
    target.llRuleTimeAdvanceEarlyOff1 = null;
    target.llRuleTimeAdvanceEarlyOff2 = null;
    target.cbRuleTimeAdvanceLateLeave = null;
    target.llRuleTimeAdvanceLateLeaveConditions = null;
    target.tvRuleTimeAdvanceLateLeaveConditionsLateLeave = null;
    target.llRuleTimeAdvanceLateLeaveConditionsLateLeave = null;
    target.tvRuleTimeAdvanceLateLeaveConditionsLateArrive = null;
    target.llRuleTimeAdvanceLateLeaveConditionsLateArrive = null;

    // Each listener is an anonymous class holding the final target, so removing it drops the
    // view's reference back to the activity.
    viewIvKqBack.setOnClickListener(null);
    // Clearing the saved view after detaching lets the binding itself release the hierarchy too.
    viewIvKqBack = null;
    viewTvKqRuleTimeAdvanceSave.setOnClickListener(null);
    viewTvKqRuleTimeAdvanceSave = null;
    viewLlRuleTimeAdvanceFlex.setOnClickListener(null);
    viewLlRuleTimeAdvanceFlex = null;
    viewLlRuleTimeAdvanceLateLeave.setOnClickListener(null);
    viewLlRuleTimeAdvanceLateLeave = null;
    viewLlRuleTimeAdvanceAttendanceOn.setOnClickListener(null);
    viewLlRuleTimeAdvanceAttendanceOn = null;
    viewLlRuleTimeAdvanceAttendanceOff.setOnClickListener(null);
    viewLlRuleTimeAdvanceAttendanceOff = null;
    viewCbRuleTimeOffAttendance.setOnClickListener(null);
    viewCbRuleTimeOffAttendance = null;
    viewLlRuleTimeAdvanceIsLateLeave.setOnClickListener(null);
    viewLlRuleTimeAdvanceIsLateLeave = null;
    viewLlRuleTimeAdvanceIsEarlyOff.setOnClickListener(null);
    viewLlRuleTimeAdvanceIsEarlyOff = null;
    viewLlRuleTimeAdvanceIsLateLeave1.setOnClickListener(null);
    viewLlRuleTimeAdvanceIsLateLeave1 = null;
    viewLlRuleTimeAdvanceIsLateLeave2.setOnClickListener(null);
    viewLlRuleTimeAdvanceIsLateLeave2 = null;
    viewLlRuleTimeAdvanceEarlyOff1.setOnClickListener(null);
    viewLlRuleTimeAdvanceEarlyOff1 = null;
    viewLlRuleTimeAdvanceEarlyOff2.setOnClickListener(null);
    viewLlRuleTimeAdvanceEarlyOff2 = null;
    viewCbRuleTimeAdvanceLateLeave.setOnClickListener(null);
    viewCbRuleTimeAdvanceLateLeave = null;
    viewLlRuleTimeAdvanceLateLeaveConditionsLateLeave.setOnClickListener(null);
    viewLlRuleTimeAdvanceLateLeaveConditionsLateLeave = null;
    // The last of the sixteen detach-and-clear pairs, one for each listener installed in the
    // constructor. A new clickable binding needs a matching pair here.
    viewLlRuleTimeAdvanceLateLeaveConditionsLateArrive.setOnClickListener(null);
    viewLlRuleTimeAdvanceLateLeaveConditionsLateArrive = null;
  }
}
