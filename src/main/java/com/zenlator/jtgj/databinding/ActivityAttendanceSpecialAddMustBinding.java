/*
 * Binds the views of the activity_attendance_special_add_must layout to typed fields: date and
 * reason rows with their texts, a RecyclerView, a row named for adding periods, a confirm text, a
 * title and a back image. inflate creates the tree and passes its root to bind. bind finds ten
 * child views by id in a fixed order and hands them to the private constructor. If any is absent,
 * it throws instead of returning a partial binding.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

/**
 * Only bind creates instances, so every public field holds a view found under its id.
 */
public final class ActivityAttendanceSpecialAddMustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAddMustPeriod;

  @NonNull
  public final LinearLayout llMustDate;

  @NonNull
  public final LinearLayout llMustReason;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RecyclerView rvTimeFrameAdd;

  @NonNull
  public final TextView tvMustDate;

  @NonNull
  public final TextView tvMustReason;

  @NonNull
  public final TextView tvMustSure;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each reference as given; bind, its only caller, has already rejected every null.
   */
  private ActivityAttendanceSpecialAddMustBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout llAddMustPeriod,
      @NonNull LinearLayout llMustDate, @NonNull LinearLayout llMustReason,
      @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView rvTimeFrameAdd,
      @NonNull TextView tvMustDate, @NonNull TextView tvMustReason, @NonNull TextView tvMustSure,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llAddMustPeriod = llAddMustPeriod;
    this.llMustDate = llMustDate;
    this.llMustReason = llMustReason;
    this.relativeLayout = relativeLayout;
    this.rvTimeFrameAdd = rvTimeFrameAdd;
    this.tvMustDate = tvMustDate;
    this.tvMustReason = tvMustReason;
    this.tvMustSure = tvMustSure;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root passed to bind, which is also the view produced by inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceSpecialAddMustBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root without parent layout params; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceSpecialAddMustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching, while a non-null parent still supplies
    // layout params of its own type.
    View root = inflater.inflate(R.layout.activity_attendance_special_add_must, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceSpecialAddMustBinding bind(@NonNull View rootView) {
    // Outlives the labeled block so the error path knows which lookup failed.
    int id;
    // Each null result breaks straight to the exception path, so later lookups are skipped.
    missingId: {
      // Checks run in declaration order; if iv_back and tv_title are both absent, only iv_back is
      // reported.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_AddMustPeriod;
      LinearLayout llAddMustPeriod = rootView.findViewById(id);
      if (llAddMustPeriod == null) {
        break missingId;
      }

      id = R.id.ll_mustDate;
      LinearLayout llMustDate = rootView.findViewById(id);
      if (llMustDate == null) {
        break missingId;
      }

      id = R.id.ll_mustReason;
      LinearLayout llMustReason = rootView.findViewById(id);
      if (llMustReason == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rv_timeFrameAdd;
      RecyclerView rvTimeFrameAdd = rootView.findViewById(id);
      if (rvTimeFrameAdd == null) {
        break missingId;
      }

      id = R.id.tv_mustDate;
      TextView tvMustDate = rootView.findViewById(id);
      if (tvMustDate == null) {
        break missingId;
      }

      id = R.id.tv_mustReason;
      TextView tvMustReason = rootView.findViewById(id);
      if (tvMustReason == null) {
        break missingId;
      }

      // Ids are matched exactly, so the layout must declare tv_MustSure with this capital M, not
      // tv_mustSure.
      id = R.id.tv_MustSure;
      TextView tvMustSure = rootView.findViewById(id);
      if (tvMustSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityAttendanceSpecialAddMustBinding((ConstraintLayout) rootView, ivBack,
          llAddMustPeriod, llMustDate, llMustReason, relativeLayout, rvTimeFrameAdd, tvMustDate,
          tvMustReason, tvMustSure, tvTitle);
    }
    // The resource name has the form "package:id/name", for example
    // "com.zenlator.jtgj:id/tv_mustDate".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of inflate and bind to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
