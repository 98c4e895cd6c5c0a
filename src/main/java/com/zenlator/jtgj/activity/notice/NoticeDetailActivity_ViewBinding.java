/*
 * Connects the notice detail screen's layout to its activity. The constructor looks up eleven
 * views by id in the given root and stores them in the activity's fields. Five of them (back,
 * comment text, comment icon, confirm, send) also get debounced click listeners that all call the
 * activity's single onViewClicked, which tells them apart by view id, and those five are kept here
 * so unbind can remove their listeners. Every lookup is required, so binding fails if the layout
 * lacks any of these ids. Unbind clears everything and throws if called twice.
 */
package com.zenlator.jtgj.activity.notice;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  private NoticeDetailActivity target;

  /**
   * Kept only for unbind, which must detach the listener set on this view; the four fields below
   * serve the same purpose for the other clickable views.
   */
  private View backView;

  private View tvCmtView;

  private View ivCmtView;

  private View ivConfirmView;

  private View tvSendView;

  @UiThread
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    // Searching the decor view covers the whole window, including the content layout the activity
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDetailActivity_ViewBinding(final NoticeDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.pbProcess = Utils.findRequiredViewAsType(source, R.id.pb_process, "field 'pbProcess'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_cmt, "field 'tv_cmt' and method 'onViewClicked'");
    target.tv_cmt = Utils.castView(view, R.id.tv_cmt, "field 'tv_cmt'", TextView.class);
    tvCmtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cmt, "field 'iv_cmt' and method 'onViewClicked'");
    target.iv_cmt = Utils.castView(view, R.id.iv_cmt, "field 'iv_cmt'", ImageView.class);
    ivCmtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm, "field 'iv_confirm' and method 'onViewClicked'");
    target.iv_confirm = Utils.castView(view, R.id.iv_confirm, "field 'iv_confirm'", ImageView.class);
    ivConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling are fetched and cast in one step; a view of the wrong type
    // fails here with the field name in the message.
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    target.rl_input = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rl_input'", RelativeLayout.class);
    target.ll_bar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'll_bar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onViewClicked'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a second unbind hits the check above and throws instead of
    // touching fields that were already cleared.
    this.target = null;

    target.ivBack = null;
    target.webview = null;
    target.pbProcess = null;
    target.tv_cmt = null;
    target.iv_cmt = null;
    target.iv_confirm = null;
    target.et_input = null;
    target.rl_input = null;
    target.ll_bar = null;
    target.tv_send = null;
    target.tv_count = null;

    // Listeners are removed through the views kept in this binder, since the activity's fields
    // were nulled above.
    backView.setOnClickListener(null);
    backView = null;
    tvCmtView.setOnClickListener(null);
    tvCmtView = null;
    ivCmtView.setOnClickListener(null);
    ivCmtView = null;
    ivConfirmView.setOnClickListener(null);
    ivConfirmView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
