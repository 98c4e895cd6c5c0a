/*
 * Binds the launch screen's ad container, ad image and skip label to the activity's fields, and
 * sends clicks on the image and skip label to onViewClicked. unbind clears the fields and
 * listeners, and it can run only once.
 */
package com.zenlator.jtgj.activity.welcome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the fields; set to null once unbind has run.
   */
  private WelcomeActivity target;

  /**
   * The clickable views are kept so that their listeners can be removed in unbind.
   */
  private View ivAdvertisementView;

  private View tvAdCountView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // The container takes no clicks; it only holds the SDK splash view.
    target.fl_advertisement = Utils.findRequiredViewAsType(source, R.id.fl_advertisement, "field 'fl_advertisement'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_advertisement, "field 'iv_advertisement' and method 'onViewClicked'");
    target.iv_advertisement = Utils.castView(view, R.id.iv_advertisement, "field 'iv_advertisement'", ImageView.class);
    ivAdvertisementView = view;
    // Rapid repeat clicks are dropped before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_adCount, "field 'tv_adCount' and method 'onViewClicked'");
    target.tv_adCount = Utils.castView(view, R.id.tv_adCount, "field 'tv_adCount'", TextView.class);
    tvAdCountView = view;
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
    WelcomeActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_advertisement = null;
    target.iv_advertisement = null;
    target.tv_adCount = null;

    // Detaching the listeners releases the anonymous listeners' hold on the activity.
    ivAdvertisementView.setOnClickListener(null);
    ivAdvertisementView = null;
    tvAdCountView.setOnClickListener(null);
    tvAdCountView = null;
  }
}
