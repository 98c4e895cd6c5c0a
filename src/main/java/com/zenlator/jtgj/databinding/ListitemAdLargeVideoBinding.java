/*
 * Exposes the required views of the large-video ad list item layout as typed fields, mirroring the
 * large-picture binding but with a FrameLayout where that one has an image. inflate creates the
 * tree and always delegates to bind. bind finds every required child by ID, wraps the title-button
 * and icon-source includes in their own bindings, and throws a NullPointerException naming the
 * first absent ID.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ListitemAdLargeVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Nested binding created from the sub-view under ad_title_creative_btn_layout; its button and
   * title are read through it.
   */
  @NonNull
  public final ListitemAdTitleCreativeBtnLayoutBinding adTitleCreativeBtnLayout;

  @NonNull
  public final ListitemAdIconSourceLayoutBinding iconSourceLayout;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Typed as FrameLayout, so the view under iv_listitem_video must be a FrameLayout or a subclass
   * of it.
   */
  @NonNull
  public final FrameLayout ivListitemVideo;

  @NonNull
  public final TextView tvCardTag;

  @NonNull
  public final TextView tvListitemAdDesc;

  private ListitemAdLargeVideoBinding(@NonNull RelativeLayout root,
      @NonNull ListitemAdTitleCreativeBtnLayoutBinding adTitleCreativeBtnLayout,
      @NonNull ListitemAdIconSourceLayoutBinding iconSourceLayout, @NonNull ImageView imgLogo,
      @NonNull FrameLayout ivListitemVideo, @NonNull TextView tvCardTag,
      @NonNull TextView tvListitemAdDesc) {
    this.root = root;
    this.adTitleCreativeBtnLayout = adTitleCreativeBtnLayout;
    this.iconSourceLayout = iconSourceLayout;
    this.imgLogo = imgLogo;
    this.ivListitemVideo = ivListitemVideo;
    this.tvCardTag = tvCardTag;
    this.tvListitemAdDesc = tvListitemAdDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemAdLargeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAdLargeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step so that bind gets the layout root itself; the parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.listitem_ad_large_video, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent fails at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAdLargeVideoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.ad_title_creative_btn_layout;
      View adTitleCreativeBtnLayout = rootView.findViewById(id);
      if (adTitleCreativeBtnLayout == null) {
        break missingId;
      }
      ListitemAdTitleCreativeBtnLayoutBinding binding_adTitleCreativeBtnLayout = ListitemAdTitleCreativeBtnLayoutBinding.bind(adTitleCreativeBtnLayout);

      id = R.id.icon_source_layout;
      View iconSourceLayout = rootView.findViewById(id);
      if (iconSourceLayout == null) {
        break missingId;
      }
      // Like the title-button binding above, this nested bind performs its own lookups and may
      // throw first.
      ListitemAdIconSourceLayoutBinding binding_iconSourceLayout = ListitemAdIconSourceLayoutBinding.bind(iconSourceLayout);

      id = R.id.img_logo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.iv_listitem_video;
      // findViewById returns a generic type, so a view of the wrong class under this ID fails with
      // ClassCastException on assignment rather than taking the missing-view path.
      FrameLayout ivListitemVideo = rootView.findViewById(id);
      if (ivListitemVideo == null) {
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

      // The root cast to RelativeLayout happens only after all six lookups succeed.
      return new ListitemAdLargeVideoBinding((RelativeLayout) rootView,
          binding_adTitleCreativeBtnLayout, binding_iconSourceLayout, imgLogo, ivListitemVideo,
          tvCardTag, tvListitemAdDesc);
    }
    // getResourceName turns the integer ID left in id into its full resource name for the message.
    // If tv_card_tag is the missing view, that ID is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
