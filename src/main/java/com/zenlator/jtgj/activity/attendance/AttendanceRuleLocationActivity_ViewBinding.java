/*
 * Binds AttendanceRuleLocationActivity: it finds the back icon, title, add-location row and list
 * by id and stores them in the activity's fields. Clicks on the back icon and the add row go to
 * onViewClicked. The binding keeps those two clickable views so unbind() can detach their
 * listeners after clearing the activity's fields, and unbind() may be called only once.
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

public class AttendanceRuleLocationActivity_ViewBinding implements Unbinder {
  private AttendanceRuleLocationActivity activity;

  private View ivKqBackView;

  private View llRuleAtdcAddLocView;

  @UiThread
  public AttendanceRuleLocationActivity_ViewBinding(AttendanceRuleLocationActivity target) {
    // Searches the whole window from its decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceRuleLocationActivity_ViewBinding(final AttendanceRuleLocationActivity target,
      View source) {
    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'ivKqBack' and method 'onViewClicked'");
    target.ivKqBack = Utils.castView(view, R.id.iv_kqBack, "field 'ivKqBack'", ImageView.class);
    ivKqBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvKqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tvKqTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ruleAtdcAddLoc, "field 'llRuleAtdcAddLoc' and method 'onViewClicked'");
    target.llRuleAtdcAddLoc = Utils.castView(view, R.id.ll_ruleAtdcAddLoc, "field 'llRuleAtdcAddLoc'", LinearLayout.class);
    llRuleAtdcAddLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list is bound only as a field; the activity sets its layout manager and adapter.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceRuleLocationActivity target = this.activity;
    // A second call throws because the first call cleared the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.ivKqBack = null;
    target.tvKqTitle = null;
    target.llRuleAtdcAddLoc = null;
    target.recyclerView = null;

    ivKqBackView.setOnClickListener(null);
    ivKqBackView = null;
    llRuleAtdcAddLocView.setOnClickListener(null);
    llRuleAtdcAddLocView = null;
  }
}
