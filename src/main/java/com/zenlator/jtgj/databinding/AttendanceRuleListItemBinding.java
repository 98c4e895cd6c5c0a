/*
 * Binds the views of the attendance_rule_list_item layout: a LinearLayout root, two LinearLayout
 * sections and four TextViews. The inflate overloads build the tree and pass it to bind; callers
 * can also hand an inflated tree straight to bind. bind looks up each child by ID in a fixed order
 * and throws on the first one it cannot find. A binding that is returned therefore holds all six
 * children, and getRoot returns the view it was bound from.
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

public final class AttendanceRuleListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRuleLoc;

  @NonNull
  public final LinearLayout llRuleWiFi;

  @NonNull
  public final TextView tvRuleLoc;

  @NonNull
  public final TextView tvRuleName;

  @NonNull
  public final TextView tvRuleTime;

  @NonNull
  public final TextView tvRuleWiFi;

  private AttendanceRuleListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRuleLoc, @NonNull LinearLayout llRuleWiFi,
      @NonNull TextView tvRuleLoc, @NonNull TextView tvRuleName, @NonNull TextView tvRuleTime,
      @NonNull TextView tvRuleWiFi) {
    this.rootView = rootView;
    this.llRuleLoc = llRuleLoc;
    this.llRuleWiFi = llRuleWiFi;
    this.tvRuleLoc = tvRuleLoc;
    this.tvRuleName = tvRuleName;
    this.tvRuleTime = tvRuleTime;
    this.tvRuleWiFi = tvRuleWiFi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater gets no parent here, so the root is built detached and no container's layout
   * params are applied to it.
   */
  @NonNull
  public static AttendanceRuleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so the root gets layout params suited to it; the inflater never
   * attaches it. When attachToParent is true, parent must be non-null because addView is called on
   * it.
   */
  @NonNull
  public static AttendanceRuleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attendance_rule_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceRuleListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID to the error below.
    int id;
    // id is reassigned before every lookup, so after a break it names the first absent view. For
    // example, if only tv_ruleName is missing, the first three lookups succeed and id is left at
    // R.id.tv_ruleName.
    missingId: {
      id = R.id.ll_ruleLoc;
      LinearLayout llRuleLoc = rootView.findViewById(id);
      if (llRuleLoc == null) {
        break missingId;
      }

      id = R.id.ll_ruleWiFi;
      LinearLayout llRuleWiFi = rootView.findViewById(id);
      if (llRuleWiFi == null) {
        break missingId;
      }

      id = R.id.tv_ruleLoc;
      TextView tvRuleLoc = rootView.findViewById(id);
      if (tvRuleLoc == null) {
        break missingId;
      }

      id = R.id.tv_ruleName;
      TextView tvRuleName = rootView.findViewById(id);
      if (tvRuleName == null) {
        break missingId;
      }

      id = R.id.tv_ruleTime;
      TextView tvRuleTime = rootView.findViewById(id);
      if (tvRuleTime == null) {
        break missingId;
      }

      id = R.id.tv_ruleWiFi;
      TextView tvRuleWiFi = rootView.findViewById(id);
      if (tvRuleWiFi == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the given
      // root is not a LinearLayout.
      return new AttendanceRuleListItemBinding((LinearLayout) rootView, llRuleLoc, llRuleWiFi,
          tvRuleLoc, tvRuleName, tvRuleTime, tvRuleWiFi);
    }
    // getResourceName yields a package:type/entry string, so the message names the view, such as
    // one ending in id/tv_ruleTime, rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
