/*
 * Connects AttendanceScheduleCycleActivity's annotated view fields and its onViewClicked handler
 * to the views of its layout. The one-argument constructor searches the window's decor view. The
 * two-argument constructor finds each required view by id and casts it to the field's type. Four
 * of those views, the back arrow, the confirm text, the name row and the add row, also get a
 * listener that forwards clicks to target.onViewClicked. unbind clears every field and listener
 * and may run only once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceScheduleCycleActivity_ViewBinding implements Unbinder {
  private AttendanceScheduleCycleActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View viewIvBack;

  private View viewShiftCycleSure;

  private View viewCycleName;

  private View viewAddCycle;

  @UiThread
  public AttendanceScheduleCycleActivity_ViewBinding(AttendanceScheduleCycleActivity target) {
    // The decor view is the root of the window, so the lookups need setContentView to have run
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceScheduleCycleActivity_ViewBinding(final AttendanceScheduleCycleActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for use in the error raised when the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a rapid
    // double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shiftCycleSure, "field 'tv_shiftCycleSure' and method 'onViewClicked'");
    target.tv_shiftCycleSure = Utils.castView(view, R.id.tv_shiftCycleSure, "field 'tv_shiftCycleSure'", TextView.class);
    viewShiftCycleSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_CycleName, "field 'll_CycleName' and method 'onViewClicked'");
    target.ll_CycleName = Utils.castView(view, R.id.ll_CycleName, "field 'll_CycleName'", LinearLayout.class);
    viewCycleName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The name text and the RecyclerView have no click handlers, so they only get typed lookups.
    target.tv_CycleName = Utils.findRequiredViewAsType(source, R.id.tv_CycleName, "field 'tv_CycleName'", TextView.class);
    target.rv_cycle = Utils.findRequiredViewAsType(source, R.id.rv_cycle, "field 'rv_cycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_addCycle, "field 'll_addCycle' and method 'onViewClicked'");
    target.ll_addCycle = Utils.castView(view, R.id.ll_addCycle, "field 'll_addCycle'", LinearLayout.class);
    viewAddCycle = view;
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
    AttendanceScheduleCycleActivity target = this.target;
    // Clearing target right after this check makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the old layout's views.
    target.iv_back = null;
    target.tv_shiftCycleSure = null;
    target.ll_CycleName = null;
    target.tv_CycleName = null;
    target.rv_cycle = null;
    target.ll_addCycle = null;

    // Detaching the listeners keeps the views from calling back into a finished activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewShiftCycleSure.setOnClickListener(null);
    viewShiftCycleSure = null;
    viewCycleName.setOnClickListener(null);
    viewCycleName = null;
    viewAddCycle.setOnClickListener(null);
    viewAddCycle = null;
  }
}
