/*
 * Binds a title bar whose root is a RelativeLayout: a left ImageView inside leftLayout, a right
 * ImageView inside rightLayout, and a title TextView. The inflate overloads inflate
 * R.layout.view_title_bar and pass the view to bind. bind looks up five children by id and throws
 * on the first one missing. The titleBar field is the root view itself, the same object getRoot
 * returns.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView title;

  private ViewTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leftImage,
      @NonNull RelativeLayout leftLayout, @NonNull ImageView rightImage,
      @NonNull RelativeLayout rightLayout, @NonNull RelativeLayout titleBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.leftLayout = leftLayout;
    this.rightImage = rightImage;
    this.rightLayout = rightLayout;
    this.titleBar = titleBar;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only provides layout params; the optional addView
    // attaches the view and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run as left_image, left_layout, right_image, right_layout, then title; only the
      // first failure is reported.
      id = R.id.left_image;
      ImageView leftImage = (ImageView) rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.left_layout;
      RelativeLayout leftLayout = (RelativeLayout) rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = (ImageView) rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.right_layout;
      RelativeLayout rightLayout = (RelativeLayout) rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      // titleBar is the root itself, cast between the right_layout and title checks. A root that
      // is not a RelativeLayout therefore passes the first four lookups and then throws
      // ClassCastException before title is checked.
      RelativeLayout titleBar = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ViewTitleBarBinding((RelativeLayout) rootView, leftImage, leftLayout, rightImage,
          rightLayout, titleBar, title);
    }
    // id holds the id of the failed lookup; if only title is missing, the message names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
