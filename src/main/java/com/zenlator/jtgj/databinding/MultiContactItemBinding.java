/*
 * Binds multi_contact_item, a LinearLayout root, to six child views, including a CheckBox and a
 * CircleImageView. inflate builds the tree and calls bind. bind looks up the six IDs in a fixed
 * order and throws NullPointerException naming the first one that is absent. Some field names
 * differ from their IDs: checkBox comes from cb, avatarImage from contactitem_avatar_iv and
 * contactItemLayout from contactitem_layout. Search by ID when editing the layout XML.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.CircleImageView;

public final class MultiContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * The view under contactitem_avatar_iv must be a CircleImageView or a subclass of it. Otherwise
   * the cast implied by this type throws ClassCastException inside bind.
   */
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final LinearLayout contactItemLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView tvLetter;

  private MultiContactItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull CircleImageView avatarImage, @NonNull LinearLayout contactItemLayout,
      @NonNull TextView name, @NonNull TextView number, @NonNull TextView tvLetter) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.avatarImage = avatarImage;
    this.contactItemLayout = contactItemLayout;
    this.name = name;
    this.number = number;
    this.tvLetter = tvLetter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multi_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiContactItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is cb, contactitem_avatar_iv, contactitem_layout, name, number, tv_letter.
    // If both name and tv_letter are missing, the message reports name, because the block exits at
    // the first null.
    missingId: {
      id = R.id.cb;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.contactitem_avatar_iv;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.contactitem_layout;
      LinearLayout contactItemLayout = rootView.findViewById(id);
      if (contactItemLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.tv_letter;
      TextView tvLetter = rootView.findViewById(id);
      if (tvLetter == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws ClassCastException after every
      // child was found.
      return new MultiContactItemBinding((LinearLayout) rootView, checkBox, avatarImage,
          contactItemLayout, name, number, tvLetter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
