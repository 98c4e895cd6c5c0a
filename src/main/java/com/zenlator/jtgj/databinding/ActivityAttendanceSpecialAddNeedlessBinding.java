/*
 * Binds the views of the activity_attendance_special_add_needless layout to typed fields: date and
 * reason rows with their texts, a confirm text, a title and a back image. inflate builds the tree
 * and passes its root to bind. bind finds seven child views by id in a fixed order and hands them
 * to the private constructor. If any is missing, it throws instead of returning a partial binding.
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
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every field is
 * checked before it is stored.
 */
public final class ActivityAttendanceSpecialAddNeedlessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llNeedlessDate;

  @NonNull
  public final LinearLayout llNeedlessReason;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvNeedlessDate;

  @NonNull
  public final TextView tvNeedlessReason;

  @NonNull
  public final TextView tvNeedlessSure;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns each view once; the fields are final, so the binding never points at another tree.
   */
  private ActivityAttendanceSpecialAddNeedlessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout llNeedlessDate,
      @NonNull LinearLayout llNeedlessReason, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvNeedlessDate, @NonNull TextView tvNeedlessReason,
      @NonNull TextView tvNeedlessSure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llNeedlessDate = llNeedlessDate;
    this.llNeedlessReason = llNeedlessReason;
    this.relativeLayout = relativeLayout;
    this.tvNeedlessDate = tvNeedlessDate;
    this.tvNeedlessReason = tvNeedlessReason;
    this.tvNeedlessSure = tvNeedlessSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceSpecialAddNeedlessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceSpecialAddNeedlessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params, but false keeps it from being attached during
    // inflation.
    View root = inflater.inflate(R.layout.activity_attendance_special_add_needless, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceSpecialAddNeedlessBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup, which is the one that failed once a break is taken.
    int id;
    // Exits to the exception path on the first null; the binding is built only if all seven
    // lookups succeed.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_needlessDate;
      LinearLayout llNeedlessDate = rootView.findViewById(id);
      if (llNeedlessDate == null) {
        break missingId;
      }

      id = R.id.ll_needlessReason;
      LinearLayout llNeedlessReason = rootView.findViewById(id);
      if (llNeedlessReason == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_needlessDate;
      TextView tvNeedlessDate = rootView.findViewById(id);
      if (tvNeedlessDate == null) {
        break missingId;
      }

      id = R.id.tv_needlessReason;
      TextView tvNeedlessReason = rootView.findViewById(id);
      if (tvNeedlessReason == null) {
        break missingId;
      }

      // Ids are case sensitive, so the layout must declare tv_NeedlessSure with this capital N.
      id = R.id.tv_NeedlessSure;
      TextView tvNeedlessSure = rootView.findViewById(id);
      if (tvNeedlessSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new ActivityAttendanceSpecialAddNeedlessBinding((ConstraintLayout) rootView, ivBack,
          llNeedlessDate, llNeedlessReason, relativeLayout, tvNeedlessDate, tvNeedlessReason,
          tvNeedlessSure, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the first missing view, in the form
    // "package:id/name".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
