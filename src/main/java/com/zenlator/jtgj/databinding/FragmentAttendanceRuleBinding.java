/*
 * Holds typed references to the root LinearLayout of the fragment_attendance_rule layout and six
 * views inside it. Both inflate overloads end in bind, which looks up each view by id in a fixed
 * order. bind calls the private constructor only once all six are found. Otherwise it throws a
 * NullPointerException naming the missing id, so a layout that drops or renames one of these views
 * fails when the binding is made.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.ViewPagerFix;

public final class FragmentAttendanceRuleBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivKqBack;

  @NonNull
  public final ImageView ivKqRuleAdd;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TabLayout tabLayoutRule;

  @NonNull
  public final TextView tvKqTitle;

  @NonNull
  public final ViewPagerFix viewPagerRule;

  /**
   * Private, so every instance comes from bind, which only passes views it has checked against
   * null.
   */
  private FragmentAttendanceRuleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivKqBack,
      @NonNull ImageView ivKqRuleAdd, @NonNull RelativeLayout relativeLayout,
      @NonNull TabLayout tabLayoutRule, @NonNull TextView tvKqTitle,
      @NonNull ViewPagerFix viewPagerRule) {
    this.rootView = rootView;
    this.ivKqBack = ivKqBack;
    this.ivKqRuleAdd = ivKqRuleAdd;
    this.relativeLayout = relativeLayout;
    this.tabLayoutRule = tabLayoutRule;
    this.tvKqTitle = tvKqTitle;
    this.viewPagerRule = viewPagerRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the layout's root has no parent to build
    // LayoutParams from, so its layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: with true, inflate would return parent instead of
    // the layout root, and bind would then cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_attendance_rule, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; addView keeps the LayoutParams
      // built from parent during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceRuleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_kqBack;
      ImageView ivKqBack = rootView.findViewById(id);
      if (ivKqBack == null) {
        break missingId;
      }

      id = R.id.iv_kqRuleAdd;
      ImageView ivKqRuleAdd = rootView.findViewById(id);
      if (ivKqRuleAdd == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutRule;
      TabLayout tabLayoutRule = rootView.findViewById(id);
      if (tabLayoutRule == null) {
        break missingId;
      }

      id = R.id.tv_kqTitle;
      TextView tvKqTitle = rootView.findViewById(id);
      if (tvKqTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerRule;
      ViewPagerFix viewPagerRule = rootView.findViewById(id);
      if (viewPagerRule == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's root LinearLayout; any other view throws
      // ClassCastException.
      return new FragmentAttendanceRuleBinding((LinearLayout) rootView, ivKqBack, ivKqRuleAdd,
          relativeLayout, tabLayoutRule, tvKqTitle, viewPagerRule);
    }
    // Only the first missing id in check order is reported: if tv_kqTitle and viewPagerRule are
    // both absent, the message names tv_kqTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
