/*
 * Gives typed access to the eight child views of the contact_tree_item resource under a
 * LinearLayout root. One of them is a CircleImageView and one is a plain View. inflate creates the
 * tree and passes it to bind. bind looks up each ID in sequence, stops at the first that is absent
 * and throws with its name. Only when every lookup succeeds does it build the holder.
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
import com.zenlator.jtgj.view.CircleImageView;

public final class ContactTreeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CircleImageView elvChildIv;

  @NonNull
  public final TextView elvChildTvName;

  @NonNull
  public final TextView elvChildTvNumber;

  @NonNull
  public final ImageView imgbtnNav;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final TextView tvZw;

  @NonNull
  public final View vLine;

  private ContactTreeItemBinding(@NonNull LinearLayout root, @NonNull CircleImageView elvChildIv,
      @NonNull TextView elvChildTvName, @NonNull TextView elvChildTvNumber,
      @NonNull ImageView imgbtnNav, @NonNull ImageView ivCall, @NonNull ImageView ivFavorite,
      @NonNull TextView tvZw, @NonNull View vLine) {
    this.root = root;
    this.elvChildIv = elvChildIv;
    this.elvChildTvName = elvChildTvName;
    this.elvChildTvNumber = elvChildTvNumber;
    this.imgbtnNav = imgbtnNav;
    this.ivCall = ivCall;
    this.ivFavorite = ivFavorite;
    this.tvZw = tvZw;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactTreeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactTreeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater does not attach the view. The parent still
    // provides layout params, and attachment follows only when it is requested, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.contact_tree_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactTreeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field names drop the contacts_ prefix of the IDs, so elvChildIv is found under
      // contacts_elv_child_iv, and likewise for the name and number text views.
      id = R.id.contacts_elv_child_iv;
      CircleImageView elvChildIv = rootView.findViewById(id);
      if (elvChildIv == null) {
        break missingId;
      }

      id = R.id.contacts_elv_child_tv_name;
      TextView elvChildTvName = rootView.findViewById(id);
      if (elvChildTvName == null) {
        break missingId;
      }

      id = R.id.contacts_elv_child_tv_number;
      TextView elvChildTvNumber = rootView.findViewById(id);
      if (elvChildTvNumber == null) {
        break missingId;
      }

      id = R.id.imgbtn_nav;
      ImageView imgbtnNav = rootView.findViewById(id);
      if (imgbtnNav == null) {
        break missingId;
      }

      id = R.id.iv_call;
      ImageView ivCall = rootView.findViewById(id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = rootView.findViewById(id);
      if (ivFavorite == null) {
        break missingId;
      }

      // The remaining lookups follow the same pattern. id is updated first, so a break after any
      // of them reports that exact ID.
      id = R.id.tv_zw;
      TextView tvZw = rootView.findViewById(id);
      if (tvZw == null) {
        break missingId;
      }

      // v_line is held as a plain View, so any view type found under that ID satisfies this
      // lookup.
      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups are non-null. The root must be a
      // LinearLayout, otherwise the cast throws ClassCastException.
      return new ContactTreeItemBinding((LinearLayout) rootView, elvChildIv, elvChildTvName,
          elvChildTvNumber, imgbtnNav, ivCall, ivFavorite, tvZw, vLine);
    }
    // id still holds the ID of the failed lookup. getResourceName turns it into its
    // package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
