/*
 * Binds the contacts_spinner layout: a LinearLayout root holding one ExpandableListView, both
 * handed to callers as typed references. Both inflate overloads end in bind, which does the single
 * ID lookup.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ContactsSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView contactsSpinnerElv;

  private ContactsSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView contactsSpinnerElv) {
    this.rootView = rootView;
    this.contactsSpinnerElv = contactsSpinnerElv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated view comes back rather than the parent. The parent
    // only supplies layout parameters, and the view is added by hand below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.contacts_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsSpinnerBinding bind(@NonNull View rootView) {
    int id;
    // A missing list breaks out of this block with its ID and reaches the throw. The cast below
    // throws ClassCastException if the root is not a LinearLayout.
    missingId: {
      ExpandableListView contactsSpinnerElv = rootView.findViewById(R.id.contacts_spinner_elv);
      if (contactsSpinnerElv == null) {
        id = R.id.contacts_spinner_elv;
        break missingId;
      }
      return new ContactsSpinnerBinding((LinearLayout) rootView, contactsSpinnerElv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
