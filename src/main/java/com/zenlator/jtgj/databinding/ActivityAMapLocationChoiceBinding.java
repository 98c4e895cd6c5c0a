/*
 * Holds typed references to the MapView, the ImageView and the two TextViews of the
 * activity_a_map_location_choice layout. inflate creates the layout and hands it to bind. bind
 * looks up each view by id and returns a binding only when all four are found; otherwise it throws
 * with the name of the first missing id.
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

/**
 *
 * 选择位置页面
 */
public final class ActivityAMapLocationChoiceBinding implements ViewBinding {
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

  /**
   * Private, so instances come only from bind, and every field is non-null once an object exists.
   */
  private ActivityAMapLocationChoiceBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityAMapLocationChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAMapLocationChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; that is done below, so the returned root is always the
    // layout itself. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_a_map_location_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAMapLocationChoiceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves id naming the view that
    // was not found. The order is amap, iv_back, tv_address, tv_send, and the first miss ends the
    // search.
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

      // The layout's root must be a RelativeLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ActivityAMapLocationChoiceBinding((RelativeLayout) rootView, amap, ivBack,
          tvAddress, tvSend);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
