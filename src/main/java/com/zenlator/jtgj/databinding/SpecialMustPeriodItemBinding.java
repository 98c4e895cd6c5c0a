/*
 * Wraps a layout whose root is a LinearLayout holding three TextViews (tvDate, tvReason, tvTime)
 * in a holder with typed fields. Both inflate overloads inflate R.layout.special_must_period_item
 * and hand the result to bind. bind resolves every child by id and throws if any is absent, so a
 * holder it returns has all fields set. The layout field and getRoot refer to the same root view
 * object.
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

public final class SpecialMustPeriodItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvTime;

  private SpecialMustPeriodItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView tvDate, @NonNull TextView tvReason, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvDate = tvDate;
    this.tvReason = tvReason;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialMustPeriodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialMustPeriodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attach set to false lets it build layout params from
    // that parent without adding the view. The addView below attaches the view only on request, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.special_must_period_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialMustPeriodItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-view error. This same object is stored as both
      // rootView and layout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_date;
      TextView tvDate = (TextView) rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = (TextView) rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new SpecialMustPeriodItemBinding((LinearLayout) rootView, layout, tvDate, tvReason,
          tvTime);
    }
    // id still holds the last id tried. If tv_date and tv_reason resolve but tv_time does not, the
    // message ends with the full resource name of tv_time, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
