/*
 * Gives typed access to a location list row: a LinearLayout root, also used as the container
 * field, holding a selection image and POI title and address texts. bind finds the three children
 * by id and reuses the root for container. It builds the holder only when all lookups succeed.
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

public final class AttendanceLocationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPoiSelect;

  /**
   * Refers to the same view as rootView; bind assigns it from the root rather than by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvPoiAddress;

  @NonNull
  public final TextView tvPoiTitle;

  private AttendanceLocationItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPoiSelect, @NonNull LinearLayout container,
      @NonNull TextView tvPoiAddress, @NonNull TextView tvPoiTitle) {
    this.rootView = rootView;
    this.ivPoiSelect = ivPoiSelect;
    this.container = container;
    this.tvPoiAddress = tvPoiAddress;
    this.tvPoiTitle = tvPoiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the row itself. Attaching happens by hand below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.attendance_location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceLocationItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // The order is iv_poiSelect, tv_poiAddress, tv_poiTitle. If tv_poiAddress is missing, id names
    // it in the error and tv_poiTitle is never searched.
    missingId: {
      id = R.id.iv_poiSelect;
      ImageView ivPoiSelect = rootView.findViewById(id);
      if (ivPoiSelect == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout fails here
      // with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_poiAddress;
      TextView tvPoiAddress = rootView.findViewById(id);
      if (tvPoiAddress == null) {
        break missingId;
      }

      id = R.id.tv_poiTitle;
      TextView tvPoiTitle = rootView.findViewById(id);
      if (tvPoiTitle == null) {
        break missingId;
      }

      return new AttendanceLocationItemBinding((LinearLayout) rootView, ivPoiSelect, container,
          tvPoiAddress, tvPoiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
