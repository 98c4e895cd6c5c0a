/*
 * Gives typed access to the views of the chat_custom_map_layout resource. inflate builds the view
 * tree and passes its root to bind, which finds the image and title views by ID and stores them
 * with the root in final fields. bind can also be called directly on a tree that was inflated
 * elsewhere.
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

public final class ChatCustomMapLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvTitle;

  private ChatCustomMapLayoutBinding(@NonNull LinearLayout root, @NonNull ImageView ivImg,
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
  public static ChatCustomMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCustomMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view. A non-null parent is still used to
    // build the root's layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.chat_custom_map_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCustomMapLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the most recent lookup, so a break leaves it naming the first view
    // that is absent. For example, if iv_img is found but tv_title is not, the exception reports
    // tv_title.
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

      return new ChatCustomMapLayoutBinding((LinearLayout) rootView, ivImg, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
