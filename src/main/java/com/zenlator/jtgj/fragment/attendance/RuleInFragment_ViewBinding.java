/*
 * Connects RuleInFragment's recyclerView and tvNoRule fields to views in the inflated layout and
 * clears them again on unbind. The constructor looks up both views by id and type and fails if
 * either is absent.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class RuleInFragment_ViewBinding implements Unbinder {
  private RuleInFragment target;

  @UiThread
  public RuleInFragment_ViewBinding(RuleInFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvNoRule = Utils.findRequiredViewAsType(source, R.id.tv_noRule, "field 'tvNoRule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RuleInFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNoRule = null;
  }
}
