/*
 * Binds the vertical-picture ad list item layout. Unlike the other ad item bindings, it holds the
 * creative, remove and stop buttons and the title directly, with no nested binding. inflate
 * creates the tree and always passes it to bind. bind checks eleven required children in a fixed
 * order and throws on the first one absent, so the binding either has every view or is never
 * constructed.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ListitemAdVerticalPicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button btnListitemCreative;

  @NonNull
  public final Button btnListitemRemove;

  @NonNull
  public final Button btnListitemStop;

  @NonNull
  public final ImageView ivListitemDislike;

  @NonNull
  public final ImageView ivListitemIcon;

  @NonNull
  public final ImageView ivListitemImage;

  @NonNull
  public final TextView tvCardTag;

  @NonNull
  public final TextView tvListitemAdDesc;

  @NonNull
  public final TextView tvListitemAdSource;

  @NonNull
  public final TextView tvListitemAdTitle;

  /**
   * Typed as LinearLayout, so the view under tv_source_desc_layout must be a LinearLayout or a
   * subclass.
   */
  @NonNull
  public final LinearLayout tvSourceDescLayout;

  private ListitemAdVerticalPicBinding(@NonNull RelativeLayout root,
      @NonNull Button btnListitemCreative, @NonNull Button btnListitemRemove,
      @NonNull Button btnListitemStop, @NonNull ImageView ivListitemDislike,
      @NonNull ImageView ivListitemIcon, @NonNull ImageView ivListitemImage,
      @NonNull TextView tvCardTag, @NonNull TextView tvListitemAdDesc,
      @NonNull TextView tvListitemAdSource, @NonNull TextView tvListitemAdTitle,
      @NonNull LinearLayout tvSourceDescLayout) {
    this.root = root;
    this.btnListitemCreative = btnListitemCreative;
    this.btnListitemRemove = btnListitemRemove;
    this.btnListitemStop = btnListitemStop;
    this.ivListitemDislike = ivListitemDislike;
    this.ivListitemIcon = ivListitemIcon;
    this.ivListitemImage = ivListitemImage;
    this.tvCardTag = tvCardTag;
    this.tvListitemAdDesc = tvListitemAdDesc;
    this.tvListitemAdSource = tvListitemAdSource;
    this.tvListitemAdTitle = tvListitemAdTitle;
    this.tvSourceDescLayout = tvSourceDescLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemAdVerticalPicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAdVerticalPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects.
    // Attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.listitem_ad_vertical_pic, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAdVerticalPicBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.btn_listitem_creative;
      // findViewById searches the whole subtree of rootView. The three button IDs here are
      // resolved directly, not through a nested layout binding.
      Button btnListitemCreative = rootView.findViewById(id);
      if (btnListitemCreative == null) {
        break missingId;
      }

      id = R.id.btn_listitem_remove;
      Button btnListitemRemove = rootView.findViewById(id);
      if (btnListitemRemove == null) {
        break missingId;
      }

      id = R.id.btn_listitem_stop;
      Button btnListitemStop = rootView.findViewById(id);
      if (btnListitemStop == null) {
        break missingId;
      }

      // A view of the wrong class under any of these IDs fails with ClassCastException at the
      // assignment, not with the missing-view error.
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

      id = R.id.tv_listitem_ad_source;
      TextView tvListitemAdSource = rootView.findViewById(id);
      if (tvListitemAdSource == null) {
        break missingId;
      }

      id = R.id.tv_listitem_ad_title;
      // The title is found directly under rootView. A lookup finds the first match for this ID
      // anywhere in the tree.
      TextView tvListitemAdTitle = rootView.findViewById(id);
      if (tvListitemAdTitle == null) {
        break missingId;
      }

      id = R.id.tv_source_desc_layout;
      LinearLayout tvSourceDescLayout = rootView.findViewById(id);
      if (tvSourceDescLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The root must still be a
      // RelativeLayout for the cast.
      return new ListitemAdVerticalPicBinding((RelativeLayout) rootView, btnListitemCreative,
          btnListitemRemove, btnListitemStop, ivListitemDislike, ivListitemIcon, ivListitemImage,
          tvCardTag, tvListitemAdDesc, tvListitemAdSource, tvListitemAdTitle, tvSourceDescLayout);
    }
    // For example, when btn_listitem_stop is the first absent view, id was last set to
    // R.id.btn_listitem_stop, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
