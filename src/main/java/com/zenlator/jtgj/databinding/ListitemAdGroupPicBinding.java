/*
 * Provides typed references into the listitem_ad_group_pic layout, rooted at a RelativeLayout:
 * three ImageViews, a LinearLayout, two TextViews, and two nested bindings for included
 * sub-layouts. bind finds each included root by ID and hands it to the nested class's own bind, so
 * the object tree mirrors the layout nesting and a failure can come from either level.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ListitemAdGroupPicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built by passing the view with ID ad_title_creative_btn_layout to
   * ListitemAdTitleCreativeBtnLayoutBinding.bind.
   */
  @NonNull
  public final ListitemAdTitleCreativeBtnLayoutBinding adTitleCreativeBtnLayout;

  /**
   * Built by ListitemAdIconSourceLayoutBinding.bind from the view with ID icon_source_layout, so
   * that view must be a RelativeLayout holding the three views that class requires.
   */
  @NonNull
  public final ListitemAdIconSourceLayoutBinding iconSourceLayout;

  @NonNull
  public final ImageView ivListitemImage1;

  @NonNull
  public final ImageView ivListitemImage2;

  @NonNull
  public final ImageView ivListitemImage3;

  @NonNull
  public final LinearLayout layoutImageGroup;

  @NonNull
  public final TextView tvCardTag;

  @NonNull
  public final TextView tvListitemAdDesc;

  private ListitemAdGroupPicBinding(@NonNull RelativeLayout rootView,
      @NonNull ListitemAdTitleCreativeBtnLayoutBinding adTitleCreativeBtnLayout,
      @NonNull ListitemAdIconSourceLayoutBinding iconSourceLayout, @NonNull ImageView ivListitemImage1,
      @NonNull ImageView ivListitemImage2, @NonNull ImageView ivListitemImage3,
      @NonNull LinearLayout layoutImageGroup, @NonNull TextView tvCardTag,
      @NonNull TextView tvListitemAdDesc) {
    this.rootView = rootView;
    this.adTitleCreativeBtnLayout = adTitleCreativeBtnLayout;
    this.iconSourceLayout = iconSourceLayout;
    this.ivListitemImage1 = ivListitemImage1;
    this.ivListitemImage2 = ivListitemImage2;
    this.ivListitemImage3 = ivListitemImage3;
    this.layoutImageGroup = layoutImageGroup;
    this.tvCardTag = tvCardTag;
    this.tvListitemAdDesc = tvListitemAdDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAdGroupPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAdGroupPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned root is this layout's RelativeLayout, not
    // parent; attaching, if requested, happens afterward and requires a non-null parent.
    View root = inflater.inflate(R.layout.listitem_ad_group_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAdGroupPicBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    // id is set before each lookup, so a break reports the view last searched for; nested bind
    // calls throw their own errors directly, outside this block.
    missingId: {
      id = R.id.ad_title_creative_btn_layout;
      View adTitleCreativeBtnLayout = rootView.findViewById(id);
      if (adTitleCreativeBtnLayout == null) {
        break missingId;
      }
      // The included root goes straight to the nested bind, so problems inside it surface before
      // any later ID in this layout is checked.
      ListitemAdTitleCreativeBtnLayoutBinding binding_adTitleCreativeBtnLayout = ListitemAdTitleCreativeBtnLayoutBinding.bind(adTitleCreativeBtnLayout);

      id = R.id.icon_source_layout;
      View iconSourceLayout = rootView.findViewById(id);
      if (iconSourceLayout == null) {
        break missingId;
      }
      // Example: if icon_source_layout is present but lacks iv_listitem_icon, the nested bind
      // throws naming iv_listitem_icon even when tv_card_tag is also absent here; a
      // non-RelativeLayout view there throws ClassCastException instead.
      ListitemAdIconSourceLayoutBinding binding_iconSourceLayout = ListitemAdIconSourceLayoutBinding.bind(iconSourceLayout);

      id = R.id.iv_listitem_image1;
      ImageView ivListitemImage1 = rootView.findViewById(id);
      if (ivListitemImage1 == null) {
        break missingId;
      }

      id = R.id.iv_listitem_image2;
      ImageView ivListitemImage2 = rootView.findViewById(id);
      if (ivListitemImage2 == null) {
        break missingId;
      }

      id = R.id.iv_listitem_image3;
      ImageView ivListitemImage3 = rootView.findViewById(id);
      if (ivListitemImage3 == null) {
        break missingId;
      }

      id = R.id.layout_image_group;
      LinearLayout layoutImageGroup = rootView.findViewById(id);
      if (layoutImageGroup == null) {
        break missingId;
      }

      id = R.id.tv_card_tag;
      TextView tvCardTag = rootView.findViewById(id);
      if (tvCardTag == null) {
        break missingId;
      }

      id = R.id.tv_listitem_ad_desc;
      TextView tvListitemAdDesc = rootView.findViewById(id);
      if (tvListitemAdDesc == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup and both nested binds succeed.
      return new ListitemAdGroupPicBinding((RelativeLayout) rootView, binding_adTitleCreativeBtnLayout,
          binding_iconSourceLayout, ivListitemImage1, ivListitemImage2, ivListitemImage3,
          layoutImageGroup, tvCardTag, tvListitemAdDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
