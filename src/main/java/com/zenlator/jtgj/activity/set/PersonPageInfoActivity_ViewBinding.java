/*
 * Connects PersonPageInfoActivity to its layout views and click handlers when
 * ButterKnife.bind(this) runs. The constructor looks up each view by id and assigns it to the
 * matching field. It routes clicks on the back and head views to onViewClicked. unbind reverses
 * all of this, clearing the fields and the click listeners exactly once.
 */
package com.zenlator.jtgj.activity.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class PersonPageInfoActivity_ViewBinding implements Unbinder {
  private PersonPageInfoActivity target;

  /**
   * Kept apart from the activity fields so unbind can still remove the listener after those fields
   * are set to null.
   */
  private View ivBackView;

  private View ivHeadView;

  @UiThread
  public PersonPageInfoActivity_ViewBinding(PersonPageInfoActivity target) {
    // The activity form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonPageInfoActivity_ViewBinding(final PersonPageInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, so a missing id fails at
    // bind time instead of at first use.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a rapid repeat click. A double tap on the head therefore does
    // not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvXm = Utils.findRequiredViewAsType(source, R.id.tv_xm, "field 'tvXm'", TextView.class);
    target.tvJtmc = Utils.findRequiredViewAsType(source, R.id.tv_jtmc, "field 'tvJtmc'", TextView.class);
    target.tvQy = Utils.findRequiredViewAsType(source, R.id.tv_qy, "field 'tvQy'", TextView.class);
    target.tvBm = Utils.findRequiredViewAsType(source, R.id.tv_bm, "field 'tvBm'", TextView.class);
    target.tvSjhm = Utils.findRequiredViewAsType(source, R.id.tv_sjhm, "field 'tvSjhm'", TextView.class);
    target.tvBz = Utils.findRequiredViewAsType(source, R.id.tv_bz, "field 'tvBz'", TextView.class);
    target.tvZw = Utils.findRequiredViewAsType(source, R.id.tv_zw, "field 'tvZw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonPageInfoActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivHead = null;
    target.tvXm = null;
    target.tvJtmc = null;
    target.tvQy = null;
    target.tvBm = null;
    target.tvSjhm = null;
    target.tvBz = null;
    target.tvZw = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
  }
}
