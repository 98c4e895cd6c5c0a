/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes two CheckBoxes, three
 * ImageViews and three TextViews as typed final fields. The inflate overloads feed the layout root
 * to bind, which looks up each view by id. bind builds the binding only when all eight exist, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

/**
 * Holds references only; it keeps no state beyond the views found by bind.
 */
public final class ActivitySocialAccountsBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbQq;

  @NonNull
  public final CheckBox cbWx;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivWx;

  @NonNull
  public final TextView tvQq;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWx;

  /**
   * Private, so every instance passes through the lookups in bind first.
   */
  private ActivitySocialAccountsBindBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbQq, @NonNull CheckBox cbWx, @NonNull ImageView ivBack,
      @NonNull ImageView ivQq, @NonNull ImageView ivWx, @NonNull TextView tvQq,
      @NonNull TextView tvTitle, @NonNull TextView tvWx) {
    this.rootView = rootView;
    this.cbQq = cbQq;
    this.cbWx = cbWx;
    this.ivBack = ivBack;
    this.ivQq = ivQq;
    this.ivWx = ivWx;
    this.tvQq = tvQq;
    this.tvTitle = tvTitle;
    this.tvWx = tvWx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialAccountsBindBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialAccountsBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off returns the layout root itself; when attachToParent is true it
    // is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_social_accounts_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialAccountsBindBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; on the first missing one, id names it.
    int id;
    // Lookups follow the written order, so if cb_qq and tv_wx were both missing, only cb_qq would
    // be reported because the first break ends the block.
    missingId: {
      id = R.id.cb_qq;
      CheckBox cbQq = (CheckBox) rootView.findViewById(id);
      if (cbQq == null) {
        break missingId;
      }

      id = R.id.cb_wx;
      CheckBox cbWx = (CheckBox) rootView.findViewById(id);
      if (cbWx == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ImageView ivQq = (ImageView) rootView.findViewById(id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_wx;
      ImageView ivWx = (ImageView) rootView.findViewById(id);
      if (ivWx == null) {
        break missingId;
      }

      id = R.id.tv_qq;
      TextView tvQq = (TextView) rootView.findViewById(id);
      if (tvQq == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wx;
      TextView tvWx = (TextView) rootView.findViewById(id);
      if (tvWx == null) {
        break missingId;
      }

      // Reached after all eight lookups succeed; the root cast requires a LinearLayout and throws
      // ClassCastException otherwise.
      return new ActivitySocialAccountsBindBinding((LinearLayout) rootView, cbQq, cbWx, ivBack,
          ivQq, ivWx, tvQq, tvTitle, tvWx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
