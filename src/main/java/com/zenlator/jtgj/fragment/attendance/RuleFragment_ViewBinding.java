/*
 * Connects a RuleFragment to its title bar. The constructor binds the back icon, the title text
 * and the add icon, and gives the two icons debounced click listeners that call the fragment's
 * onViewClicked. unbind nulls those fields, detaches the listeners, and may run only once.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class RuleFragment_ViewBinding implements Unbinder {
  private RuleFragment target;

  private View backView;

  private View ruleAddView;

  @UiThread
  public RuleFragment_ViewBinding(final RuleFragment target, View source) {
    this.target = target;

    View view;
    // Only the two icons get click listeners; tvKqTitle below is looked up and stored without one.
    // A missing id or wrong type throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'ivKqBack' and method 'onViewClicked'");
    target.ivKqBack = Utils.castView(view, R.id.iv_kqBack, "field 'ivKqBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvKqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tvKqTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_kqRuleAdd, "field 'ivKqRuleAdd' and method 'onViewClicked'");
    target.ivKqRuleAdd = Utils.castView(view, R.id.iv_kqRuleAdd, "field 'ivKqRuleAdd'", ImageView.class);
    ruleAddView = view;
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
    RuleFragment target = this.target;
    // Clearing target first makes any repeated unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivKqBack = null;
    target.tvKqTitle = null;
    target.ivKqRuleAdd = null;

    // Detaching the listeners drops the views' hold on the captured fragment.
    backView.setOnClickListener(null);
    backView = null;
    ruleAddView.setOnClickListener(null);
    ruleAddView = null;
  }
}
