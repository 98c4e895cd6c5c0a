/*
 * Binds the check box and item text of the contact_update_item resource together with its
 * LinearLayout root. inflate creates the tree and calls bind. bind finds the two views by ID in
 * order and throws, naming the first ID it cannot resolve.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ContactUpdateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView tvItemContent;

  private ContactUpdateItemBinding(@NonNull LinearLayout root, @NonNull CheckBox checkBox,
      @NonNull TextView tvItemContent) {
    this.root = root;
    this.checkBox = checkBox;
    this.tvItemContent = tvItemContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactUpdateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUpdateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with the parent used only for layout params. It is attached
    // just below only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_update_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUpdateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box lives under the resource ID cb, but the field that holds it is named
      // checkBox.
      id = R.id.cb;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tv_item_content;
      TextView tvItemContent = rootView.findViewById(id);
      if (tvItemContent == null) {
        break missingId;
      }

      // This line is reached only if both cb and tv_item_content were found. A root that is not a
      // LinearLayout makes the cast throw ClassCastException.
      return new ContactUpdateItemBinding((LinearLayout) rootView, checkBox, tvItemContent);
    }
    // id holds whichever of the two lookups failed. getResourceName gives its package:id/entry
    // form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
