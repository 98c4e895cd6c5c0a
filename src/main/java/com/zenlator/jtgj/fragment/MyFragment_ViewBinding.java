/*
 * Binds MyFragment's layout. Nine views are found, stored in fields and given click listeners that
 * pass the clicked view to onViewClicked, and five TextViews are bound without listeners. A
 * required id that is missing or bound to a view of the wrong type fails with
 * IllegalStateException, naming the field. unbind nulls all fourteen fields, detaches the nine
 * listeners and throws if called a second time.
 */
package com.zenlator.jtgj.fragment;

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

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * One field per clickable view, held so unbind can remove each listener after the fragment's
   * fields are already null.
   */
  private View ivHeadView;

  private View ivRightView;

  private View llGxtxlView;

  private View llRjgxView;

  private View llSzView;

  private View llQlltjlView;

  private View llSjzhView;

  private View llPersonInfoView;

  private View llTransferUserInfoView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Views with a handler use findRequiredView and then castView, since the untyped view is
    // reused for setOnClickListener.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // The debouncing listener drops further clicks until the main thread re-enables clicking, so a
    // double tap on any bound view calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Text views have no handler, so one findRequiredViewAsType call fetches and type-checks each
    // of them.
    target.tvXm = Utils.findRequiredViewAsType(source, R.id.tv_xm, "field 'tvXm'", TextView.class);
    target.tvJtmc = Utils.findRequiredViewAsType(source, R.id.tv_jtmc, "field 'tvJtmc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvZw = Utils.findRequiredViewAsType(source, R.id.tv_zw, "field 'tvZw'", TextView.class);
    target.tvBm = Utils.findRequiredViewAsType(source, R.id.tv_bm, "field 'tvBm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_gxtxl, "field 'llGxtxl' and method 'onViewClicked'");
    target.llGxtxl = Utils.castView(view, R.id.ll_gxtxl, "field 'llGxtxl'", LinearLayout.class);
    llGxtxlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rjgx, "field 'llRjgx' and method 'onViewClicked'");
    target.llRjgx = Utils.castView(view, R.id.ll_rjgx, "field 'llRjgx'", LinearLayout.class);
    llRjgxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sz, "field 'llSz' and method 'onViewClicked'");
    target.llSz = Utils.castView(view, R.id.ll_sz, "field 'llSz'", LinearLayout.class);
    llSzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qlltjl, "field 'llQlltjl' and method 'onViewClicked'");
    target.llQlltjl = Utils.castView(view, R.id.ll_qlltjl, "field 'llQlltjl'", LinearLayout.class);
    llQlltjlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvSjzh and llSjzh are separate required views; if either is missing, binding stops with an
    // exception.
    target.tvSjzh = Utils.findRequiredViewAsType(source, R.id.tv_sjzh, "field 'tvSjzh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sjzh, "field 'llSjzh' and method 'onViewClicked'");
    target.llSjzh = Utils.castView(view, R.id.ll_sjzh, "field 'llSjzh'", LinearLayout.class);
    llSjzhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personInfo, "field 'llPersonInfo' and method 'onViewClicked'");
    target.llPersonInfo = Utils.castView(view, R.id.ll_personInfo, "field 'llPersonInfo'", LinearLayout.class);
    llPersonInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The quoted description uses the fragment's field name ll_transferUserInfo, which is what an
    // error for a missing or mistyped view reports.
    view = Utils.findRequiredView(source, R.id.ll_transferUserInfo, "field 'll_transferUserInfo' and method 'onViewClicked'");
    target.ll_transferUserInfo = Utils.castView(view, R.id.ll_transferUserInfo, "field 'll_transferUserInfo'", LinearLayout.class);
    llTransferUserInfoView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a later call fails the check above instead of
    // clearing fields again.
    this.target = null;

    target.ivHead = null;
    target.tvXm = null;
    target.tvJtmc = null;
    target.ivRight = null;
    target.tvZw = null;
    target.tvBm = null;
    target.llGxtxl = null;
    target.llRjgx = null;
    target.llSz = null;
    target.llQlltjl = null;
    target.tvSjzh = null;
    target.llSjzh = null;
    target.llPersonInfo = null;
    target.ll_transferUserInfo = null;

    // Each listener is removed through the view held here, because the fragment fields pointing at
    // the same views were nulled just above.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llGxtxlView.setOnClickListener(null);
    llGxtxlView = null;
    llRjgxView.setOnClickListener(null);
    llRjgxView = null;
    llSzView.setOnClickListener(null);
    llSzView = null;
    llQlltjlView.setOnClickListener(null);
    llQlltjlView = null;
    llSjzhView.setOnClickListener(null);
    llSjzhView = null;
    llPersonInfoView.setOnClickListener(null);
    llPersonInfoView = null;
    llTransferUserInfoView.setOnClickListener(null);
    llTransferUserInfoView = null;
  }
}
