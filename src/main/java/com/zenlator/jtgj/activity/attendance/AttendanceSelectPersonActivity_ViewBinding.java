/*
 * Connects AttendanceSelectPersonActivity to its layout views through ButterKnife's Unbinder
 * contract. The constructor finds each view by id under a root view, casts it and stores it on the
 * activity's fields. For the back and confirm views it also attaches a debounced listener that
 * calls target.onViewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.SideLetterBar;

public class AttendanceSelectPersonActivity_ViewBinding implements Unbinder {
  private AttendanceSelectPersonActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still detach their listeners after those
   * fields are nulled.
   */
  private View viewIvBack;

  private View viewTvSelectSure;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  @UiThread
  public AttendanceSelectPersonActivity_ViewBinding(AttendanceSelectPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceSelectPersonActivity_ViewBinding(final AttendanceSelectPersonActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debouncing drops a second tap that arrives while the first is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.letterOverlay = Utils.findRequiredViewAsType(source, R.id.letter_overlay, "field 'letterOverlay'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideLetterBar.class);
    view = Utils.findRequiredView(source, R.id.tv_selectSure, "field 'tvSelectSure' and method 'onViewClicked'");
    target.tvSelectSure = Utils.castView(view, R.id.tv_selectSure, "field 'tvSelectSure'", TextView.class);
    viewTvSelectSure = view;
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
    AttendanceSelectPersonActivity target = this.target;
    // The target reference is the unbound flag; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.letterOverlay = null;
    target.sideBar = null;
    target.tvSelectSure = null;

    // Listeners are detached through the stored references, because the target fields are already
    // null.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSelectSure.setOnClickListener(null);
    viewTvSelectSure = null;
  }
}
