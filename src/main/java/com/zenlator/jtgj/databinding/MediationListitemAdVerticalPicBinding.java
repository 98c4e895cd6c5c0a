/*
 * Holds typed references to the views of the mediation_listitem_ad_vertical_pic layout, whose root
 * must be a FrameLayout. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up sixteen child views by ID one at a time and passes them, with the root, to the
 * private constructor. If any ID is absent from the tree, bind throws instead of returning a
 * partial binding. As a result every public field is non-null on any instance that is returned.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class MediationListitemAdVerticalPicBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, whose return type is narrowed from View to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout appInfo;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView authorName;

  /**
   * The one Button among the bound views. findViewById is generic, so the cast is implied by this
   * field's type, and an element with this ID of another widget type fails with ClassCastException
   * inside bind.
   */
  @NonNull
  public final Button btnListitemCreative;

  @NonNull
  public final ImageView ivListitemDislike;

  @NonNull
  public final ImageView ivListitemIcon;

  @NonNull
  public final ImageView ivListitemImage;

  @NonNull
  public final TextView packageSize;

  @NonNull
  public final TextView permissionsContent;

  @NonNull
  public final TextView permissionsUrl;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final TextView tvListitemAdDesc;

  @NonNull
  public final TextView tvListitemAdSource;

  @NonNull
  public final TextView tvListitemAdTitle;

  @NonNull
  public final LinearLayout tvSourceDescLayout;

  @NonNull
  public final TextView versionName;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private MediationListitemAdVerticalPicBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout appInfo, @NonNull TextView appName, @NonNull TextView authorName,
      @NonNull Button btnListitemCreative, @NonNull ImageView ivListitemDislike,
      @NonNull ImageView ivListitemIcon, @NonNull ImageView ivListitemImage,
      @NonNull TextView packageSize, @NonNull TextView permissionsContent,
      @NonNull TextView permissionsUrl, @NonNull TextView privacyAgreement,
      @NonNull TextView tvListitemAdDesc, @NonNull TextView tvListitemAdSource,
      @NonNull TextView tvListitemAdTitle, @NonNull LinearLayout tvSourceDescLayout,
      @NonNull TextView versionName) {
    this.rootView = rootView;
    this.appInfo = appInfo;
    this.appName = appName;
    this.authorName = authorName;
    this.btnListitemCreative = btnListitemCreative;
    this.ivListitemDislike = ivListitemDislike;
    this.ivListitemIcon = ivListitemIcon;
    this.ivListitemImage = ivListitemImage;
    this.packageSize = packageSize;
    this.permissionsContent = permissionsContent;
    this.permissionsUrl = permissionsUrl;
    this.privacyAgreement = privacyAgreement;
    this.tvListitemAdDesc = tvListitemAdDesc;
    this.tvListitemAdSource = tvListitemAdSource;
    this.tvListitemAdTitle = tvListitemAdTitle;
    this.tvSourceDescLayout = tvSourceDescLayout;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediationListitemAdVerticalPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediationListitemAdVerticalPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams for the root from its layout_
    // attributes, but attaching is always false here. Passing true would make the inflater return
    // the parent rather than the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.mediation_listitem_ad_vertical_pic, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's own root. When
    // attachToParent is true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediationListitemAdVerticalPicBinding bind(@NonNull View rootView) {
    // Each step stores the ID it is about to look up in id before calling findViewById. When a
    // lookup returns null and breaks out of the labeled block, id still names that first missing
    // view, and the later lookups are never attempted.
    int id;
    missingId: {
      id = R.id.app_info;
      LinearLayout appInfo = rootView.findViewById(id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.author_name;
      TextView authorName = rootView.findViewById(id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.btn_listitem_creative;
      Button btnListitemCreative = rootView.findViewById(id);
      if (btnListitemCreative == null) {
        break missingId;
      }

      id = R.id.iv_listitem_dislike;
      ImageView ivListitemDislike = rootView.findViewById(id);
      if (ivListitemDislike == null) {
        break missingId;
      }

      id = R.id.iv_listitem_icon;
      ImageView ivListitemIcon = rootView.findViewById(id);
      if (ivListitemIcon == null) {
        break missingId;
      }

      id = R.id.iv_listitem_image;
      ImageView ivListitemImage = rootView.findViewById(id);
      if (ivListitemImage == null) {
        break missingId;
      }

      id = R.id.package_size;
      TextView packageSize = rootView.findViewById(id);
      if (packageSize == null) {
        break missingId;
      }

      id = R.id.permissions_content;
      TextView permissionsContent = rootView.findViewById(id);
      if (permissionsContent == null) {
        break missingId;
      }

      id = R.id.permissions_url;
      TextView permissionsUrl = rootView.findViewById(id);
      if (permissionsUrl == null) {
        break missingId;
      }

      id = R.id.privacy_agreement;
      TextView privacyAgreement = rootView.findViewById(id);
      if (privacyAgreement == null) {
        break missingId;
      }

      id = R.id.tv_listitem_ad_desc;
      TextView tvListitemAdDesc = rootView.findViewById(id);
      if (tvListitemAdDesc == null) {
        break missingId;
      }

      id = R.id.tv_listitem_ad_source;
      TextView tvListitemAdSource = rootView.findViewById(id);
      if (tvListitemAdSource == null) {
        break missingId;
      }

      id = R.id.tv_listitem_ad_title;
      TextView tvListitemAdTitle = rootView.findViewById(id);
      if (tvListitemAdTitle == null) {
        break missingId;
      }

      id = R.id.tv_source_desc_layout;
      LinearLayout tvSourceDescLayout = rootView.findViewById(id);
      if (tvSourceDescLayout == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout. A root of another type throws
      // ClassCastException here, only after all sixteen lookups have succeeded.
      return new MediationListitemAdVerticalPicBinding((FrameLayout) rootView, appInfo, appName,
          authorName, btnListitemCreative, ivListitemDislike, ivListitemIcon, ivListitemImage,
          packageSize, permissionsContent, permissionsUrl, privacyAgreement, tvListitemAdDesc,
          tvListitemAdSource, tvListitemAdTitle, tvSourceDescLayout, versionName);
    }
    // getResourceName turns the numeric ID into a package:type/entry string. For example, a failed
    // app_name lookup gives a message ending in id/app_name, preceded by the app's package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
