/*
 * Gives typed access to the views of the contacts_item resource. The root LinearLayout is exposed
 * both through getRoot and as the container field. inflate creates the tree and delegates to bind.
 * bind casts the root, then looks up the image and three text views by ID, throwing with the name
 * of the first one that is absent.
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

public final class ContactsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView letter;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  private ContactsItemBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
      @NonNull ImageView iv, @NonNull TextView letter, @NonNull TextView name,
      @NonNull TextView phone) {
    this.root = root;
    this.container = container;
    this.iv = iv;
    this.letter = letter;
    this.name = name;
    this.phone = phone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached, with the parent used only for layout params. The explicit addView
    // below attaches the view when requested and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.contacts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsItemBinding bind(@NonNull View rootView) {
    // The root view itself serves as the container.
    LinearLayout container = (LinearLayout) rootView;

    // Because container is taken by casting rather than by lookup, it can never be the missing
    // view. Only iv, letter, name and phone can cause a break.
    int id;
    missingId: {
      // id is set before each lookup, so a break reports the exact view that failed. For example,
      // a missing letter leaves id as R.id.letter, and name and phone are never searched.
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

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

      // The root is passed twice, so getRoot() and container refer to the same LinearLayout.
      return new ContactsItemBinding((LinearLayout) rootView, container, iv, letter, name, phone);
    }
    // getResourceName turns the failed id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
