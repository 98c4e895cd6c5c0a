/*
 * Connects the overtime-deduction screen's layout to its activity. Each required view is found by
 * id under a root view, cast to the widget type of its activity field, and stored in that field.
 * Fourteen of these views also get a click listener that forwards to the activity's single
 * onViewClicked handler. Those clickable views are kept in this object's own fields as well, so
 * unbind can detach their listeners. Binding happens once, in the constructor. unbind may run at
 * most once, and after it the activity's view fields are null.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceOverTimeDeductActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private AttendanceOverTimeDeductActivity target;

  /**
   * Each View field like this holds a clickable view a second time, apart from the activity's own
   * field, so unbind can still remove its listener after the activity's references are cleared.
   */
  private View ivBackView;

  private View tvOverTimeDeductSureView;

  private View llRestTimeNotDeductView;

  private View llRestTimeDesignatedView;

  private View llDeductOnOvertimeView;

  private View llSettingStartRestTimeView;

  private View llSettingEndRestTimeView;

  private View tvDeleteConditions1View;

  private View llOverMinutes1View;

  private View llDeductMinutes1View;

  private View tvDeleteConditions2View;

  private View llOverMinutes2View;

  private View llDeductMinutes2View;

  private View llAddDeductConditionsView;

  @UiThread
  public AttendanceOverTimeDeductActivity_ViewBinding(AttendanceOverTimeDeductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceOverTimeDeductActivity_ViewBinding(final AttendanceOverTimeDeductActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, which is found, cast, cached and given its listener before
    // the next id is handled.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source. The
    // description string names the field and method that needed the view, for that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so the layout's widget type must
    // match the field type.
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick. Every clickable
    // view here reaches the same onViewClicked, so the activity tells them apart only by the view
    // passed in, such as by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_overTimeDeductSure, "field 'tv_overTimeDeductSure' and method 'onViewClicked'");
    target.tv_overTimeDeductSure = Utils.castView(view, R.id.tv_overTimeDeductSure, "field 'tv_overTimeDeductSure'", TextView.class);
    tvOverTimeDeductSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_restTimeNotDeduct, "field 'll_restTimeNotDeduct' and method 'onViewClicked'");
    target.ll_restTimeNotDeduct = Utils.castView(view, R.id.ll_restTimeNotDeduct, "field 'll_restTimeNotDeduct'", LinearLayout.class);
    llRestTimeNotDeductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view with no click handling is found and cast in one call and not cached here, since
    // unbind has no listener to remove from it.
    target.iv_restTimeNotDeduct = Utils.findRequiredViewAsType(source, R.id.iv_restTimeNotDeduct, "field 'iv_restTimeNotDeduct'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_restTimeDesignated, "field 'll_restTimeDesignated' and method 'onViewClicked'");
    target.ll_restTimeDesignated = Utils.castView(view, R.id.ll_restTimeDesignated, "field 'll_restTimeDesignated'", LinearLayout.class);
    llRestTimeDesignatedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_restTimeDesignated = Utils.findRequiredViewAsType(source, R.id.iv_restTimeDesignated, "field 'iv_restTimeDesignated'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_deductOnOvertime, "field 'll_deductOnOvertime' and method 'onViewClicked'");
    target.ll_deductOnOvertime = Utils.castView(view, R.id.ll_deductOnOvertime, "field 'll_deductOnOvertime'", LinearLayout.class);
    llDeductOnOvertimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_deductOnOvertime = Utils.findRequiredViewAsType(source, R.id.iv_deductOnOvertime, "field 'iv_deductOnOvertime'", ImageView.class);
    // This container gets no listener; the start and end rows inside it are bound as clickable
    // views of their own.
    target.ll_settingRestTime = Utils.findRequiredViewAsType(source, R.id.ll_settingRestTime, "field 'll_settingRestTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_settingStartRestTime, "field 'll_settingStartRestTime' and method 'onViewClicked'");
    target.ll_settingStartRestTime = Utils.castView(view, R.id.ll_settingStartRestTime, "field 'll_settingStartRestTime'", LinearLayout.class);
    llSettingStartRestTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_settingStartRestTime = Utils.findRequiredViewAsType(source, R.id.tv_settingStartRestTime, "field 'tv_settingStartRestTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_settingEndRestTime, "field 'll_settingEndRestTime' and method 'onViewClicked'");
    target.ll_settingEndRestTime = Utils.castView(view, R.id.ll_settingEndRestTime, "field 'll_settingEndRestTime'", LinearLayout.class);
    llSettingEndRestTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_settingEndRestTime = Utils.findRequiredViewAsType(source, R.id.tv_settingEndRestTime, "field 'tv_settingEndRestTime'", TextView.class);
    target.ll_makeDeductConditions = Utils.findRequiredViewAsType(source, R.id.ll_makeDeductConditions, "field 'll_makeDeductConditions'", LinearLayout.class);
    // Both condition blocks, 1 and 2, are required lookups, so the layout must always contain both
    // blocks, or construction throws at the first missing id.
    target.ll_makeDeductConditions1 = Utils.findRequiredViewAsType(source, R.id.ll_makeDeductConditions1, "field 'll_makeDeductConditions1'", LinearLayout.class);
    target.tv_conditions1 = Utils.findRequiredViewAsType(source, R.id.tv_conditions1, "field 'tv_conditions1'", TextView.class);
    // Block 1 has three clickable parts (delete, over-minutes, deduct-minutes), each with its own
    // listener, and all of them lead to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_deleteConditions1, "field 'tv_deleteConditions1' and method 'onViewClicked'");
    target.tv_deleteConditions1 = Utils.castView(view, R.id.tv_deleteConditions1, "field 'tv_deleteConditions1'", TextView.class);
    tvDeleteConditions1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_overMinutes1, "field 'll_overMinutes1' and method 'onViewClicked'");
    target.ll_overMinutes1 = Utils.castView(view, R.id.ll_overMinutes1, "field 'll_overMinutes1'", LinearLayout.class);
    llOverMinutes1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_overMinutes1 = Utils.findRequiredViewAsType(source, R.id.tv_overMinutes1, "field 'tv_overMinutes1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_deductMinutes1, "field 'll_deductMinutes1' and method 'onViewClicked'");
    target.ll_deductMinutes1 = Utils.castView(view, R.id.ll_deductMinutes1, "field 'll_deductMinutes1'", LinearLayout.class);
    llDeductMinutes1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_deductMinutes1 = Utils.findRequiredViewAsType(source, R.id.tv_deductMinutes1, "field 'tv_deductMinutes1'", TextView.class);
    // Block 2 repeats block 1's structure with ids ending in 2, and it binds its views in the same
    // order.
    target.ll_makeDeductConditions2 = Utils.findRequiredViewAsType(source, R.id.ll_makeDeductConditions2, "field 'll_makeDeductConditions2'", LinearLayout.class);
    target.tv_conditions2 = Utils.findRequiredViewAsType(source, R.id.tv_conditions2, "field 'tv_conditions2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_deleteConditions2, "field 'tv_deleteConditions2' and method 'onViewClicked'");
    target.tv_deleteConditions2 = Utils.castView(view, R.id.tv_deleteConditions2, "field 'tv_deleteConditions2'", TextView.class);
    tvDeleteConditions2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_overMinutes2, "field 'll_overMinutes2' and method 'onViewClicked'");
    target.ll_overMinutes2 = Utils.castView(view, R.id.ll_overMinutes2, "field 'll_overMinutes2'", LinearLayout.class);
    llOverMinutes2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_overMinutes2 = Utils.findRequiredViewAsType(source, R.id.tv_overMinutes2, "field 'tv_overMinutes2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_deductMinutes2, "field 'll_deductMinutes2' and method 'onViewClicked'");
    target.ll_deductMinutes2 = Utils.castView(view, R.id.ll_deductMinutes2, "field 'll_deductMinutes2'", LinearLayout.class);
    llDeductMinutes2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_deductMinutes2 = Utils.findRequiredViewAsType(source, R.id.tv_deductMinutes2, "field 'tv_deductMinutes2'", TextView.class);
    // The add-condition row is the last clickable view bound, with the same forwarding listener as
    // the others.
    view = Utils.findRequiredView(source, R.id.ll_addDeductConditions, "field 'll_addDeductConditions' and method 'onViewClicked'");
    target.ll_addDeductConditions = Utils.castView(view, R.id.ll_addDeductConditions, "field 'll_addDeductConditions'", LinearLayout.class);
    llAddDeductConditionsView = view;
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
    AttendanceOverTimeDeductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 29 view fields on the activity, including those without listeners, so the
    // activity's fields stop referring to views from this layout.
    target.iv_back = null;
    target.tv_overTimeDeductSure = null;
    target.ll_restTimeNotDeduct = null;
    target.iv_restTimeNotDeduct = null;
    target.ll_restTimeDesignated = null;
    target.iv_restTimeDesignated = null;
    target.ll_deductOnOvertime = null;
    target.iv_deductOnOvertime = null;
    target.ll_settingRestTime = null;
    target.ll_settingStartRestTime = null;
    target.tv_settingStartRestTime = null;
    target.ll_settingEndRestTime = null;
    target.tv_settingEndRestTime = null;
    target.ll_makeDeductConditions = null;
    target.ll_makeDeductConditions1 = null;
    target.tv_conditions1 = null;
    target.tv_deleteConditions1 = null;
    target.ll_overMinutes1 = null;
    target.tv_overMinutes1 = null;
    target.ll_deductMinutes1 = null;
    target.tv_deductMinutes1 = null;
    target.ll_makeDeductConditions2 = null;
    target.tv_conditions2 = null;
    target.tv_deleteConditions2 = null;
    target.ll_overMinutes2 = null;
    target.tv_overMinutes2 = null;
    target.ll_deductMinutes2 = null;
    target.tv_deductMinutes2 = null;
    target.ll_addDeductConditions = null;

    // Each anonymous listener captures the activity, so removing it stops the view from pointing
    // back at the activity. Nulling the cached field then drops this binding's own reference to
    // the view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvOverTimeDeductSureView.setOnClickListener(null);
    tvOverTimeDeductSureView = null;
    llRestTimeNotDeductView.setOnClickListener(null);
    llRestTimeNotDeductView = null;
    llRestTimeDesignatedView.setOnClickListener(null);
    llRestTimeDesignatedView = null;
    llDeductOnOvertimeView.setOnClickListener(null);
    llDeductOnOvertimeView = null;
    llSettingStartRestTimeView.setOnClickListener(null);
    llSettingStartRestTimeView = null;
    llSettingEndRestTimeView.setOnClickListener(null);
    llSettingEndRestTimeView = null;
    tvDeleteConditions1View.setOnClickListener(null);
    tvDeleteConditions1View = null;
    llOverMinutes1View.setOnClickListener(null);
    llOverMinutes1View = null;
    llDeductMinutes1View.setOnClickListener(null);
    llDeductMinutes1View = null;
    tvDeleteConditions2View.setOnClickListener(null);
    tvDeleteConditions2View = null;
    llOverMinutes2View.setOnClickListener(null);
    llOverMinutes2View = null;
    llDeductMinutes2View.setOnClickListener(null);
    llDeductMinutes2View = null;
    llAddDeductConditionsView.setOnClickListener(null);
    llAddDeductConditionsView = null;
  }
}
