/*
 * Gives typed access to the welcome screen's views: a ConstraintLayout root holding an
 * advertisement frame, an image and a count text. Both inflate overloads end in bind, which finds
 * each child by id under the root. bind builds the holder only once all three exist, so a holder
 * is never partly filled, and getRoot hands back the top view for display.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAdvertisement;

  @NonNull
  public final ImageView ivAdvertisement;

  @NonNull
  public final TextView tvAdCount;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAdvertisement, @NonNull ImageView ivAdvertisement,
      @NonNull TextView tvAdCount) {
    this.rootView = rootView;
    this.flAdvertisement = flAdvertisement;
    this.ivAdvertisement = ivAdvertisement;
    this.tvAdCount = tvAdCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout's own root is returned rather than the parent,
    // while passing parent still gives the root matching layout params. Attaching is done by hand
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Ids are tried in the order fl_advertisement, iv_advertisement, tv_adCount. If
    // iv_advertisement is absent, id already holds that id when the block is left, so the message
    // names it and tv_adCount is never searched.
    missingId: {
      id = R.id.fl_advertisement;
      FrameLayout flAdvertisement = rootView.findViewById(id);
      if (flAdvertisement == null) {
        break missingId;
      }

      id = R.id.iv_advertisement;
      ImageView ivAdvertisement = rootView.findViewById(id);
      if (ivAdvertisement == null) {
        break missingId;
      }

      id = R.id.tv_adCount;
      TextView tvAdCount = rootView.findViewById(id);
      if (tvAdCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // all three children were found.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, flAdvertisement,
          ivAdvertisement, tvAdCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
