/*
 * Binds file_manage_item, a LinearLayout row with an ImageView and four TextViews looked up by the
 * tv_file_from, tv_file_name, tv_file_size and tv_file_time IDs. The root is exposed twice,
 * through getRoot and as container, and both are the same object. inflate creates the row, and
 * bind checks the five children in order, throwing on the first that is missing.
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

public final class FileManageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Listeners or layout changes applied through this field affect the same view that getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView fromText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView timeText;

  private FileManageItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView icon, @NonNull TextView fromText, @NonNull TextView nameText,
      @NonNull TextView sizeText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.fromText = fromText;
    this.nameText = nameText;
    this.sizeText = sizeText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileManageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is also exposed as the container.
      LinearLayout container = (LinearLayout) rootView;

      // The cast above runs before any lookup, so a root of the wrong type fails with
      // ClassCastException before a missing child is ever reported.
      ImageView icon = rootView.findViewById(R.id.iv_icon);
      if (icon == null) {
        id = R.id.iv_icon;
        break missingId;
      }
      TextView fromText = rootView.findViewById(R.id.tv_file_from);
      if (fromText == null) {
        id = R.id.tv_file_from;
        break missingId;
      }
      TextView nameText = rootView.findViewById(R.id.tv_file_name);
      if (nameText == null) {
        id = R.id.tv_file_name;
        break missingId;
      }
      TextView sizeText = rootView.findViewById(R.id.tv_file_size);
      if (sizeText == null) {
        id = R.id.tv_file_size;
        break missingId;
      }
      // This is the last of five checks. A miss on any earlier ID breaks out first, so at most one
      // missing ID is reported per call.
      TextView timeText = rootView.findViewById(R.id.tv_file_time);
      if (timeText == null) {
        id = R.id.tv_file_time;
        break missingId;
      }
      // The root is cast a second time here. Both casts yield the same instance, so rootView and
      // container are identical.
      return new FileManageItemBinding((LinearLayout) rootView, container, icon, fromText,
          nameText, sizeText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
