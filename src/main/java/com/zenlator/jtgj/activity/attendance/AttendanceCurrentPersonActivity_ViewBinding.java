/*
 * Connects an attendance screen's layout views to the screen's fields and its click handler, and
 * later undoes that connection. The two-argument constructor finds each view under a root view,
 * casts it to the field's type and stores it on the target. Three of the views also get a click
 * listener that forwards to the target's onViewClicked. unbind may run only once after binding: it
 * drops the target reference, nulls every bound field and removes the three listeners, so the
 * views stop pointing back at the screen.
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

public class AttendanceCurrentPersonActivity_ViewBinding implements Unbinder {
  private AttendanceCurrentPersonActivity target;

  private View backView;

  private View selectRuleNameView;

  private View selectTypeView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set
   * before this runs.
   */
  @UiThread
  public AttendanceCurrentPersonActivity_ViewBinding(AttendanceCurrentPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceCurrentPersonActivity_ViewBinding(final AttendanceCurrentPersonActivity target,
      View source) {
    this.target = target;

    View view;
    // Each clickable view is also kept in its own field so that unbind can detach its listener.
    // The debouncing listener drops taps that arrive before the main thread has finished with the
    // current one.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selectRuleName, "field 'll_selectRuleName' and method 'onViewClicked'");
    target.ll_selectRuleName = Utils.castView(view, R.id.ll_selectRuleName, "field 'll_selectRuleName'", LinearLayout.class);
    selectRuleNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selectType, "field 'll_selectType' and method 'onViewClicked'");
    target.ll_selectType = Utils.castView(view, R.id.ll_selectType, "field 'll_selectType'", LinearLayout.class);
    selectTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views only need a lookup. A missing id or a wrong view type makes the lookup throw
    // instead of leaving the field null.
    target.tv_ruleName = Utils.findRequiredViewAsType(source, R.id.tv_ruleName, "field 'tv_ruleName'", TextView.class);
    target.iv_ruleSelect = Utils.findRequiredViewAsType(source, R.id.iv_ruleSelect, "field 'iv_ruleSelect'", ImageView.class);
    target.tv_typeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tv_typeName'", TextView.class);
    target.iv_typeSelect = Utils.findRequiredViewAsType(source, R.id.iv_typeSelect, "field 'iv_typeSelect'", ImageView.class);
    target.rv_attendancePerson = Utils.findRequiredViewAsType(source, R.id.rv_attendancePerson, "field 'rv_attendancePerson'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceCurrentPersonActivity target = this.target;
    // Clearing target before anything else means a second unbind throws here instead of running
    // again on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.ll_selectRuleName = null;
    target.ll_selectType = null;
    target.tv_ruleName = null;
    target.iv_ruleSelect = null;
    target.tv_typeName = null;
    target.iv_typeSelect = null;
    target.rv_attendancePerson = null;

    // Removing the listeners frees the anonymous listeners that still hold the old target.
    backView.setOnClickListener(null);
    backView = null;
    selectRuleNameView.setOnClickListener(null);
    selectRuleNameView = null;
    selectTypeView.setOnClickListener(null);
    selectTypeView = null;
  }
}
