/*
 * Connects AMapLocationShowActivity to its views. It finds each view by id in the window, stores
 * it in the activity's field, and routes taps on the back and send views to target.onClick. unbind
 * clears those fields and listeners and may run only once.
 */
package com.zenlator.jtgj.activity.amap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zenlator.jtgj.R;

public class AMapLocationShowActivity_ViewBinding implements Unbinder {
  private AMapLocationShowActivity target;

  private View ivBackView;

  private View tvSendView;

  @UiThread
  public AMapLocationShowActivity_ViewBinding(AMapLocationShowActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AMapLocationShowActivity_ViewBinding(final AMapLocationShowActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field, for the error raised when the id is absent or has
    // the wrong type.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.amap, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The view is kept so that unbind can remove its click listener later.
    ivBackView = view;
    // ButterKnife's debouncing listener drops a second click that arrives in the same frame, so a
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AMapLocationShowActivity target = this.target;
    // Clearing target first makes a second unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.iv_back = null;
    target.tv_send = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
