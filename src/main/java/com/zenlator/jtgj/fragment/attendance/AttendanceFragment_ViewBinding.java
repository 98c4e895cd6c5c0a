/*
 * Connects AttendanceFragment's back icon to the fragment: it finds the view, stores it in the
 * iv_kqBack field and sends debounced clicks to onViewClicked. unbind undoes both steps exactly
 * once.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceFragment_ViewBinding implements Unbinder {
  private AttendanceFragment target;

  private View viewKqBack;

  @UiThread
  public AttendanceFragment_ViewBinding(final AttendanceFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'iv_kqBack' and method 'onViewClicked'");
    target.iv_kqBack = Utils.castView(view, R.id.iv_kqBack, "field 'iv_kqBack'", ImageView.class);
    viewKqBack = view;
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
    AttendanceFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_kqBack = null;

    // The private viewKqBack reference is needed here because the fragment's field was already
    // nulled.
    viewKqBack.setOnClickListener(null);
    viewKqBack = null;
  }
}
