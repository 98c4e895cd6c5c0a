/*
 * Wraps the views of the chat_custom_message_layout resource in a holder with final fields. The
 * inflate overloads create the tree and delegate to bind. bind looks up the image and the title by
 * ID, in that order, and fails with the name of the first one it cannot find.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ChatCustomMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvTitle;

  private ChatCustomMessageLayoutBinding(@NonNull LinearLayout root, @NonNull ImageView ivImg,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.ivImg = ivImg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatCustomMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCustomMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. Attachment is left to the addView call, so
    // the same path serves both attached and detached inflation.
    View root = inflater.inflate(R.layout.chat_custom_message_layout, parent, false);
    // The single-argument inflate passes a null parent with false, so this branch is skipped.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCustomMessageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches rootView and all of its descendants. A null result for either ID
    // breaks out of the block with id still set to that lookup.
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ChatCustomMessageLayoutBinding((LinearLayout) rootView, ivImg, tvTitle);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry,
    // which the exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
