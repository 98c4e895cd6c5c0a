/*
 * Wraps the record_out_item layout, whose root must be a LinearLayout, in an object holding typed
 * references to an image, four text views and a plain view, so callers avoid repeated lookups.
 * Both inflate overloads build the view tree and pass it to bind. bind resolves every child by id
 * and is the only path to the private constructor. bind can also be called on a root inflated
 * elsewhere, such as a recycled row. An instance keeps nothing but these final references, so it
 * is only as valid as the tree it was built from.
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

public final class RecordOutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPic;

  /**
   * Same object as rootView: bind takes it by casting the root, not by a child lookup, so no id
   * check guards it.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOutTime;

  @NonNull
  public final TextView tvPoi;

  @NonNull
  public final View viewMiddle;

  private RecordOutItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPic,
      @NonNull LinearLayout itemLayout, @NonNull TextView tvMark, @NonNull TextView tvName,
      @NonNull TextView tvOutTime, @NonNull TextView tvPoi, @NonNull View viewMiddle) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.itemLayout = itemLayout;
    this.tvMark = tvMark;
    this.tvName = tvName;
    this.tvOutTime = tvOutTime;
    this.tvPoi = tvPoi;
    this.viewMiddle = viewMiddle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordOutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the view detached, and the root's layout_ attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordOutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand lets a non-null parent still
    // supply LayoutParams. Passing attachToParent as true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.record_out_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordOutItemBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the code after the labeled block reports exactly the
    // view that came back null. Lookups run in a fixed order, so only the first missing view is
    // named.
    int id;
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = (ImageView) rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // If the layout's root is not a LinearLayout, this cast throws ClassCastException rather
      // than the missing-id exception.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.tv_mark;
      TextView tvMark = (TextView) rootView.findViewById(id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_outTime;
      TextView tvOutTime = (TextView) rootView.findViewById(id);
      if (tvOutTime == null) {
        break missingId;
      }

      id = R.id.tv_poi;
      TextView tvPoi = (TextView) rootView.findViewById(id);
      if (tvPoi == null) {
        break missingId;
      }

      id = R.id.viewMiddle;
      View viewMiddle = rootView.findViewById(id);
      if (viewMiddle == null) {
        break missingId;
      }

      return new RecordOutItemBinding((LinearLayout) rootView, ivPic, itemLayout, tvMark, tvName,
          tvOutTime, tvPoi, viewMiddle);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_mark is reported as
    // <package>:id/tv_mark in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
