/*
 * Gives typed access to a detail row with four parallel sections named early-off, lack-card, late
 * and normal, each with a LinearLayout, a date TextView and a status TextView. inflate produces
 * the row and passes it to bind. bind resolves all twelve children by id under the LinearLayout
 * root and constructs the holder only when every one exists. Callers then fill or show each
 * section through the public final fields, which the private constructor sets once.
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

public final class AttendanceInDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEarlyOff;

  @NonNull
  public final LinearLayout llLackCard;

  @NonNull
  public final LinearLayout llLate;

  @NonNull
  public final LinearLayout llNormal;

  @NonNull
  public final TextView tvEarlyOffDate;

  @NonNull
  public final TextView tvEarlyOffStatus;

  @NonNull
  public final TextView tvLackCardDate;

  @NonNull
  public final TextView tvLackCardStatus;

  @NonNull
  public final TextView tvLateDate;

  @NonNull
  public final TextView tvLateStatus;

  @NonNull
  public final TextView tvNormalDate;

  @NonNull
  public final TextView tvNormalStatus;

  /**
   * Private, so bind is the only way to build an instance and every argument has already passed
   * its null check.
   */
  private AttendanceInDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llEarlyOff, @NonNull LinearLayout llLackCard,
      @NonNull LinearLayout llLate, @NonNull LinearLayout llNormal,
      @NonNull TextView tvEarlyOffDate, @NonNull TextView tvEarlyOffStatus,
      @NonNull TextView tvLackCardDate, @NonNull TextView tvLackCardStatus,
      @NonNull TextView tvLateDate, @NonNull TextView tvLateStatus,
      @NonNull TextView tvNormalDate, @NonNull TextView tvNormalStatus) {
    this.rootView = rootView;
    this.llEarlyOff = llEarlyOff;
    this.llLackCard = llLackCard;
    this.llLate = llLate;
    this.llNormal = llNormal;
    this.tvEarlyOffDate = tvEarlyOffDate;
    this.tvEarlyOffStatus = tvEarlyOffStatus;
    this.tvLackCardDate = tvLackCardDate;
    this.tvLackCardStatus = tvLackCardStatus;
    this.tvLateDate = tvLateDate;
    this.tvLateStatus = tvLateStatus;
    this.tvNormalDate = tvNormalDate;
    this.tvNormalStatus = tvNormalStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceInDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, giving a detached row without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceInDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the row, not the parent, is returned. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.attendance_in_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceInDetailItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // The four LinearLayouts are searched first, then the date and status views section by
    // section. Binding stops at the first absent id: if ll_late is missing, the error names
    // ll_late and none of the eight TextViews are looked up.
    missingId: {
      id = R.id.ll_earlyOff;
      LinearLayout llEarlyOff = rootView.findViewById(id);
      if (llEarlyOff == null) {
        break missingId;
      }

      id = R.id.ll_lackCard;
      LinearLayout llLackCard = rootView.findViewById(id);
      if (llLackCard == null) {
        break missingId;
      }

      id = R.id.ll_late;
      LinearLayout llLate = rootView.findViewById(id);
      if (llLate == null) {
        break missingId;
      }

      id = R.id.ll_normal;
      LinearLayout llNormal = rootView.findViewById(id);
      if (llNormal == null) {
        break missingId;
      }

      id = R.id.tv_earlyOffDate;
      TextView tvEarlyOffDate = rootView.findViewById(id);
      if (tvEarlyOffDate == null) {
        break missingId;
      }

      id = R.id.tv_earlyOffStatus;
      TextView tvEarlyOffStatus = rootView.findViewById(id);
      if (tvEarlyOffStatus == null) {
        break missingId;
      }

      id = R.id.tv_lackCardDate;
      TextView tvLackCardDate = rootView.findViewById(id);
      if (tvLackCardDate == null) {
        break missingId;
      }

      id = R.id.tv_lackCardStatus;
      TextView tvLackCardStatus = rootView.findViewById(id);
      if (tvLackCardStatus == null) {
        break missingId;
      }

      id = R.id.tv_lateDate;
      TextView tvLateDate = rootView.findViewById(id);
      if (tvLateDate == null) {
        break missingId;
      }

      id = R.id.tv_lateStatus;
      TextView tvLateStatus = rootView.findViewById(id);
      if (tvLateStatus == null) {
        break missingId;
      }

      id = R.id.tv_normalDate;
      TextView tvNormalDate = rootView.findViewById(id);
      if (tvNormalDate == null) {
        break missingId;
      }

      id = R.id.tv_normalStatus;
      TextView tvNormalStatus = rootView.findViewById(id);
      if (tvNormalStatus == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout, even when all
      // twelve children were found.
      return new AttendanceInDetailItemBinding((LinearLayout) rootView, llEarlyOff, llLackCard,
          llLate, llNormal, tvEarlyOffDate, tvEarlyOffStatus, tvLackCardDate, tvLackCardStatus,
          tvLateDate, tvLateStatus, tvNormalDate, tvNormalStatus);
    }
    // getResourceName maps the id back to its package:type/name string. Since id was set just
    // before the failed lookup, the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
