/*
 * Binds the attendance_rule_loc_item layout: a LinearLayout root plus three TextViews for a
 * location's address, name and range. The inflate overloads build the tree and pass it to bind.
 * bind exposes the root twice, as the private rootView and as the public container field, and
 * resolves the TextViews by ID in order. It fails with the name of the first one it cannot find.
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

public final class AttendanceRuleLocItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvLocAddress;

  @NonNull
  public final TextView tvLocName;

  @NonNull
  public final TextView tvLocRange;

  private AttendanceRuleLocItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvLocAddress, @NonNull TextView tvLocName,
      @NonNull TextView tvLocRange) {
    this.rootView = rootView;
    this.container = container;
    this.tvLocAddress = tvLocAddress;
    this.tvLocName = tvLocName;
    this.tvLocRange = tvLocRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceRuleLocItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceRuleLocItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout params; it is otherwise
    // untouched, and a null parent is then allowed.
    View root = inflater.inflate(R.layout.attendance_rule_loc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceRuleLocItemBinding bind(@NonNull View rootView) {
    // container is the root view itself, not a separate child, so container and getRoot() return
    // the same object; the cast fails at once if the root is not a LinearLayout.
    LinearLayout container = (LinearLayout) rootView;

    // A missing required view breaks out with its ID to the error below.
    int id;
    // Lookups run address, name, range; if tv_locAddress and tv_locName are both absent, the error
    // names tv_locAddress because the block exits on the first null.
    missingId: {
      id = R.id.tv_locAddress;
      TextView tvLocAddress = rootView.findViewById(id);
      if (tvLocAddress == null) {
        break missingId;
      }

      id = R.id.tv_locName;
      TextView tvLocName = rootView.findViewById(id);
      if (tvLocName == null) {
        break missingId;
      }

      id = R.id.tv_locRange;
      TextView tvLocRange = rootView.findViewById(id);
      if (tvLocRange == null) {
        break missingId;
      }

      // The same root object is cast again and passed as both rootView and container.
      return new AttendanceRuleLocItemBinding((LinearLayout) rootView, container, tvLocAddress,
          tvLocName, tvLocRange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
