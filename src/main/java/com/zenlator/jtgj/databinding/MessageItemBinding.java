/*
 * Binds the message_item layout, rooted at a ConstraintLayout, to five typed view references: an
 * ImageView, a LinearLayout, two TextViews and a plain View. inflate creates the tree and
 * delegates to bind. bind resolves each ID in turn and either returns a fully populated instance
 * or throws, naming the first ID it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class MessageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so whatever widget the layout declares under v_unRead is accepted without
   * a cast failure. Callers get only View methods on it.
   */
  @NonNull
  public final View vUnRead;

  private MessageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout linearLayout7, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull View vUnRead) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.linearLayout7 = linearLayout7;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.vUnRead = vUnRead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried. For example, if tv_content is missing, the exception
    // names tv_content even when tv_title and v_unRead are also absent, because those are never
    // looked up.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = rootView.findViewById(id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_unRead;
      View vUnRead = rootView.findViewById(id);
      if (vUnRead == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Any other root type throws ClassCastException, only
      // after all five lookups pass.
      return new MessageItemBinding((ConstraintLayout) rootView, ivIcon, linearLayout7, tvContent,
          tvTitle, vUnRead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
