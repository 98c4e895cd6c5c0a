/*
 * Binds record_in_item, a LinearLayout root, to three TextViews and four plain Views, and also
 * exposes the root as the public layout field. bind casts the root, then looks up seven IDs in
 * order. It returns a populated instance or throws NullPointerException naming the first ID not
 * found. The inflate overloads only produce the root that bind consumes.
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

public final class RecordInItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through layout also show through
   * getRoot.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvInTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusMore;

  /**
   * This and the next three fields are typed as View, so any widget kind is accepted under their
   * IDs and no cast can fail for them.
   */
  @NonNull
  public final View vDivider;

  @NonNull
  public final View vMiddleDivider;

  @NonNull
  public final View vTimeBottom;

  @NonNull
  public final View vTimeTop;

  private RecordInItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView tvInTime, @NonNull TextView tvStatus, @NonNull TextView tvStatusMore,
      @NonNull View vDivider, @NonNull View vMiddleDivider, @NonNull View vTimeBottom,
      @NonNull View vTimeTop) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvInTime = tvInTime;
    this.tvStatus = tvStatus;
    this.tvStatusMore = tvStatusMore;
    this.vDivider = vDivider;
    this.vMiddleDivider = vMiddleDivider;
    this.vTimeBottom = vTimeBottom;
    this.vTimeTop = vTimeTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordInItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordInItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_in_item, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // The inflater itself never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordInItemBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException with no ID reported.
    LinearLayout layout = (LinearLayout) rootView;

    int id;
    // The order is tv_inTime, tv_status, tv_statusMore, v_divider, v_middleDivider, v_timeBottom,
    // v_timeTop. If v_divider and v_timeTop are both missing, only v_divider is reported, because
    // the block exits there.
    missingId: {
      id = R.id.tv_inTime;
      TextView tvInTime = rootView.findViewById(id);
      if (tvInTime == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_statusMore;
      TextView tvStatusMore = rootView.findViewById(id);
      if (tvStatusMore == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.v_middleDivider;
      View vMiddleDivider = rootView.findViewById(id);
      if (vMiddleDivider == null) {
        break missingId;
      }

      id = R.id.v_timeBottom;
      View vTimeBottom = rootView.findViewById(id);
      if (vTimeBottom == null) {
        break missingId;
      }

      id = R.id.v_timeTop;
      View vTimeTop = rootView.findViewById(id);
      if (vTimeTop == null) {
        break missingId;
      }

      // Passing the cast root as both rootView and layout is what makes getRoot() and the layout
      // field identical.
      return new RecordInItemBinding((LinearLayout) rootView, layout, tvInTime, tvStatus,
          tvStatusMore, vDivider, vMiddleDivider, vTimeBottom, vTimeTop);
    }
    // getResourceName turns the ID into its package:type/entry form, so the message shows the
    // entry name, such as id/v_timeTop, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
