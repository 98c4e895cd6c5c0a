/*
 * Binds the attendance_wifi_item layout: a LinearLayout root with an ImageView, an inner
 * LinearLayout and two TextViews for a network's name and BSSID. inflate builds the tree and
 * delegates to bind, which finds the children by ID. bind uses the root itself as wifiContainer,
 * alongside the private rootView. It throws with the resource name of the first child absent.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class AttendanceWifiItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWifiSelect;

  @NonNull
  public final LinearLayout llConnectionStatus;

  @NonNull
  public final LinearLayout wifiContainer;

  @NonNull
  public final TextView tvWifiBSSID;

  @NonNull
  public final TextView tvWifiName;

  private AttendanceWifiItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWifiSelect, @NonNull LinearLayout llConnectionStatus,
      @NonNull LinearLayout wifiContainer, @NonNull TextView tvWifiBSSID,
      @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.ivWifiSelect = ivWifiSelect;
    this.llConnectionStatus = llConnectionStatus;
    this.wifiContainer = wifiContainer;
    this.tvWifiBSSID = tvWifiBSSID;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceWifiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceWifiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView below and happens
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_wifi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceWifiItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID to the error below.
    int id;
    // iv_wifiSelect, ll_connectionStatus, tv_wifiBSSID and tv_wifiName are checked in that order;
    // if the first two exist but the BSSID view does not, id ends at R.id.tv_wifiBSSID.
    missingId: {
      id = R.id.iv_wifiSelect;
      ImageView ivWifiSelect = rootView.findViewById(id);
      if (ivWifiSelect == null) {
        break missingId;
      }

      id = R.id.ll_connectionStatus;
      LinearLayout llConnectionStatus = rootView.findViewById(id);
      if (llConnectionStatus == null) {
        break missingId;
      }

      // wifiContainer is the root cast to LinearLayout rather than a found child; the cast throws
      // if the root is some other view type.
      LinearLayout wifiContainer = (LinearLayout) rootView;

      id = R.id.tv_wifiBSSID;
      TextView tvWifiBSSID = rootView.findViewById(id);
      if (tvWifiBSSID == null) {
        break missingId;
      }

      id = R.id.tv_wifiName;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as wifiContainer, so both fields
      // refer to one view.
      return new AttendanceWifiItemBinding((LinearLayout) rootView, ivWifiSelect, llConnectionStatus,
          wifiContainer, tvWifiBSSID, tvWifiName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
