/*
 * Binds the web page screen's title, back button, close text, loading-failure layout, web view and
 * progress bar to the activity's fields, and sends clicks on the back button, close text and
 * failure layout to the activity's single onViewClicked handler. The views must exist in the
 * layout before construction, and unbind reverses every binding and detaches every listener.
 */
package com.zenlator.jtgj.activity.webH5;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the activity's fields; set to null once unbind has run.
   */
  private WebViewActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View ivBackView;

  private View appCloseView;

  private View rlLoadingFaildView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // The window's decor view is the search root, so setContentView must already have run or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and uses the description string to name the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_close, "field 'appClose' and method 'onViewClicked'");
    target.appClose = Utils.castView(view, R.id.app_close, "field 'appClose'", TextView.class);
    appCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title, web view and progress bar take no clicks, so they are only cast and assigned.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_loading_faild, "field 'rlLoadingFaild' and method 'onViewClicked'");
    target.rlLoadingFaild = Utils.castView(view, R.id.rl_loading_faild, "field 'rlLoadingFaild'", RelativeLayout.class);
    rlLoadingFaildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.pbProcess = Utils.findRequiredViewAsType(source, R.id.pb_process, "field 'pbProcess'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second call throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.appClose = null;
    target.tvTitle = null;
    target.rlLoadingFaild = null;
    target.webview = null;
    target.pbProcess = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, so the
    // views no longer keep it alive.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    appCloseView.setOnClickListener(null);
    appCloseView = null;
    rlLoadingFaildView.setOnClickListener(null);
    rlLoadingFaildView = null;
  }
}
