/*
 * Binds a LinearLayout-rooted layout to typed references for three EditText fields, an ImageView,
 * a TitleBar and two TextViews. The inflate overloads and bind share the same path: inflate, then
 * look up each view by id, then construct. bind throws NullPointerException naming the first id it
 * cannot find.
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

public final class ActivityForgotPwBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it with its LinearLayout type.
   */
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
   * Reached only from bind, once all seven lookups have produced non-null views.
   */
  private ActivityForgotPwBinding(@NonNull LinearLayout rootView, @NonNull EditText etCode,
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
  public static ActivityForgotPwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the LayoutParams. Attachment happens separately below,
    // so the inflated root itself reaches bind.
    View root = inflater.inflate(R.layout.activity_forgot_pw, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPwBinding bind(@NonNull View rootView) {
    int id;
    // A failed check exits this block with id still set to the failing lookup, so the code after
    // the block can report it.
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

      id = R.id.title_bar;
      // TitleBar is a project view class, so the element with this id must be that class or a
      // subclass, or the cast fails.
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

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityForgotPwBinding((LinearLayout) rootView, etCode, etPassword, etSjhm,
          ivHide, titleBar, tvGetCode, tvLogin);
    }
    // Reports the missing view by resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
