/*
 * Wraps the ruleinadd_helpmanage_person_item layout, which has a LinearLayout root holding an
 * ImageView and a TextView, in an object with typed final references to those views. The inflate
 * overloads create the tree and hand it to bind. bind finds each child by id, casts it, and throws
 * if one is absent. It also accepts a root inflated elsewhere.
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

public final class RuleinaddHelpmanagePersonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Refers to the same view as rootView, because bind obtains it by casting the root.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView tvName;

  private RuleinaddHelpmanagePersonItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout itemLayout, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.itemLayout = itemLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RuleinaddHelpmanagePersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RuleinaddHelpmanagePersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here. Attaching happens separately, and
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.ruleinadd_helpmanage_person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RuleinaddHelpmanagePersonItemBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so a failed lookup of iv_icon or tv_name is named in the exception
    // thrown below.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException before tv_name is
      // looked up.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new RuleinaddHelpmanagePersonItemBinding((LinearLayout) rootView, ivIcon, itemLayout,
          tvName);
    }
    // Turns the numeric id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
