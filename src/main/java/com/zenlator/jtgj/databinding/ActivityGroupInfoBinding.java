/*
 * Binds a LinearLayout-rooted layout to typed references for a GridView, a LinearLayout, an
 * ImageView and two TextViews. Inflation and bind follow one path: inflate the layout, find each
 * of the five views by id, then construct the binding. A binding either holds every view or is
 * never returned.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivityGroupInfoBinding implements ViewBinding {
  /**
   * Private root exposed through getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView groupMemberGrid;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llGroupFile;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only by bind after all five lookups have returned non-null views.
   */
  private ActivityGroupInfoBinding(@NonNull LinearLayout rootView,
      @NonNull GridView groupMemberGrid, @NonNull TextView groupName, @NonNull ImageView ivBack,
      @NonNull LinearLayout llGroupFile, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.groupMemberGrid = groupMemberGrid;
    this.groupName = groupName;
    this.ivBack = ivBack;
    this.llGroupFile = llGroupFile;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching is left to the explicit addView so
    // that bind gets the inflated root.
    View root = inflater.inflate(R.layout.activity_group_info, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed check breaks out with id still naming that lookup, and the return is skipped.
    missingId: {
      id = R.id.group_member_grid;
      // The element with this id must be a GridView or a subclass; a different view class fails
      // the cast.
      GridView groupMemberGrid = (GridView) rootView.findViewById(id);
      if (groupMemberGrid == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = (TextView) rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_group_file;
      LinearLayout llGroupFile = (LinearLayout) rootView.findViewById(id);
      if (llGroupFile == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityGroupInfoBinding((LinearLayout) rootView, groupMemberGrid, groupName,
          ivBack, llGroupFile, tvTitle);
    }
    // Names the missing view by its resource name, so the error points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
