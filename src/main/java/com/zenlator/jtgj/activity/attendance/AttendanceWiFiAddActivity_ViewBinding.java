/*
 * Connects the Wi-Fi add screen to its layout: it finds the three required views under a root
 * view, writes them into the activity's package-visible fields, and sends clicks on the back icon
 * and the add row through debouncing listeners to onViewClicked. unbind clears those fields and
 * listeners and may run only once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceWiFiAddActivity_ViewBinding implements Unbinder {
  private AttendanceWiFiAddActivity target;

  private View backView;

  private View addWiFiView;

  @UiThread
  public AttendanceWiFiAddActivity_ViewBinding(AttendanceWiFiAddActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceWiFiAddActivity_ViewBinding(final AttendanceWiFiAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // Kept so unbind can remove the click listener.
    backView = view;
    // DebouncingOnClickListener drops quick repeated clicks, so a double tap can't open the picker
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ruleAddWiFi, "field 'll_ruleAddWiFi' and method 'onViewClicked'");
    target.ll_ruleAddWiFi = Utils.castView(view, R.id.ll_ruleAddWiFi, "field 'll_ruleAddWiFi'", LinearLayout.class);
    addWiFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rv_ruleWiFi = Utils.findRequiredViewAsType(source, R.id.rv_ruleWiFi, "field 'rv_ruleWiFi'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceWiFiAddActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.ll_ruleAddWiFi = null;
    target.rv_ruleWiFi = null;

    backView.setOnClickListener(null);
    backView = null;
    addWiFiView.setOnClickListener(null);
    addWiFiView = null;
  }
}
