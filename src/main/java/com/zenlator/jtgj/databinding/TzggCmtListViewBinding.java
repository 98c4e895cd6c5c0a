/*
 * Binds a list item whose root is a RelativeLayout with two ImageViews (ivCmt, ivHead) and four
 * TextViews (tvCmt, tvContent, tvTime, tvXm). The inflate overloads inflate
 * R.layout.tzgg_cmt_list_view and pass the view to bind. bind checks all six children in a fixed
 * order and throws on the first missing one, so a holder it returns has every field set. The root
 * is cast only after every child has been found.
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

import com.zenlator.jtgj.R;

public final class TzggCmtListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCmt;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvCmt;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvXm;

  private TzggCmtListViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCmt,
      @NonNull ImageView ivHead, @NonNull TextView tvCmt, @NonNull TextView tvContent,
      @NonNull TextView tvTime, @NonNull TextView tvXm) {
    this.rootView = rootView;
    this.ivCmt = ivCmt;
    this.ivHead = ivHead;
    this.tvCmt = tvCmt;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvXm = tvXm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TzggCmtListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TzggCmtListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here; the view is added to it only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.tzgg_cmt_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TzggCmtListViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the order iv_cmt, iv_head, tv_cmt, tv_content, tv_time, tv_xm. A layout
      // lacking both tv_cmt and tv_xm therefore yields an error naming tv_cmt only.
      id = R.id.iv_cmt;
      ImageView ivCmt = (ImageView) rootView.findViewById(id);
      if (ivCmt == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = (ImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_cmt;
      TextView tvCmt = (TextView) rootView.findViewById(id);
      if (tvCmt == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_xm;
      TextView tvXm = (TextView) rootView.findViewById(id);
      if (tvXm == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all six lookups, so a wrong root type surfaces as
      // ClassCastException only when every child exists.
      return new TzggCmtListViewBinding((RelativeLayout) rootView, ivCmt, ivHead, tvCmt, tvContent,
          tvTime, tvXm);
    }
    // id keeps the value of the failed lookup, which getResourceName turns into the full
    // package:id/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
