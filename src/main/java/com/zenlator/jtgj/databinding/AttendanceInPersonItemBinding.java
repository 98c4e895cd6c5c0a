/*
 * Gives typed access to a per-person row: a LinearLayout root with a head image, name, rule-name
 * and status texts, a record LinearLayout and an AutoHeightGridView. inflate creates the row and
 * bind resolves the six children by id. bind builds the holder only when all are present, so
 * callers can rely on every field being non-null.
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
import com.zenlator.jtgj.view.AutoHeightGridView;

public final class AttendanceInPersonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AutoHeightGridView, so bind's findViewById result is cast to that class. A view of
   * another class under gv_record makes that assignment throw ClassCastException.
   */
  @NonNull
  public final AutoHeightGridView gvRecord;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRuleName;

  @NonNull
  public final TextView tvStatus;

  private AttendanceInPersonItemBinding(@NonNull LinearLayout rootView,
      @NonNull AutoHeightGridView gvRecord, @NonNull ImageView ivHead,
      @NonNull LinearLayout llRecord, @NonNull TextView tvName, @NonNull TextView tvRuleName,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.gvRecord = gvRecord;
    this.ivHead = ivHead;
    this.llRecord = llRecord;
    this.tvName = tvName;
    this.tvRuleName = tvRuleName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceInPersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceInPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the row. With attachToParent true the
    // row is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.attendance_in_person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceInPersonItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // The search order is gv_record, iv_head, ll_record, tv_name, tv_ruleName, tv_status. For
    // example, a missing ll_record leaves id set to R.id.ll_record, so the error names it and the
    // three TextViews are not searched.
    missingId: {
      id = R.id.gv_record;
      AutoHeightGridView gvRecord = rootView.findViewById(id);
      if (gvRecord == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = rootView.findViewById(id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ruleName;
      TextView tvRuleName = rootView.findViewById(id);
      if (tvRuleName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new AttendanceInPersonItemBinding((LinearLayout) rootView, gvRecord, ivHead, llRecord,
          tvName, tvRuleName, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
