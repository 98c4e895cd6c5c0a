/*
 * Binds the shift_cycle_item layout, a LinearLayout root holding an ImageView and two TextViews.
 * inflate builds the tree and delegates to bind. bind resolves iv_delete, tv_day and tv_name in
 * that order and throws naming the first that is missing.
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

public final class ShiftCycleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.iv_delete and cast to ImageView.
   */
  @NonNull
  public final ImageView ivDelete;

  /**
   * Same object as rootView, so it needs no separate id.
   */
  @NonNull
  public final LinearLayout itemLayout;

  /**
   * Looked up by R.id.tv_day.
   */
  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvName;

  private ShiftCycleItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull LinearLayout itemLayout, @NonNull TextView tvDay, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.itemLayout = itemLayout;
    this.tvDay = tvDay;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShiftCycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShiftCycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent contributes only LayoutParams. Attaching is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.shift_cycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShiftCycleItemBinding bind(@NonNull View rootView) {
    // Stores the id under test, so if tv_day and tv_name are both absent, only tv_day is reported.
    int id;
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      // Cannot fail by absence. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.tv_day;
      TextView tvDay = (TextView) rootView.findViewById(id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ShiftCycleItemBinding((LinearLayout) rootView, ivDelete, itemLayout, tvDay,
          tvName);
    }
    // Converts the failed id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
