/*
 * Binds the attendance_shift_arrange_item layout, a LinearLayout root holding a GridView and a
 * TextView. inflate creates the tree and hands it to bind, which finds both children by ID. bind
 * throws with the resource name of the first child it cannot find. The GridView is returned as it
 * was inflated, and any adapter must be set by the caller.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class AttendanceShiftArrangeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvShiftName;

  @NonNull
  public final TextView tvName;

  private AttendanceShiftArrangeItemBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gvShiftName, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.gvShiftName = gvShiftName;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceShiftArrangeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceShiftArrangeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is added to it afterwards,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_shift_arrange_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceShiftArrangeItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID to the error below.
    int id;
    // gv_shiftName is checked first, so if both views are missing the message names the GridView's
    // ID.
    missingId: {
      id = R.id.gv_shiftName;
      GridView gvShiftName = rootView.findViewById(id);
      if (gvShiftName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires the given root to be a
      // LinearLayout.
      return new AttendanceShiftArrangeItemBinding((LinearLayout) rootView, gvShiftName, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
