/*
 * Binds the select_group_person_item layout, a LinearLayout root holding a CheckBox, an ImageView
 * and three TextViews. Both inflate overloads inflate the tree and hand it to bind. bind looks up
 * five ids in order, casts each to its widget type, and throws naming the first one absent.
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

public final class SelectGroupPersonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.cb_box. A view of another type there throws ClassCastException, not the
   * missing-id exception.
   */
  @NonNull
  public final CheckBox checkBox;

  /**
   * Refers to the same view as rootView.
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
   * Looked up by R.id.name.
   */
  @NonNull
  public final TextView tvName;

  /**
   * Looked up by R.id.phone.
   */
  @NonNull
  public final TextView tvPhone;

  private SelectGroupPersonItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout itemLayout, @NonNull ImageView imageView, @NonNull TextView letter,
      @NonNull TextView tvName, @NonNull TextView tvPhone) {
    this.rootView = rootView;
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
  public static SelectGroupPersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectGroupPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, and adds the view below only if asked. attachToParent set to true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.select_group_person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectGroupPersonItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup. The order is cb_box, iv, letter, name, phone, so the
    // earliest missing one is the one reported.
    int id;
    missingId: {
      id = R.id.cb_box;
      CheckBox checkBox = (CheckBox) rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      // Taken from the root itself. This cast is where a non-LinearLayout root fails.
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

      return new SelectGroupPersonItemBinding((LinearLayout) rootView, checkBox, itemLayout,
          imageView, letter, tvName, tvPhone);
    }
    // Reports the failed id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
