/*
 * Binds the attendance_shift_item layout, a LinearLayout root with two TextViews for a shift's
 * name and time. inflate builds the tree and passes it to bind. bind exposes the root both
 * privately and as the public container, then finds the TextViews by ID. It throws with the name
 * of the first one absent.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class AttendanceShiftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private AttendanceShiftItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.container = container;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceShiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceShiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is attached by addView here
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.attendance_shift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceShiftItemBinding bind(@NonNull View rootView) {
    // container is the root cast to LinearLayout, not a looked-up child; it is the object
    // getRoot() returns.
    LinearLayout container = (LinearLayout) rootView;

    // A missing required view breaks out with its ID to the error below.
    int id;
    // Lookups run name then time; if only tv_time is absent, id still holds R.id.tv_time when the
    // block is left.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast a second time and passed as both rootView and container.
      return new AttendanceShiftItemBinding((LinearLayout) rootView, container, tvName, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
