/*
 * Binds the six child views of the activity_attendance_select_white layout to typed fields. The
 * flow is the same as in the other bindings: inflate creates the tree and calls bind, bind finds
 * each view by id in a fixed order, and the private constructor stores them. If any view is
 * absent, bind throws instead of returning a partial binding.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.SideLetterBar;

/**
 * All fields are final and set once in the constructor, so a binding always refers to one tree.
 */
public final class ActivityAttendanceSelectWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView letterOverlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final SideLetterBar sideBar;

  @NonNull
  public final TextView tvSelectSure;

  /**
   * Reached only from bind after every lookup has succeeded.
   */
  private ActivityAttendanceSelectWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView letterOverlay,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout,
      @NonNull SideLetterBar sideBar, @NonNull TextView tvSelectSure) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.letterOverlay = letterOverlay;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.sideBar = sideBar;
    this.tvSelectSure = tvSelectSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceSelectWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceSelectWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops LayoutInflater from attaching, while the parent still shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_attendance_select_white, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceSelectWhiteBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      // The lookup order sets which id is reported when several are missing: iv_back is checked
      // first.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.letter_overlay;
      TextView letterOverlay = rootView.findViewById(id);
      if (letterOverlay == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The view under side_bar is assigned to a SideLetterBar variable, so a different class
      // there throws ClassCastException.
      id = R.id.side_bar;
      SideLetterBar sideBar = rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_selectSure;
      TextView tvSelectSure = rootView.findViewById(id);
      if (tvSelectSure == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of another type throws here.
      return new ActivityAttendanceSelectWhiteBinding((ConstraintLayout) rootView, ivBack,
          letterOverlay, recyclerView, relativeLayout, sideBar, tvSelectSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name of the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
