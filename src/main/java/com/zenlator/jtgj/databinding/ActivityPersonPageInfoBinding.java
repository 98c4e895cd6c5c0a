/*
 * Holds typed references to the views of the activity_person_page_info layout: a LinearLayout root
 * with two ImageViews and eight TextViews. Both inflate overloads build the view tree from the
 * layout resource and pass its root to bind. bind looks up each required child by id and either
 * builds the holder or throws, naming the first id it could not find. Callers then read the public
 * final fields directly; nothing here reassigns them after construction.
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

public final class ActivityPersonPageInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvBm;

  @NonNull
  public final TextView tvBz;

  @NonNull
  public final TextView tvJtmc;

  @NonNull
  public final TextView tvQy;

  @NonNull
  public final TextView tvSjhm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvXm;

  @NonNull
  public final TextView tvZw;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private ActivityPersonPageInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivHead, @NonNull TextView tvBm, @NonNull TextView tvBz,
      @NonNull TextView tvJtmc, @NonNull TextView tvQy, @NonNull TextView tvSjhm,
      @NonNull TextView tvTitle, @NonNull TextView tvXm, @NonNull TextView tvZw) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.tvBm = tvBm;
    this.tvBz = tvBz;
    this.tvJtmc = tvJtmc;
    this.tvQy = tvQy;
    this.tvSjhm = tvSjhm;
    this.tvTitle = tvTitle;
    this.tvXm = tvXm;
    this.tvZw = tvZw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonPageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonPageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the layout root, and bind needs the root. Passing parent still
    // gives the root layout params that suit that parent.
    View root = inflater.inflate(R.layout.activity_person_page_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonPageInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and the first null breaks out while id still holds the missing
    // one. For example, if iv_back is found but iv_head is not, id is R.id.iv_head and the message
    // ends with a name of the form package:id/iv_head.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_bm;
      TextView tvBm = rootView.findViewById(id);
      if (tvBm == null) {
        break missingId;
      }

      id = R.id.tv_bz;
      TextView tvBz = rootView.findViewById(id);
      if (tvBz == null) {
        break missingId;
      }

      id = R.id.tv_jtmc;
      TextView tvJtmc = rootView.findViewById(id);
      if (tvJtmc == null) {
        break missingId;
      }

      id = R.id.tv_qy;
      TextView tvQy = rootView.findViewById(id);
      if (tvQy == null) {
        break missingId;
      }

      id = R.id.tv_sjhm;
      TextView tvSjhm = rootView.findViewById(id);
      if (tvSjhm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_xm;
      TextView tvXm = rootView.findViewById(id);
      if (tvXm == null) {
        break missingId;
      }

      id = R.id.tv_zw;
      TextView tvZw = rootView.findViewById(id);
      if (tvZw == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityPersonPageInfoBinding((LinearLayout) rootView, ivBack, ivHead, tvBm, tvBz,
          tvJtmc, tvQy, tvSjhm, tvTitle, tvXm, tvZw);
    }
    // Turns the numeric id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
