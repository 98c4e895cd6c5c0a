/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes sixteen of its descendants as
 * typed final fields: nine LinearLayouts, two Switches, four TextViews and one ImageView. Both
 * inflate overloads inflate the layout and hand the root to bind, which fetches the views in a
 * fixed order. bind calls the private constructor only after all sixteen are found. The first id
 * whose lookup returns null ends bind with a NullPointerException that names it, so no partly
 * filled binding is ever returned.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same LinearLayout passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llChangepwd;

  @NonNull
  public final LinearLayout llClearcache;

  @NonNull
  public final LinearLayout llForgotpwd;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llOutCallShow;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final LinearLayout llUnbindphone;

  @NonNull
  public final LinearLayout llUpdateAddress;

  /**
   * Both Switch fields are android.widget.Switch, so callers read and set their state through
   * isChecked and setChecked.
   */
  @NonNull
  public final Switch swInCallShow;

  @NonNull
  public final Switch swOutCallShow;

  @NonNull
  public final TextView tvClearcache;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvVersion;

  /**
   * Takes the views in the same order bind finds them; the argument list and the field assignments
   * below must stay aligned when a view is added or removed.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llChangepwd, @NonNull LinearLayout llClearcache,
      @NonNull LinearLayout llForgotpwd, @NonNull LinearLayout llLogout,
      @NonNull LinearLayout llOutCallShow, @NonNull LinearLayout llPrivacy,
      @NonNull LinearLayout llRecord, @NonNull LinearLayout llUnbindphone,
      @NonNull LinearLayout llUpdateAddress, @NonNull Switch swInCallShow,
      @NonNull Switch swOutCallShow, @NonNull TextView tvClearcache, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdate, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llChangepwd = llChangepwd;
    this.llClearcache = llClearcache;
    this.llForgotpwd = llForgotpwd;
    this.llLogout = llLogout;
    this.llOutCallShow = llOutCallShow;
    this.llPrivacy = llPrivacy;
    this.llRecord = llRecord;
    this.llUnbindphone = llUnbindphone;
    this.llUpdateAddress = llUpdateAddress;
    this.swInCallShow = swInCallShow;
    this.swOutCallShow = swOutCallShow;
    this.tvClearcache = tvClearcache;
    this.tvTitle = tvTitle;
    this.tvUpdate = tvUpdate;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachment off, so the root is returned detached and
    // without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here so inflate returns the layout root; passing true would make it
    // return the parent, and bind would receive the parent instead.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; on the first missing one, id names it.
    int id;
    // With sixteen sequential lookups, a failure at ll_record means seven views were found first,
    // and id still holds R.id.ll_record when the break reaches the throw.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_changepwd;
      LinearLayout llChangepwd = (LinearLayout) rootView.findViewById(id);
      if (llChangepwd == null) {
        break missingId;
      }

      id = R.id.ll_clearcache;
      LinearLayout llClearcache = (LinearLayout) rootView.findViewById(id);
      if (llClearcache == null) {
        break missingId;
      }

      id = R.id.ll_forgotpwd;
      LinearLayout llForgotpwd = (LinearLayout) rootView.findViewById(id);
      if (llForgotpwd == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = (LinearLayout) rootView.findViewById(id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_outCallShow;
      LinearLayout llOutCallShow = (LinearLayout) rootView.findViewById(id);
      if (llOutCallShow == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = (LinearLayout) rootView.findViewById(id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = (LinearLayout) rootView.findViewById(id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.ll_unbindphone;
      LinearLayout llUnbindphone = (LinearLayout) rootView.findViewById(id);
      if (llUnbindphone == null) {
        break missingId;
      }

      id = R.id.ll_updateAddress;
      LinearLayout llUpdateAddress = (LinearLayout) rootView.findViewById(id);
      if (llUpdateAddress == null) {
        break missingId;
      }

      // A view under sw_inCallShow that is not a Switch makes this cast throw ClassCastException
      // rather than the missing-view error.
      id = R.id.sw_inCallShow;
      Switch swInCallShow = (Switch) rootView.findViewById(id);
      if (swInCallShow == null) {
        break missingId;
      }

      id = R.id.sw_outCallShow;
      Switch swOutCallShow = (Switch) rootView.findViewById(id);
      if (swOutCallShow == null) {
        break missingId;
      }

      id = R.id.tv_clearcache;
      TextView tvClearcache = (TextView) rootView.findViewById(id);
      if (tvClearcache == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = (TextView) rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = (TextView) rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view; casting the root fails with
      // ClassCastException if bind got a view that is not a LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView, ivBack, llChangepwd, llClearcache,
          llForgotpwd, llLogout, llOutCallShow, llPrivacy, llRecord, llUnbindphone,
          llUpdateAddress, swInCallShow, swOutCallShow, tvClearcache, tvTitle, tvUpdate,
          tvVersion);
    }
    // Turns the numeric id into its full resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
