/*
 * Binds IndexFragment's layout. The search row and ivQrcode are found, stored and given click
 * listeners that pass the clicked view to onViewClicked, while eight other views are only looked
 * up and assigned with their expected types. unbind nulls all ten fields, removes both listeners
 * and throws IllegalStateException if called again.
 */
package com.zenlator.jtgj.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zenlator.jtgj.R;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * Held so unbind can detach the listener after the fragment's own field has been nulled.
   */
  private View llSearchView;

  private View ivQrcodeView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    // The two clickable views use findRequiredView and then castView because the untyped view is
    // needed again for setOnClickListener. A missing id or a view of the wrong type throws, with
    // the quoted description in the message.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode' and method 'onViewClicked'");
    target.ivQrcode = Utils.castView(view, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    ivQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a handler are fetched and type-checked in one findRequiredViewAsType call.
    target.rlVp = Utils.findRequiredViewAsType(source, R.id.rl_vp, "field 'rlVp'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvTextBanner = Utils.findRequiredViewAsType(source, R.id.tv_textBanner, "field 'tvTextBanner'", TextBannerView.class);
    target.funcViewPager = Utils.findRequiredViewAsType(source, R.id.funcViewPager, "field 'funcViewPager'", ViewPager.class);
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", QMUIPullRefreshLayout.class);
    target.ll_notice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'll_notice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // target is cleared on the first call, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.ivQrcode = null;
    target.rlVp = null;
    target.viewpager = null;
    target.tvTextBanner = null;
    target.funcViewPager = null;
    target.llDot = null;
    target.recyclerView = null;
    target.pullToRefresh = null;
    target.ll_notice = null;

    // Listeners are removed through the held views because the fragment fields pointing at the
    // same views were nulled above.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    ivQrcodeView.setOnClickListener(null);
    ivQrcodeView = null;
  }
}
