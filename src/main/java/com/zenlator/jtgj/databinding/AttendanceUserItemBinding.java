/*
 * Binds the attendance_user_item layout: a LinearLayout root, two ImageViews and four TextViews
 * for one user's row. inflate builds the tree and passes it to bind, which finds the children by
 * ID in field order. bind takes llTitle to be the root itself rather than a looked-up child. It
 * throws with the name of the first child absent, so a returned binding has every field set.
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

public final class AttendanceUserItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bm;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView head;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView letter;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  private AttendanceUserItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bm,
      @NonNull ImageView check, @NonNull ImageView head, @NonNull LinearLayout llTitle,
      @NonNull TextView letter, @NonNull TextView name, @NonNull TextView phone) {
    this.rootView = rootView;
    this.bm = bm;
    this.check = check;
    this.head = head;
    this.llTitle = llTitle;
    this.letter = letter;
    this.name = name;
    this.phone = phone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; addView below attaches the root
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.attendance_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceUserItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID to the error below.
    int id;
    // The lookup order is bm, check, head, letter, name, phone; the first null ends the block with
    // id set to that view's ID.
    missingId: {
      id = R.id.bm;
      TextView bm = rootView.findViewById(id);
      if (bm == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      // llTitle is not found by ID: it is the root itself, so it always exists and needs no check,
      // and it is the same object getRoot() returns.
      LinearLayout llTitle = (LinearLayout) rootView;

      id = R.id.letter;
      TextView letter = rootView.findViewById(id);
      if (letter == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      // rootView and llTitle both hold the root, so a change made through either affects the same
      // view.
      return new AttendanceUserItemBinding((LinearLayout) rootView, bm, check, head, llTitle,
          letter, name, phone);
    }
    // getResourceName turns the ID into a package:type/entry string, so the message names the
    // view, for example one ending in id/letter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
