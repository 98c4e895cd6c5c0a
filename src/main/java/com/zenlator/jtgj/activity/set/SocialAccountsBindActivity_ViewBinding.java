package com.zenlator.jtgj.activity.set;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

/**
 * Fills SocialAccountsBindActivity's view fields and routes its clicks to onViewClicked, as ButterKnife.bind expects.
 */
public class SocialAccountsBindActivity_ViewBinding implements Unbinder {
  private SocialAccountsBindActivity target;

  private View ivBackView;

  private View cbWxView;

  private View cbQqView;

  @UiThread
  public SocialAccountsBindActivity_ViewBinding(SocialAccountsBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialAccountsBindActivity_ViewBinding(final SocialAccountsBindActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    cbWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivQq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_qq, "field 'cbQq' and method 'onViewClicked'");
    target.cbQq = Utils.castView(view, R.id.cb_qq, "field 'cbQq'", CheckBox.class);
    cbQqView = view;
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
    SocialAccountsBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivWx = null;
    target.tvWx = null;
    target.cbWx = null;
    target.ivQq = null;
    target.tvQq = null;
    target.cbQq = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    cbWxView.setOnClickListener(null);
    cbWxView = null;
    cbQqView.setOnClickListener(null);
    cbQqView = null;
  }
}
