/*
 * Binds month_item, a LinearLayout root with one required TextView. The root is exposed twice,
 * through getRoot and through the public layout field, and bind sets both to the same object.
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

public final class MonthItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView, since bind passes the cast root for both constructor parameters.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvMonthName;

  private MonthItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView tvMonthName) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvMonthName = tvMonthName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.month_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthItemBinding bind(@NonNull View rootView) {
    // Casting before any lookup means a root that is not a LinearLayout fails with
    // ClassCastException before tv_monthName is searched for.
    LinearLayout layout = (LinearLayout) rootView;

    int id;
    // There is only one lookup. When tv_monthName is absent, id still holds its ID as the block
    // exits, and the exception names it.
    missingId: {
      id = R.id.tv_monthName;
      TextView tvMonthName = rootView.findViewById(id);
      if (tvMonthName == null) {
        break missingId;
      }

      return new MonthItemBinding((LinearLayout) rootView, layout, tvMonthName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
