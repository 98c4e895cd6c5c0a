/*
 * Binds the views of the attendance schedule rule layout to typed fields, so callers reach them
 * without repeated lookups. The inflate methods build the view tree from
 * activity_attendance_schedule_rule and pass its root to bind. bind finds fifteen child views by
 * id, stops at the first one that is absent, and passes them with the root to the private
 * constructor. After that the object only holds references, and getRoot hands back the
 * ConstraintLayout at the top of the tree.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Instances come only from bind, because the constructor is private, so each public field refers
 * to a view that was found in the tree.
 */
public final class ActivityAttendanceScheduleRuleBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot, which ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbRestTime;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAddPeriod;

  @NonNull
  public final LinearLayout llAttendanceShiftAdvance;

  @NonNull
  public final LinearLayout llAttendanceShiftName;

  @NonNull
  public final LinearLayout llRestTime;

  @NonNull
  public final LinearLayout llRestTimeEnd;

  @NonNull
  public final LinearLayout llRestTimeStart;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RecyclerView rvTimeFrameAdd;

  @NonNull
  public final TextView tvAttendanceShiftName;

  @NonNull
  public final TextView tvAttendanceShiftSure;

  @NonNull
  public final TextView tvRestTimeEnd;

  @NonNull
  public final TextView tvRestTimeStart;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references exactly as given; bind is its only caller and has already rejected every
   * null.
   */
  private ActivityAttendanceScheduleRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbRestTime, @NonNull ImageView ivBack, @NonNull LinearLayout llAddPeriod,
      @NonNull LinearLayout llAttendanceShiftAdvance, @NonNull LinearLayout llAttendanceShiftName,
      @NonNull LinearLayout llRestTime, @NonNull LinearLayout llRestTimeEnd,
      @NonNull LinearLayout llRestTimeStart, @NonNull RelativeLayout relativeLayout,
      @NonNull RecyclerView rvTimeFrameAdd, @NonNull TextView tvAttendanceShiftName,
      @NonNull TextView tvAttendanceShiftSure, @NonNull TextView tvRestTimeEnd,
      @NonNull TextView tvRestTimeStart, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbRestTime = cbRestTime;
    this.ivBack = ivBack;
    this.llAddPeriod = llAddPeriod;
    this.llAttendanceShiftAdvance = llAttendanceShiftAdvance;
    this.llAttendanceShiftName = llAttendanceShiftName;
    this.llRestTime = llRestTime;
    this.llRestTimeEnd = llRestTimeEnd;
    this.llRestTimeStart = llRestTimeStart;
    this.relativeLayout = relativeLayout;
    this.rvTimeFrameAdd = rvTimeFrameAdd;
    this.tvAttendanceShiftName = tvAttendanceShiftName;
    this.tvAttendanceShiftSure = tvAttendanceShiftSure;
    this.tvRestTimeEnd = tvRestTimeEnd;
    this.tvRestTimeStart = tvRestTimeStart;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same view that was passed to bind; the binding itself never attaches or detaches
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceScheduleRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceScheduleRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets LayoutInflater create layout params of the
    // parent's type for the root without adding it; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_attendance_schedule_rule, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceScheduleRuleBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Any failed lookup breaks out to the error path below; the return inside runs only when all
    // fifteen views are found.
    missingId: {
      // Lookups run in this fixed order and the first absent one is reported. For example, if both
      // cb_restTime and tv_title are missing, the message names cb_restTime. findViewById searches
      // rootView itself and all its descendants.
      id = R.id.cb_restTime;
      CheckBox cbRestTime = rootView.findViewById(id);
      if (cbRestTime == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_AddPeriod;
      LinearLayout llAddPeriod = rootView.findViewById(id);
      if (llAddPeriod == null) {
        break missingId;
      }

      id = R.id.ll_attendanceShiftAdvance;
      LinearLayout llAttendanceShiftAdvance = rootView.findViewById(id);
      if (llAttendanceShiftAdvance == null) {
        break missingId;
      }

      id = R.id.ll_attendanceShiftName;
      LinearLayout llAttendanceShiftName = rootView.findViewById(id);
      if (llAttendanceShiftName == null) {
        break missingId;
      }

      id = R.id.ll_restTime;
      LinearLayout llRestTime = rootView.findViewById(id);
      if (llRestTime == null) {
        break missingId;
      }

      id = R.id.ll_restTimeEnd;
      LinearLayout llRestTimeEnd = rootView.findViewById(id);
      if (llRestTimeEnd == null) {
        break missingId;
      }

      id = R.id.ll_restTimeStart;
      LinearLayout llRestTimeStart = rootView.findViewById(id);
      if (llRestTimeStart == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rv_timeFrameAdd;
      // The found view is assigned to a RecyclerView variable, so a view of another class under
      // this id throws ClassCastException rather than breaking out.
      RecyclerView rvTimeFrameAdd = rootView.findViewById(id);
      if (rvTimeFrameAdd == null) {
        break missingId;
      }

      id = R.id.tv_attendanceShiftName;
      TextView tvAttendanceShiftName = rootView.findViewById(id);
      if (tvAttendanceShiftName == null) {
        break missingId;
      }

      id = R.id.tv_attendanceShiftSure;
      TextView tvAttendanceShiftSure = rootView.findViewById(id);
      if (tvAttendanceShiftSure == null) {
        break missingId;
      }

      id = R.id.tv_restTimeEnd;
      TextView tvRestTimeEnd = rootView.findViewById(id);
      if (tvRestTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_restTimeStart;
      TextView tvRestTimeStart = rootView.findViewById(id);
      if (tvRestTimeStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other type throws ClassCastException here
      // even when every child was found.
      return new ActivityAttendanceScheduleRuleBinding((ConstraintLayout) rootView, cbRestTime,
          ivBack, llAddPeriod, llAttendanceShiftAdvance, llAttendanceShiftName, llRestTime,
          llRestTimeEnd, llRestTimeStart, relativeLayout, rvTimeFrameAdd, tvAttendanceShiftName,
          tvAttendanceShiftSure, tvRestTimeEnd, tvRestTimeStart, tvTitle);
    }
    // Gives the full resource name, for example "com.zenlator.jtgj:id/cb_restTime", so the message
    // shows which id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block, and the message ends with the full
    // resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
