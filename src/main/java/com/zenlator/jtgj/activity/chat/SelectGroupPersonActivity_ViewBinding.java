/*
 * Connects SelectGroupPersonActivity's annotated fields to views in its layout and routes clicks
 * on the back and confirm views to onViewClicked. The constructor looks up each view by id and
 * fails if it is missing or of the wrong type. unbind reverses all of this and may be called only
 * once per binding.
 */
package com.zenlator.jtgj.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.SideLetterBar;

public class SelectGroupPersonActivity_ViewBinding implements Unbinder {
  private SelectGroupPersonActivity target;

  private View ivBackView;

  private View tvQuedingView;

  @UiThread
  public SelectGroupPersonActivity_ViewBinding(SelectGroupPersonActivity target) {
    // Binds against the window's decor view, so the content view must already be set, as onCreate
    // does before bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGroupPersonActivity_ViewBinding(final SelectGroupPersonActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so that unbind can detach the click listener later.
    ivBackView = view;
    // The debouncing listener ignores further taps until the re-enable task it posts has run. A
    // quick double tap therefore calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.relTitle = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'relTitle'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.letterOverlay = Utils.findRequiredViewAsType(source, R.id.letter_overlay, "field 'letterOverlay'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideLetterBar.class);
    view = Utils.findRequiredView(source, R.id.tv_queding, "field 'tvQueding' and method 'onViewClicked'");
    target.tvQueding = Utils.castView(view, R.id.tv_queding, "field 'tvQueding'", TextView.class);
    tvQuedingView = view;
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
    SelectGroupPersonActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.relTitle = null;
    target.recyclerView = null;
    target.letterOverlay = null;
    target.sideBar = null;
    target.tvQueding = null;

    // Removing the listeners drops their references to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvQuedingView.setOnClickListener(null);
    tvQuedingView = null;
  }
}
