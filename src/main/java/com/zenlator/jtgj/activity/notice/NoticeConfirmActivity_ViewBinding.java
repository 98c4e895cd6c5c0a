/*
 * Connects the confirm screen's layout to its activity. The constructor looks up four views by id
 * in the given root and stores them in the activity's fields. Clicks on the back and confirm views
 * go to the activity's onViewClicked through debounced listeners, and those two views are also
 * kept here so unbind can detach the listeners later. Every lookup is required and fails if the
 * view is absent, so binding must happen after the activity's layout is set. Unbind nulls every
 * field and may be called only once.
 */
package com.zenlator.jtgj.activity.notice;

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

public class NoticeConfirmActivity_ViewBinding implements Unbinder {
  private NoticeConfirmActivity target;

  private View backView;

  private View confirmView;

  @UiThread
  public NoticeConfirmActivity_ViewBinding(NoticeConfirmActivity target) {
    // The single-argument form searches the whole window decor view, so it finds any view in the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeConfirmActivity_ViewBinding(final NoticeConfirmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeConfirmActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.tvConfirm = null;

    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
