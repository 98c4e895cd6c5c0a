/*
 * Binds the shift_item layout, a LinearLayout root containing a TextView with id tv_shiftName.
 * inflate builds the tree and passes it to bind. bind checks that one child and returns a binding
 * whose itemLayout is the root itself.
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

public final class ShiftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, taken by casting the root.
   */
  @NonNull
  public final LinearLayout itemLayout;

  /**
   * Looked up by R.id.tv_shiftName.
   */
  @NonNull
  public final TextView tvShiftName;

  private ShiftItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLayout,
      @NonNull TextView tvShiftName) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tvShiftName = tvShiftName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams during inflation. Attachment happens below when
    // requested.
    View root = inflater.inflate(R.layout.shift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShiftItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any id is set. Only the tv_shiftName check can break out, so id is always
      // assigned on the failure path.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.tv_shiftName;
      TextView tvShiftName = (TextView) rootView.findViewById(id);
      if (tvShiftName == null) {
        break missingId;
      }

      return new ShiftItemBinding((LinearLayout) rootView, itemLayout, tvShiftName);
    }
    // Names tv_shiftName in the message when it is missing from the tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
