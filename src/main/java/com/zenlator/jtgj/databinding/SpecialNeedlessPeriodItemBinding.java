/*
 * Wraps a LinearLayout-rooted row holding two TextViews, tvDate and tvReason, in a holder with
 * typed fields. Both inflate overloads inflate R.layout.special_needless_period_item and pass the
 * view to bind, which looks up each child by id and throws on the first one missing. The layout
 * field is the root view itself, the same object getRoot returns.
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

public final class SpecialNeedlessPeriodItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvReason;

  private SpecialNeedlessPeriodItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView tvDate, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvDate = tvDate;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialNeedlessPeriodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialNeedlessPeriodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params here; attaching happens in the addView step,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.special_needless_period_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialNeedlessPeriodItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before the child lookups, so a root of another type fails with
      // ClassCastException before any id is checked.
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

      return new SpecialNeedlessPeriodItemBinding((LinearLayout) rootView, layout, tvDate,
          tvReason);
    }
    // Only the first missing id is reported: with both children absent, the message names tv_date,
    // because its check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
