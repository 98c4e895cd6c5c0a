/*
 * Binds a LinearLayout-rooted layout to typed references for one EditText, five ImageViews and
 * five TextViews. Callers get a binding either from an inflate overload, which inflates the layout
 * and delegates, or by passing an existing view to bind. bind looks up the eleven views one by one
 * in a fixed order. The first one it cannot find ends the process with a NullPointerException
 * carrying its resource name. A returned binding therefore always holds all eleven references, and
 * none of them is null.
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

public final class ActivityGetCodeBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; all other fields are the children found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSjhm;

  @NonNull
  public final ImageView ivCheckPrivacy;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivQqLogin;

  @NonNull
  public final ImageView ivWxLogin;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvPasswordLogin;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvProblems;

  /**
   * Private, so the all-non-null guarantee rests on bind being the only caller.
   */
  private ActivityGetCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText etSjhm,
      @NonNull ImageView ivCheckPrivacy, @NonNull ImageView ivClose, @NonNull ImageView ivDelete,
      @NonNull ImageView ivQqLogin, @NonNull ImageView ivWxLogin, @NonNull TextView tvGetCode,
      @NonNull TextView tvHelp, @NonNull TextView tvPasswordLogin, @NonNull TextView tvPrivacy,
      @NonNull TextView tvProblems) {
    this.rootView = rootView;
    this.etSjhm = etSjhm;
    this.ivCheckPrivacy = ivCheckPrivacy;
    this.ivClose = ivClose;
    this.ivDelete = ivDelete;
    this.ivQqLogin = ivQqLogin;
    this.ivWxLogin = ivWxLogin;
    this.tvGetCode = tvGetCode;
    this.tvHelp = tvHelp;
    this.tvPasswordLogin = tvPasswordLogin;
    this.tvPrivacy = tvPrivacy;
    this.tvProblems = tvProblems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view given to bind, keeping its LinearLayout type.
    return rootView;
  }

  @NonNull
  public static ActivityGetCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attachment flag is false here regardless of the argument, so the returned view is the
    // layout root, not the parent. The addView below performs the attachment when it is requested.
    View root = inflater.inflate(R.layout.activity_get_code, parent, false);
    // A parent must be supplied whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetCodeBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up. After a failed check it is left holding the id that
    // was not found.
    int id;
    // Every break jumps past the return to the error path. The order of these checks decides which
    // missing view is named, for example the EditText before any ImageView.
    missingId: {
      id = R.id.et_sjhm;
      // findViewById searches the whole subtree of rootView, so these views may sit at any nesting
      // depth.
      EditText etSjhm = (EditText) rootView.findViewById(id);
      if (etSjhm == null) {
        break missingId;
      }

      id = R.id.iv_check_privacy;
      ImageView ivCheckPrivacy = (ImageView) rootView.findViewById(id);
      if (ivCheckPrivacy == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_qq_login;
      ImageView ivQqLogin = (ImageView) rootView.findViewById(id);
      if (ivQqLogin == null) {
        break missingId;
      }

      id = R.id.iv_wx_login;
      ImageView ivWxLogin = (ImageView) rootView.findViewById(id);
      if (ivWxLogin == null) {
        break missingId;
      }

      id = R.id.tv_getCode;
      TextView tvGetCode = (TextView) rootView.findViewById(id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = (TextView) rootView.findViewById(id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_passwordLogin;
      TextView tvPasswordLogin = (TextView) rootView.findViewById(id);
      if (tvPasswordLogin == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = (TextView) rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_problems;
      TextView tvProblems = (TextView) rootView.findViewById(id);
      if (tvProblems == null) {
        break missingId;
      }

      // Needs the layout's root element to be a LinearLayout for this cast to succeed.
      return new ActivityGetCodeBinding((LinearLayout) rootView, etSjhm, ivCheckPrivacy, ivClose,
          ivDelete, ivQqLogin, ivWxLogin, tvGetCode, tvHelp, tvPasswordLogin, tvPrivacy,
          tvProblems);
    }
    // Builds the message from the resource name, in package:id/entry form, so the failing view can
    // be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
