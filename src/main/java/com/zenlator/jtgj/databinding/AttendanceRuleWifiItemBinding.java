/*
 * Binds the attendance_rule_wifi_item layout, a LinearLayout root with two TextViews for a
 * network's BSSID and name. inflate builds the tree and delegates to bind. bind treats the root
 * itself as the public container and finds the two TextViews by ID. It throws with the resource
 * name of the first one it cannot find.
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

public final class AttendanceRuleWifiItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvBssid;

  @NonNull
  public final TextView tvName;

  private AttendanceRuleWifiItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvBssid, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.container = container;
    this.tvBssid = tvBssid;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceRuleWifiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceRuleWifiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the root is added to it after
    // inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.attendance_rule_wifi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceRuleWifiItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException rather than the missing-view error.
    LinearLayout container = (LinearLayout) rootView;

    // A missing required view breaks out with its ID to the error below.
    int id;
    // BSSID is checked before name; if only tv_name is missing, id is left at R.id.tv_name when
    // the block exits.
    missingId: {
      id = R.id.tv_bssid;
      TextView tvBssid = rootView.findViewById(id);
      if (tvBssid == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // rootView and container are the same object here, so changes made through either affect one
      // view.
      return new AttendanceRuleWifiItemBinding((LinearLayout) rootView, container, tvBssid,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
