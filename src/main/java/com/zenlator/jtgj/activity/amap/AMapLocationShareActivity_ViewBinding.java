/*
 * Binds the activity's back icon and map view to its fields by layout id, and unbind clears both
 * fields again.
 */
package com.zenlator.jtgj.activity.amap;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zenlator.jtgj.R;

public class AMapLocationShareActivity_ViewBinding implements Unbinder {
  private AMapLocationShareActivity target;

  @UiThread
  public AMapLocationShareActivity_ViewBinding(AMapLocationShareActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AMapLocationShareActivity_ViewBinding(AMapLocationShareActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.amap, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AMapLocationShareActivity target = this.target;
    // A second unbind call fails, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.mapView = null;
  }
}
