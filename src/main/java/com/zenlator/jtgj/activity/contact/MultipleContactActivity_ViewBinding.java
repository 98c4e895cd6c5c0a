/*
 * Wires MultipleContactActivity's six views for ButterKnife. The constructor finds each required
 * view by id in the source view and assigns it to the activity's field. The back button, the
 * select-all checkbox and the filter text each get a debounced click listener that calls
 * onViewClicked. Those three views are kept so unbind can remove their listeners after clearing
 * the activity's fields, and unbind may run only once.
 */
package com.zenlator.jtgj.activity.contact;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class MultipleContactActivity_ViewBinding implements Unbinder {
  private MultipleContactActivity target;

  private View ivBackView;

  private View cbAllView;

  private View tvFilterView;

  @UiThread
  public MultipleContactActivity_ViewBinding(MultipleContactActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultipleContactActivity_ViewBinding(final MultipleContactActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    cbAllView = view;
    // A tap on the checkbox fires both this click listener and the checked-change listener the
    // activity sets on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    tvFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.listMultiple = Utils.findRequiredViewAsType(source, R.id.list_multiple, "field 'listMultiple'", ListView.class);
    target.tvMultiple = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvMultiple'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleContactActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.cbAll = null;
    target.tvFilter = null;
    target.listMultiple = null;
    target.tvMultiple = null;

    // Removing the listeners stops the released views from calling back into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    cbAllView.setOnClickListener(null);
    cbAllView = null;
    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
  }
}
