/*
 * Connects a MyFragment to its layout. The constructor finds the back, record, monthly and setting
 * views by id, stores each one in its fragment field and gives it a debounced click listener that
 * calls the fragment's onViewClicked. The same views are also kept in this object so that unbind
 * can null the fragment fields and detach the listeners once the view is gone.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * These four views are held only so that unbind can clear their click listeners.
   */
  private View backView;

  private View recordView;

  private View monthlyView;

  private View settingView;

  /**
   * Must run on the UI thread; a missing id or a wrong view type makes Utils throw
   * IllegalStateException that names the field.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // Clicks that come before the previous debounced click is re-enabled are dropped. Every view
    // forwards the clicked View itself, so the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myRecord, "field 'll_myRecord' and method 'onViewClicked'");
    target.ll_myRecord = Utils.castView(view, R.id.ll_myRecord, "field 'll_myRecord'", LinearLayout.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myMonthly, "field 'll_myMonthly' and method 'onViewClicked'");
    target.ll_myMonthly = Utils.castView(view, R.id.ll_myMonthly, "field 'll_myMonthly'", LinearLayout.class);
    monthlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attendanceSetting, "field 'll_attendanceSetting' and method 'onViewClicked'");
    target.ll_attendanceSetting = Utils.castView(view, R.id.ll_attendanceSetting, "field 'll_attendanceSetting'", LinearLayout.class);
    settingView = view;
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
    MyFragment target = this.target;
    // Throws on a second call, because target is cleared before anything else is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.ll_myRecord = null;
    target.ll_myMonthly = null;
    target.ll_attendanceSetting = null;

    // Removing each listener frees the reference from the view to the anonymous listener, which
    // holds the fragment.
    backView.setOnClickListener(null);
    backView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    monthlyView.setOnClickListener(null);
    monthlyView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
