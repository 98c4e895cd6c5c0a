/*
 * Wraps the activity_a_map_location_show layout, exposing its root plus one MapView, one ImageView
 * and two TextViews as final fields. inflate builds the view tree and delegates to bind. bind
 * resolves the four ids one by one and creates the object only if all are present; the first
 * absent id ends in a NullPointerException naming that resource.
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
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.zenlator.jtgj.R;

public final class ActivityAMapLocationShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MapView amap;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvSend;

  private ActivityAMapLocationShowBinding(@NonNull RelativeLayout rootView,
      @NonNull MapView amap, @NonNull ImageView ivBack, @NonNull TextView tvAddress,
      @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.amap = amap;
    this.ivBack = ivBack;
    this.tvAddress = tvAddress;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAMapLocationShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAMapLocationShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added to parent by hand, and
    // parent must then not be null.
    View root = inflater.inflate(R.layout.activity_a_map_location_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAMapLocationShowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching. For example, if tv_address is absent, the break
    // happens with id set to R.id.tv_address, and that name appears in the exception.
    missingId: {
      id = R.id.amap;
      MapView amap = rootView.findViewById(id);
      if (amap == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // Casts the root, so the layout must have a RelativeLayout at its top.
      return new ActivityAMapLocationShowBinding((RelativeLayout) rootView, amap, ivBack,
          tvAddress, tvSend);
    }
    // Converts the remembered id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
