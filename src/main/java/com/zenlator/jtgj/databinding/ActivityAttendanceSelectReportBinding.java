/*
 * Binds the views of the attendance report selection layout, a list screen with a SideLetterBar
 * and a letter overlay text, to typed fields. inflate builds the tree from
 * activity_attendance_select_report and passes the root to bind. bind looks up seven views in a
 * fixed order and builds the binding only if all are present; otherwise it throws, naming the
 * first missing id.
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

public final class ActivityAttendanceSelectReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Despite its prefix, this field is a TextView, and bind looks up iv_title as a TextView.
   */
  @NonNull
  public final TextView ivTitle;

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

  private ActivityAttendanceSelectReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView ivTitle, @NonNull TextView letterOverlay,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout,
      @NonNull SideLetterBar sideBar, @NonNull TextView tvSelectSure) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivTitle = ivTitle;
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
  public static ActivityAttendanceSelectReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceSelectReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only so the root gets matching layout params; attaching happens in the
    // next step, if it is asked for.
    View root = inflater.inflate(R.layout.activity_attendance_select_report, parent, false);
    // A true attachToParent with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceSelectReportBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error path can name the lookup that failed.
    int id;
    // Leaving this block by break skips the constructor and goes to the exception below.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_title;
      TextView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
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

      id = R.id.side_bar;
      // side_bar must be a SideLetterBar or a subclass; the assignment throws ClassCastException
      // for any other view class.
      SideLetterBar sideBar = rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_selectSure;
      TextView tvSelectSure = rootView.findViewById(id);
      if (tvSelectSure == null) {
        break missingId;
      }

      // The root passed to bind has to be a ConstraintLayout, or this cast throws.
      return new ActivityAttendanceSelectReportBinding((ConstraintLayout) rootView, ivBack, ivTitle,
          letterOverlay, recyclerView, relativeLayout, sideBar, tvSelectSure);
    }
    // Turns the numeric id into its resource name, in the form "package:id/name", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
