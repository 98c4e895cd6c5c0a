/*
 * Binds the activity_pw_login layout: a LinearLayout root with three EditTexts, seven ImageViews
 * and five TextViews, exposed as public final fields. Calling inflate builds the tree from the
 * layout resource and passes the root to bind. bind resolves each view by id in declaration order.
 * If every lookup succeeds it calls the private constructor; otherwise it throws a
 * NullPointerException naming the first id that was not found. The holder keeps only references;
 * reading text or setting listeners on the views is left to the caller.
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

public final class ActivityPwLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three EditText fields are found under et_code, et_codePic and et_sjhm. The lookup's result
   * type is inferred from the variable, so each id must belong to an EditText or one of its
   * subclasses.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etCodePic;

  @NonNull
  public final EditText etSjhm;

  /**
   * The seven ImageView fields must all be present in the layout. None is optional, so removing
   * one from the layout makes every bind fail.
   */
  @NonNull
  public final ImageView ivCheckPrivacy;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCodePic;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivQqLogin;

  @NonNull
  public final ImageView ivWxLogin;

  /**
   * The five TextView fields come last in the lookup order. A missing one is reported only after
   * every EditText and ImageView has been found.
   */
  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvProblems;

  @NonNull
  public final TextView tvSmsLogin;

  /**
   * Parameter order matches field and lookup order. Since many arguments share a type, a swap
   * would still compile but would bind the wrong view to a field.
   */
  private ActivityPwLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText etCode,
      @NonNull EditText etCodePic, @NonNull EditText etSjhm, @NonNull ImageView ivCheckPrivacy,
      @NonNull ImageView ivClose, @NonNull ImageView ivCodePic, @NonNull ImageView ivDelete,
      @NonNull ImageView ivHide, @NonNull ImageView ivQqLogin, @NonNull ImageView ivWxLogin,
      @NonNull TextView tvHelp, @NonNull TextView tvLogin, @NonNull TextView tvPrivacy,
      @NonNull TextView tvProblems, @NonNull TextView tvSmsLogin) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etCodePic = etCodePic;
    this.etSjhm = etSjhm;
    this.ivCheckPrivacy = ivCheckPrivacy;
    this.ivClose = ivClose;
    this.ivCodePic = ivCodePic;
    this.ivDelete = ivDelete;
    this.ivHide = ivHide;
    this.ivQqLogin = ivQqLogin;
    this.ivWxLogin = ivWxLogin;
    this.tvHelp = tvHelp;
    this.tvLogin = tvLogin;
    this.tvPrivacy = tvPrivacy;
    this.tvProblems = tvProblems;
    this.tvSmsLogin = tvSmsLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPwLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPwLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root; with true it would return
    // parent, and bind would search the wrong view. Passing parent still lets the root take layout
    // params suited to it.
    View root = inflater.inflate(R.layout.activity_pw_login, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPwLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // Labeled block: any null lookup breaks here with id set to that lookup. For example, if
    // et_code and et_codePic exist but et_sjhm does not, id ends as R.id.et_sjhm.
    missingId: {
      id = R.id.et_code;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_codePic;
      EditText etCodePic = rootView.findViewById(id);
      if (etCodePic == null) {
        break missingId;
      }

      id = R.id.et_sjhm;
      EditText etSjhm = rootView.findViewById(id);
      if (etSjhm == null) {
        break missingId;
      }

      id = R.id.iv_check_privacy;
      ImageView ivCheckPrivacy = rootView.findViewById(id);
      if (ivCheckPrivacy == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_codePic;
      ImageView ivCodePic = rootView.findViewById(id);
      if (ivCodePic == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      ImageView ivHide = rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.iv_qq_login;
      ImageView ivQqLogin = rootView.findViewById(id);
      if (ivQqLogin == null) {
        break missingId;
      }

      id = R.id.iv_wx_login;
      ImageView ivWxLogin = rootView.findViewById(id);
      if (ivWxLogin == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = rootView.findViewById(id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_problems;
      TextView tvProblems = rootView.findViewById(id);
      if (tvProblems == null) {
        break missingId;
      }

      id = R.id.tv_smsLogin;
      TextView tvSmsLogin = rootView.findViewById(id);
      if (tvSmsLogin == null) {
        break missingId;
      }

      // Only reached when all fifteen lookups returned views.
      return new ActivityPwLoginBinding((LinearLayout) rootView, etCode, etCodePic, etSjhm,
          ivCheckPrivacy, ivClose, ivCodePic, ivDelete, ivHide, ivQqLogin, ivWxLogin, tvHelp,
          tvLogin, tvPrivacy, tvProblems, tvSmsLogin);
    }
    // Converts the failed id to its resource name of the form package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
