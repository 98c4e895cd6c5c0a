/*
 * Binds the select_attendance_person_item layout, a LinearLayout root holding a CheckBox, an
 * ImageView and four TextViews. The inflate overloads build the tree and pass it to bind. bind
 * resolves six ids in a fixed order and throws naming the first one missing. Several fields are
 * named differently from their ids, so the layout's XML has to be matched through bind.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class SelectAttendancePersonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.bm.
   */
  @NonNull
  public final TextView bmView;

  /**
   * Looked up by R.id.cb_box and cast to CheckBox, so a different widget type under that id throws
   * ClassCastException.
   */
  @NonNull
  public final CheckBox checkBox;

  /**
   * Same object as rootView, taken from the root cast rather than an id lookup.
   */
  @NonNull
  public final LinearLayout itemLayout;

  /**
   * Looked up by R.id.iv.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView letter;

  /**
   * Looked up by R.id.name, not by an id called tv_name.
   */
  @NonNull
  public final TextView tvName;

  /**
   * Looked up by R.id.phone.
   */
  @NonNull
  public final TextView tvPhone;

  private SelectAttendancePersonItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bmView, @NonNull CheckBox checkBox, @NonNull LinearLayout itemLayout,
      @NonNull ImageView imageView, @NonNull TextView letter, @NonNull TextView tvName,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.bmView = bmView;
    this.checkBox = checkBox;
    this.itemLayout = itemLayout;
    this.imageView = imageView;
    this.letter = letter;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAttendancePersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectAttendancePersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies LayoutParams. Attaching needs attachToParent set to true and
    // a non-null parent.
    View root = inflater.inflate(R.layout.select_attendance_person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAttendancePersonItemBinding bind(@NonNull View rootView) {
    // Tracks the latest id tried. The order is bm, cb_box, iv, letter, name, phone, so with both
    // iv and phone missing, only iv is reported.
    int id;
    missingId: {
      id = R.id.bm;
      TextView bmView = (TextView) rootView.findViewById(id);
      if (bmView == null) {
        break missingId;
      }

      id = R.id.cb_box;
      CheckBox checkBox = (CheckBox) rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      // Placed between lookups but never fails by absence. A non-LinearLayout root throws
      // ClassCastException at this point instead.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.iv;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.letter;
      TextView letter = (TextView) rootView.findViewById(id);
      if (letter == null) {
        break missingId;
      }

      id = R.id.name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView tvPhone = (TextView) rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      return new SelectAttendancePersonItemBinding((LinearLayout) rootView, bmView, checkBox,
          itemLayout, imageView, letter, tvName, tvPhone);
    }
    // Turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
