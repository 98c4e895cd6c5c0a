/*
 * Connects the activity's annotated fields and click handler to its layout views. The constructor
 * finds each required view in the source view and casts it. For the four clickable views it
 * installs a debouncing listener that forwards to onViewClicked, and keeps a reference to each of
 * those views. unbind later nulls the activity's fields, clears those listeners and can run only
 * once per binding.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceSpecialAddNeedlessActivity_ViewBinding implements Unbinder {
  private AttendanceSpecialAddNeedlessActivity target;

  private View ivBackView;

  private View tvNeedlessSureView;

  private View llNeedlessDateView;

  private View llNeedlessReasonView;

  @UiThread
  public AttendanceSpecialAddNeedlessActivity_ViewBinding(
      AttendanceSpecialAddNeedlessActivity target) {
    // With only the activity given, views are looked up in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceSpecialAddNeedlessActivity_ViewBinding(
      final AttendanceSpecialAddNeedlessActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so the error raised for a missing view
    // says which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // A debouncing listener ignores rapid repeat clicks, so for example a double tap on save does
    // not call submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_NeedlessSure, "field 'tv_NeedlessSure' and method 'onViewClicked'");
    target.tv_NeedlessSure = Utils.castView(view, R.id.tv_NeedlessSure, "field 'tv_NeedlessSure'", TextView.class);
    tvNeedlessSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_needlessDate, "field 'll_needlessDate' and method 'onViewClicked'");
    target.ll_needlessDate = Utils.castView(view, R.id.ll_needlessDate, "field 'll_needlessDate'", LinearLayout.class);
    llNeedlessDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_needlessReason, "field 'll_needlessReason' and method 'onViewClicked'");
    target.ll_needlessReason = Utils.castView(view, R.id.ll_needlessReason, "field 'll_needlessReason'", LinearLayout.class);
    llNeedlessReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These two views take no clicks, so they are only looked up and cast, with no stored
    // reference.
    target.tv_needlessDate = Utils.findRequiredViewAsType(source, R.id.tv_needlessDate, "field 'tv_needlessDate'", TextView.class);
    target.tv_needlessReason = Utils.findRequiredViewAsType(source, R.id.tv_needlessReason, "field 'tv_needlessReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceSpecialAddNeedlessActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_NeedlessSure = null;
    target.ll_needlessDate = null;
    target.ll_needlessReason = null;
    target.tv_needlessDate = null;
    target.tv_needlessReason = null;

    // Removing the listeners drops the views' references to the activity's click handler.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvNeedlessSureView.setOnClickListener(null);
    tvNeedlessSureView = null;
    llNeedlessDateView.setOnClickListener(null);
    llNeedlessDateView = null;
    llNeedlessReasonView.setOnClickListener(null);
    llNeedlessReasonView = null;
  }
}
