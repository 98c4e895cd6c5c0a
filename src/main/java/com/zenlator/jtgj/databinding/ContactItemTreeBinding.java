/*
 * Gives typed access to the check box, content text and disclosure image of the contact_item_tree
 * resource, whose root is a RelativeLayout. inflate creates the tree and delegates to bind. bind
 * finds the three views by ID in order and throws, naming the first ID it cannot find.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ContactItemTreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView disclosureImg;

  private ContactItemTreeBinding(@NonNull RelativeLayout root, @NonNull CheckBox checkBox,
      @NonNull TextView contentText, @NonNull ImageView disclosureImg) {
    this.root = root;
    this.checkBox = checkBox;
    this.contentText = contentText;
    this.disclosureImg = disclosureImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactItemTreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached. The parent is used only for layout params, and attachment is
    // done below when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_item_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemTreeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was not found.
    // For example, a missing contentText leaves id as R.id.contentText, and disclosureImg is never
    // looked up.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.disclosureImg;
      ImageView disclosureImg = rootView.findViewById(id);
      if (disclosureImg == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout rather than LinearLayout, so binding a tree whose root
      // is any other type throws ClassCastException.
      return new ContactItemTreeBinding((RelativeLayout) rootView, checkBox, contentText,
          disclosureImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
