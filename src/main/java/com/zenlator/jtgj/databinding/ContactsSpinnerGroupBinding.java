/*
 * Binds the contacts_spinner_group layout: a LinearLayout root with a TextView and an ImageView.
 * bind looks both up in a fixed order and builds the binding only when both exist, so the public
 * fields are never null.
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

public final class ContactsSpinnerGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupText;

  @NonNull
  public final ImageView icon;

  private ContactsSpinnerGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView groupText,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.groupText = groupText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsSpinnerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsSpinnerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contacts_spinner_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsSpinnerGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run text first, then icon. If both are absent, only the text's ID is reported,
      // since the first miss breaks out.
      TextView groupText = rootView.findViewById(R.id.contacts_spinner_group);
      if (groupText == null) {
        id = R.id.contacts_spinner_group;
        break missingId;
      }
      // The iv_icon ID also appears in other layouts in this package; findViewById only searches
      // within this root, so the reuse causes no clash.
      ImageView icon = rootView.findViewById(R.id.iv_icon);
      if (icon == null) {
        id = R.id.iv_icon;
        break missingId;
      }
      return new ContactsSpinnerGroupBinding((LinearLayout) rootView, groupText, icon);
    }
    // Reached only through a break. getResourceName turns the integer ID into a readable name, and
    // throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
