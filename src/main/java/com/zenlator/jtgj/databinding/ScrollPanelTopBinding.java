/*
 * Binds the scroll_panel_top layout, a LinearLayout root with two TextViews, tv_date and tv_week.
 * inflate builds the tree and hands it to bind. bind looks up both children in order and throws
 * naming the first one absent.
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

public final class ScrollPanelTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from R.id.tv_date in bind.
   */
  @NonNull
  public final TextView tvDate;

  /**
   * Resolved from R.id.tv_week, which is checked only after tv_date is found.
   */
  @NonNull
  public final TextView tvWeek;

  private ScrollPanelTopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPanelTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollPanelTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here. Attaching is the separate addView step below.
    View root = inflater.inflate(R.layout.scroll_panel_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollPanelTopBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup, so if both children are missing, only tv_date is
    // reported, because it is checked first.
    int id;
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = (TextView) rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = (TextView) rootView.findViewById(id);
      if (tvWeek == null) {
        break missingId;
      }

      // Both children are known to be non-null here. Only the root cast can still fail, with
      // ClassCastException.
      return new ScrollPanelTopBinding((LinearLayout) rootView, tvDate, tvWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
