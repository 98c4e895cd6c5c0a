/*
 * Binds download_notification_layout: a LinearLayout root holding an ImageView and two TextViews,
 * found by the iv_icon, tv_desc and tv_progress IDs. bind resolves the three views in that order
 * and builds the binding only if all exist, so callers can set the icon and both texts without
 * null checks.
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

public final class DownloadNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView progressText;

  private DownloadNotificationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull TextView descText, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.icon = icon;
    this.descText = descText;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_notification_layout, parent, false);
    // With attachToParent true, a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadNotificationLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order matters only for the error. When several views are missing, the first one
      // checked (iv_icon, then tv_desc, then tv_progress) is the one named in the exception.
      ImageView icon = rootView.findViewById(R.id.iv_icon);
      if (icon == null) {
        id = R.id.iv_icon;
        break missingId;
      }
      TextView descText = rootView.findViewById(R.id.tv_desc);
      if (descText == null) {
        id = R.id.tv_desc;
        break missingId;
      }
      TextView progressText = rootView.findViewById(R.id.tv_progress);
      if (progressText == null) {
        id = R.id.tv_progress;
        break missingId;
      }
      // Reached only when all three lookups succeeded. The root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new DownloadNotificationLayoutBinding((LinearLayout) rootView, icon, descText,
          progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
