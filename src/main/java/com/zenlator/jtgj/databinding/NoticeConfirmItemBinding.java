/*
 * Binds notice_confirm_item, a LinearLayout root holding three required TextViews with the IDs
 * tv_bz, tv_xm and tv_zt. bind looks them up in that order. It either builds the instance or
 * throws, naming the first missing ID. inflate only supplies the root.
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

public final class NoticeConfirmItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBz;

  @NonNull
  public final TextView tvXm;

  @NonNull
  public final TextView tvZt;

  private NoticeConfirmItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBz,
      @NonNull TextView tvXm, @NonNull TextView tvZt) {
    this.rootView = rootView;
    this.tvBz = tvBz;
    this.tvXm = tvXm;
    this.tvZt = tvZt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeConfirmItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeConfirmItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notice_confirm_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeConfirmItemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, a missing tv_xm produces a message naming tv_xm,
    // and tv_zt is then never checked.
    missingId: {
      id = R.id.tv_bz;
      TextView tvBz = rootView.findViewById(id);
      if (tvBz == null) {
        break missingId;
      }

      id = R.id.tv_xm;
      TextView tvXm = rootView.findViewById(id);
      if (tvXm == null) {
        break missingId;
      }

      id = R.id.tv_zt;
      TextView tvZt = rootView.findViewById(id);
      if (tvZt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. Any other root type throws ClassCastException here.
      return new NoticeConfirmItemBinding((LinearLayout) rootView, tvBz, tvXm, tvZt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
