/*
 * Wraps an inflated layout whose root is a RelativeLayout and holds seven of its descendants,
 * including a SideLetterBar, as typed final fields. Inflation always ends in bind, which resolves
 * the views in a fixed order and builds the binding only when every one is present. The first
 * absent id aborts with a NullPointerException naming it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.SideLetterBar;

/**
 * Instances come only from bind, since the constructor is private and both inflate methods
 * delegate to it.
 */
public final class ActivitySelectGroupPersonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView letterOverlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final SideLetterBar sideBar;

  @NonNull
  public final TextView tvQueding;

  @NonNull
  public final TextView tvTitle;

  private ActivitySelectGroupPersonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView letterOverlay,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relTitle,
      @NonNull SideLetterBar sideBar, @NonNull TextView tvQueding, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.letterOverlay = letterOverlay;
    this.recyclerView = recyclerView;
    this.relTitle = relTitle;
    this.sideBar = sideBar;
    this.tvQueding = tvQueding;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectGroupPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so layout
    // attributes set on the root in XML are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectGroupPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_group_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectGroupPersonBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; on the first missing one, id names it.
    int id;
    // Lookups run in the order written, so if both iv_back and tv_title were missing, the message
    // would name iv_back, the first one checked.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.letter_overlay;
      TextView letterOverlay = (TextView) rootView.findViewById(id);
      if (letterOverlay == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rel_title;
      RelativeLayout relTitle = (RelativeLayout) rootView.findViewById(id);
      if (relTitle == null) {
        break missingId;
      }

      id = R.id.side_bar;
      // The cast to SideLetterBar fails with ClassCastException rather than the missing-view error
      // if the view under side_bar has another type.
      SideLetterBar sideBar = (SideLetterBar) rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_queding;
      TextView tvQueding = (TextView) rootView.findViewById(id);
      if (tvQueding == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivitySelectGroupPersonBinding((RelativeLayout) rootView, ivBack, letterOverlay,
          recyclerView, relTitle, sideBar, tvQueding, tvTitle);
    }
    // Runs only after a break, so id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
