/*
 * Binds the attendance_rule_time_item layout, a LinearLayout root holding two TextViews for the
 * workday and the work time. inflate creates the tree and passes it to bind, which finds both
 * TextViews by ID. bind stops with an error naming the first one absent, so a returned binding
 * never has an empty field.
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

public final class AttendanceRuleTimeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWorkday;

  @NonNull
  public final TextView tvWorktime;

  private AttendanceRuleTimeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvWorkday, @NonNull TextView tvWorktime) {
    this.rootView = rootView;
    this.tvWorkday = tvWorkday;
    this.tvWorktime = tvWorktime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceRuleTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceRuleTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; addView below is the sole place
    // the root gets attached.
    View root = inflater.inflate(R.layout.attendance_rule_time_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceRuleTimeItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID to the error below.
    int id;
    // tv_workday is looked up first, so if neither TextView exists the message names tv_workday.
    missingId: {
      id = R.id.tv_workday;
      TextView tvWorkday = rootView.findViewById(id);
      if (tvWorkday == null) {
        break missingId;
      }

      id = R.id.tv_worktime;
      TextView tvWorktime = rootView.findViewById(id);
      if (tvWorktime == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws, even when both TextViews were found.
      return new AttendanceRuleTimeItemBinding((LinearLayout) rootView, tvWorkday, tvWorktime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
