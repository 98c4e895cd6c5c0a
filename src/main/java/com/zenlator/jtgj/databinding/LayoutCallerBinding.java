/*
 * Maps the layout_caller layout, a LinearLayout root, to typed references: a CircleImageView,
 * three LinearLayouts, five TextViews, and the root itself exposed a second time. Both inflate
 * overloads end in bind, which checks each required view in turn and throws a NullPointerException
 * naming the first one that is absent.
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
import com.zenlator.jtgj.view.CircleImageView;

public final class LayoutCallerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civHead;

  @NonNull
  public final LinearLayout llMakeCall;

  @NonNull
  public final LinearLayout llMakeMessage;

  @NonNull
  public final LinearLayout llOperation;

  /**
   * Always the same object as rootView, because bind fills it from the root cast rather than from
   * a findViewById lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvDepartmentName;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  private LayoutCallerBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView civHead,
      @NonNull LinearLayout llMakeCall, @NonNull LinearLayout llMakeMessage,
      @NonNull LinearLayout llOperation, @NonNull LinearLayout rootLayout, @NonNull TextView tvArea,
      @NonNull TextView tvDepartmentName, @NonNull TextView tvMobile, @NonNull TextView tvName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.civHead = civHead;
    this.llMakeCall = llMakeCall;
    this.llMakeMessage = llMakeMessage;
    this.llOperation = llOperation;
    this.rootLayout = rootLayout;
    this.tvArea = tvArea;
    this.tvDepartmentName = tvDepartmentName;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the returned root to a
    // view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout parameters are generated for it; attaching is
    // left to the check below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_caller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallerBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    // Lookups run in ID-name order, and a break leaves id holding the ID that failed: for example,
    // tv_mobile when only that view is absent.
    missingId: {
      id = R.id.civ_head;
      CircleImageView civHead = rootView.findViewById(id);
      if (civHead == null) {
        break missingId;
      }

      // The cast comes after civ_head is found but before the other lookups, so a root that is not
      // a LinearLayout throws ClassCastException here instead of the missing-view error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.ll_makeCall;
      LinearLayout llMakeCall = rootView.findViewById(id);
      if (llMakeCall == null) {
        break missingId;
      }

      id = R.id.ll_makeMessage;
      LinearLayout llMakeMessage = rootView.findViewById(id);
      if (llMakeMessage == null) {
        break missingId;
      }

      id = R.id.ll_operation;
      LinearLayout llOperation = rootView.findViewById(id);
      if (llOperation == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_departmentName;
      TextView tvDepartmentName = rootView.findViewById(id);
      if (tvDepartmentName == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = rootView.findViewById(id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutCallerBinding((LinearLayout) rootView, civHead, llMakeCall, llMakeMessage,
          llOperation, rootLayout, tvArea, tvDepartmentName, tvMobile, tvName, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; this
    // runs only after a break, since success returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
