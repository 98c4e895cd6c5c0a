/*
 * Gives typed access to the root and nine views of the activity_attendance_current_person layout:
 * three ImageViews, two LinearLayouts, a RelativeLayout, a RecyclerView and two TextViews. inflate
 * creates the layout and passes it to bind. bind resolves each view by id in field order and
 * constructs the binding only when every one is present. The first absent id aborts with a
 * NullPointerException carrying its resource name.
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
 *
 * 考勤-当前人员
 */
public final class ActivityAttendanceCurrentPersonBinding implements ViewBinding {
  /**
   * Unlike the other views it is not looked up by id; it is the inflated view itself, cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRuleSelect;

  @NonNull
  public final ImageView ivTypeSelect;

  @NonNull
  public final LinearLayout llSelectRuleName;

  @NonNull
  public final LinearLayout llSelectType;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RecyclerView rvAttendancePerson;

  @NonNull
  public final TextView tvRuleName;

  @NonNull
  public final TextView tvTypeName;

  /**
   * Private, so objects exist only through bind, and all nine view fields are non-null.
   */
  private ActivityAttendanceCurrentPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivRuleSelect, @NonNull ImageView ivTypeSelect,
      @NonNull LinearLayout llSelectRuleName, @NonNull LinearLayout llSelectType,
      @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView rvAttendancePerson,
      @NonNull TextView tvRuleName, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRuleSelect = ivRuleSelect;
    this.ivTypeSelect = ivTypeSelect;
    this.llSelectRuleName = llSelectRuleName;
    this.llSelectType = llSelectType;
    this.relativeLayout = relativeLayout;
    this.rvAttendancePerson = rvAttendancePerson;
    this.tvRuleName = tvRuleName;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceCurrentPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceCurrentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attaching happens below, so the returned root is the
    // layout itself. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_attendance_current_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceCurrentPersonBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it identifies the missing view. The
    // search runs from iv_back to tv_typeName and stops at the first view not found, even if later
    // views are also missing.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ruleSelect;
      ImageView ivRuleSelect = rootView.findViewById(id);
      if (ivRuleSelect == null) {
        break missingId;
      }

      id = R.id.iv_typeSelect;
      ImageView ivTypeSelect = rootView.findViewById(id);
      if (ivTypeSelect == null) {
        break missingId;
      }

      id = R.id.ll_selectRuleName;
      LinearLayout llSelectRuleName = rootView.findViewById(id);
      if (llSelectRuleName == null) {
        break missingId;
      }

      id = R.id.ll_selectType;
      LinearLayout llSelectType = rootView.findViewById(id);
      if (llSelectType == null) {
        break missingId;
      }

      // The id is named relativeLayout and must match a RelativeLayout; a view of another type
      // under that id would fail the assignment.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rv_attendancePerson;
      RecyclerView rvAttendancePerson = rootView.findViewById(id);
      if (rvAttendancePerson == null) {
        break missingId;
      }

      id = R.id.tv_ruleName;
      TextView tvRuleName = rootView.findViewById(id);
      if (tvRuleName == null) {
        break missingId;
      }

      id = R.id.tv_typeName;
      TextView tvTypeName = rootView.findViewById(id);
      if (tvTypeName == null) {
        break missingId;
      }

      // The layout's top-level view must be a ConstraintLayout for this cast to succeed.
      return new ActivityAttendanceCurrentPersonBinding((ConstraintLayout) rootView, ivBack,
          ivRuleSelect, ivTypeSelect, llSelectRuleName, llSelectType, relativeLayout,
          rvAttendancePerson, tvRuleName, tvTypeName);
    }
    // Builds the message from the full resource name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
