/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes three EditText fields, an
 * ImageView, a TitleBar and two TextViews as typed final fields. The inflate overloads inflate the
 * layout and pass its root to bind. bind fetches each view by id and throws a NullPointerException
 * naming the first absent one; a binding is built only when all seven are found.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.TitleBar;

public final class ActivitySetPwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSjhm;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvLogin;

  /**
   * Private, so every instance comes from bind with all views already checked non-null.
   */
  private ActivitySetPwBinding(@NonNull LinearLayout rootView, @NonNull EditText etCode,
      @NonNull EditText etPassword, @NonNull EditText etSjhm, @NonNull ImageView ivHide,
      @NonNull TitleBar titleBar, @NonNull TextView tvGetCode, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.etSjhm = etSjhm;
    this.ivHide = ivHide;
    this.titleBar = titleBar;
    this.tvGetCode = tvGetCode;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachment is off, so the inflater can build layout params
    // for the root from it.
    View root = inflater.inflate(R.layout.activity_set_pw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPwBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; on the first missing one, id names it.
    int id;
    missingId: {
      id = R.id.et_code;
      EditText etCode = (EditText) rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = (EditText) rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_sjhm;
      EditText etSjhm = (EditText) rootView.findViewById(id);
      if (etSjhm == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      ImageView ivHide = (ImageView) rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      // If the view under title_bar is not a TitleBar, this cast throws ClassCastException instead
      // of the missing-view error.
      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_getCode;
      TextView tvGetCode = (TextView) rootView.findViewById(id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = (TextView) rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      // The root cast requires bind to receive a LinearLayout; any other root type throws
      // ClassCastException here even though all lookups passed.
      return new ActivitySetPwBinding((LinearLayout) rootView, etCode, etPassword, etSjhm, ivHide,
          titleBar, tvGetCode, tvLogin);
    }
    // concat joins the fixed prefix and the resource name, so the message ends in id/tv_login when
    // only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
