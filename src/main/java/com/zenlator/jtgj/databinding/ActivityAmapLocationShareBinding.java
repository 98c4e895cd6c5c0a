/*
 * Binds the activity_amap_location_share layout to a root, one MapView and one ImageView. inflate
 * creates the tree and calls bind. bind finds both views by id and returns a binding only if both
 * exist; otherwise it throws naming the missing id.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.zenlator.jtgj.R;

public final class ActivityAmapLocationShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MapView amap;

  @NonNull
  public final ImageView ivBack;

  /**
   * Private constructor, so bind is the only source of instances and both views are non-null.
   */
  private ActivityAmapLocationShareBinding(@NonNull RelativeLayout rootView,
      @NonNull MapView amap, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.amap = amap;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmapLocationShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmapLocationShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_amap_location_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmapLocationShareBinding bind(@NonNull View rootView) {
    int id;
    // amap is looked up before iv_back, so when both are absent the exception names amap.
    missingId: {
      id = R.id.amap;
      MapView amap = rootView.findViewById(id);
      if (amap == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new ActivityAmapLocationShareBinding((RelativeLayout) rootView, amap, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
