/*
 * Connects AttendanceRuleInAddHelpManageLimitActivity's annotated fields to the views in its
 * layout, routes clicks on the back arrow and the six checkboxes to its onViewClicked, and undoes
 * both in unbind. The two-argument constructor does every lookup in field order and assigns each
 * result onto the target. Views that take clicks are also kept in private fields here, so unbind
 * can detach their listeners. The title and the row layouts are only assigned. After unbind, the
 * target's bound fields are null, and a second unbind throws.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceRuleInAddHelpManageLimitActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where null marks the bindings as cleared.
   */
  private AttendanceRuleInAddHelpManageLimitActivity target;

  /**
   * Each of these holds a view that was given a click listener, kept only so unbind can remove it.
   * They are set in the constructor and nulled in unbind.
   */
  private View kqBackView;
  private View typeAndTimeView;
  private View personAndWhiteView;
  private View funcAndPalaceView;
  private View decTypeView;
  private View reportPersonView;
  private View otherView;

  /**
   * Searches the window's decor view, so the content view must already be set, as the activity's
   * onCreate does before binding.
   */
  @UiThread
  public AttendanceRuleInAddHelpManageLimitActivity_ViewBinding(
      AttendanceRuleInAddHelpManageLimitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. An id missing from it, or a view of the wrong type,
   * makes the lookup fail, and the quoted description names the field and method in that error.
   */
  @UiThread
  public AttendanceRuleInAddHelpManageLimitActivity_ViewBinding(
      final AttendanceRuleInAddHelpManageLimitActivity target, View source) {
    this.target = target;

    View view;
    // Uses findRequiredView followed by castView rather than a single typed lookup, because the
    // untyped view is also needed to attach the listener and to store in kqBackView.
    view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'ivKqBack' and method 'onViewClicked'");
    target.ivKqBack = Utils.castView(view, R.id.iv_kqBack, "field 'ivKqBack'", ImageView.class);
    kqBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable,
    // posted to the main thread, has run. A fast double tap on the arrow therefore calls
    // onViewClicked, and thus finishWithResult, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(clickedView);
      }
    });
    // The title is only assigned and takes no listener.
    target.tvKqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tvKqTitle'", TextView.class);
    // Each checkbox follows the arrow's pattern. By the time doClick fires, the CheckBox has
    // already toggled, so the handler reads its new state.
    view = Utils.findRequiredView(source, R.id.cb_ruleHelpManageLimiAtdcTypeAndTime, "field 'cbRuleHelpManageLimiAtdcTypeAndTime' and method 'onViewClicked'");
    target.cbRuleHelpManageLimiAtdcTypeAndTime = Utils.castView(view, R.id.cb_ruleHelpManageLimiAtdcTypeAndTime, "field 'cbRuleHelpManageLimiAtdcTypeAndTime'", CheckBox.class);
    typeAndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Row containers are assigned without listeners, so a tap on a row outside its checkbox is not
    // routed to onViewClicked by this binding.
    target.llRuleHelpManageLimiAtdcTypeAndTime = Utils.findRequiredViewAsType(source, R.id.ll_ruleHelpManageLimiAtdcTypeAndTime, "field 'llRuleHelpManageLimiAtdcTypeAndTime'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_ruleHelpManageLimiAtdcPersonAndWhite, "field 'cbRuleHelpManageLimiAtdcPersonAndWhite' and method 'onViewClicked'");
    target.cbRuleHelpManageLimiAtdcPersonAndWhite = Utils.castView(view, R.id.cb_ruleHelpManageLimiAtdcPersonAndWhite, "field 'cbRuleHelpManageLimiAtdcPersonAndWhite'", CheckBox.class);
    personAndWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llRuleHelpManageLimiAtdcPersonAndWhite = Utils.findRequiredViewAsType(source, R.id.ll_ruleHelpManageLimiAtdcPersonAndWhite, "field 'llRuleHelpManageLimiAtdcPersonAndWhite'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_ruleHelpManageLimiAtdcFuncAndPalace, "field 'cbRuleHelpManageLimiAtdcFuncAndPalace' and method 'onViewClicked'");
    target.cbRuleHelpManageLimiAtdcFuncAndPalace = Utils.castView(view, R.id.cb_ruleHelpManageLimiAtdcFuncAndPalace, "field 'cbRuleHelpManageLimiAtdcFuncAndPalace'", CheckBox.class);
    funcAndPalaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llRuleHelpManageLimiAtdcFuncAndPalace = Utils.findRequiredViewAsType(source, R.id.ll_ruleHelpManageLimiAtdcFuncAndPalace, "field 'llRuleHelpManageLimiAtdcFuncAndPalace'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_ruleHelpManageLimiAtdcDecType, "field 'cbRuleHelpManageLimiAtdcDecType' and method 'onViewClicked'");
    target.cbRuleHelpManageLimiAtdcDecType = Utils.castView(view, R.id.cb_ruleHelpManageLimiAtdcDecType, "field 'cbRuleHelpManageLimiAtdcDecType'", CheckBox.class);
    decTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llRuleHelpManageLimiAtdcDecType = Utils.findRequiredViewAsType(source, R.id.ll_ruleHelpManageLimiAtdcDecType, "field 'llRuleHelpManageLimiAtdcDecType'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_ruleHelpManageLimiAtdcReportPerson, "field 'cbRuleHelpManageLimiAtdcReportPerson' and method 'onViewClicked'");
    target.cbRuleHelpManageLimiAtdcReportPerson = Utils.castView(view, R.id.cb_ruleHelpManageLimiAtdcReportPerson, "field 'cbRuleHelpManageLimiAtdcReportPerson'", CheckBox.class);
    reportPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llRuleHelpManageLimiAtdcReportPerson = Utils.findRequiredViewAsType(source, R.id.ll_ruleHelpManageLimiAtdcReportPerson, "field 'llRuleHelpManageLimiAtdcReportPerson'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_ruleHelpManageLimiAtdcOther, "field 'cbRuleHelpManageLimiAtdcOther' and method 'onViewClicked'");
    target.cbRuleHelpManageLimiAtdcOther = Utils.castView(view, R.id.cb_ruleHelpManageLimiAtdcOther, "field 'cbRuleHelpManageLimiAtdcOther'", CheckBox.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llRuleHelpManageLimiAtdcOther = Utils.findRequiredViewAsType(source, R.id.ll_ruleHelpManageLimiAtdcOther, "field 'llRuleHelpManageLimiAtdcOther'", RelativeLayout.class);
  }

  /**
   * Clears the target reference first, so a repeated call hits the IllegalStateException check.
   * CallSuper requires any overriding subclass to call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    AttendanceRuleInAddHelpManageLimitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field on the activity, so those fields no longer refer into the view
    // hierarchy after unbinding.
    target.ivKqBack = null;
    target.tvKqTitle = null;
    target.cbRuleHelpManageLimiAtdcTypeAndTime = null;
    target.llRuleHelpManageLimiAtdcTypeAndTime = null;
    target.cbRuleHelpManageLimiAtdcPersonAndWhite = null;
    target.llRuleHelpManageLimiAtdcPersonAndWhite = null;
    target.cbRuleHelpManageLimiAtdcFuncAndPalace = null;
    target.llRuleHelpManageLimiAtdcFuncAndPalace = null;
    target.cbRuleHelpManageLimiAtdcDecType = null;
    target.llRuleHelpManageLimiAtdcDecType = null;
    target.cbRuleHelpManageLimiAtdcReportPerson = null;
    target.llRuleHelpManageLimiAtdcReportPerson = null;
    target.cbRuleHelpManageLimiAtdcOther = null;
    target.llRuleHelpManageLimiAtdcOther = null;

    // Removes each stored listener before dropping the view. The anonymous listeners capture
    // target, so this stops the views from keeping the activity reachable.
    kqBackView.setOnClickListener(null);
    kqBackView = null;
    typeAndTimeView.setOnClickListener(null);
    typeAndTimeView = null;
    personAndWhiteView.setOnClickListener(null);
    personAndWhiteView = null;
    funcAndPalaceView.setOnClickListener(null);
    funcAndPalaceView = null;
    decTypeView.setOnClickListener(null);
    decTypeView = null;
    reportPersonView.setOnClickListener(null);
    reportPersonView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
