/*
 * Binds the contacts_spinner_child layout, exposing its LinearLayout root and the child TextView
 * found by ID. inflate creates the view and passes it to bind, which either returns a filled
 * binding or throws.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ContactsSpinnerChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is named childText while its view ID is contacts_spinner_child; bind is where the
   * two are matched.
   */
  @NonNull
  public final TextView childText;

  private ContactsSpinnerChildBinding(@NonNull LinearLayout rootView,
      @NonNull TextView childText) {
    this.rootView = rootView;
    this.childText = childText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsSpinnerChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsSpinnerChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached manually below, so inflate returns the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.contacts_spinner_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsSpinnerChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and its descendants. A null result breaks to the throw,
      // which turns the ID into its resource name for the message.
      TextView childText = rootView.findViewById(R.id.contacts_spinner_child);
      if (childText == null) {
        id = R.id.contacts_spinner_child;
        break missingId;
      }
      return new ContactsSpinnerChildBinding((LinearLayout) rootView, childText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
