/*
 * Binds the multiple-contact layout, exposing its select-all check box, back image, list view and
 * three text views as typed public fields. The inflate overloads build the view tree and pass it
 * to bind, which looks up every child in a fixed order. It either returns a binding holding all
 * six views or throws an exception naming the first id it could not find. Fields are final and
 * assigned only in the private constructor.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivityMultipleContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox selectAllBox;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ListView contactList;

  @NonNull
  public final TextView filterView;

  @NonNull
  public final TextView multipleView;

  @NonNull
  public final TextView titleView;

  private ActivityMultipleContactBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox selectAllBox, @NonNull ImageView backButton,
      @NonNull ListView contactList, @NonNull TextView filterView,
      @NonNull TextView multipleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.selectAllBox = selectAllBox;
    this.backButton = backButton;
    this.contactList = contactList;
    this.filterView = filterView;
    this.multipleView = multipleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means no container generates layout params for the root and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so a caller asking for attachment gets the view
    // added exactly once by addView below.
    View root = inflater.inflate(R.layout.activity_multiple_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleContactBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    // findViewById searches the root and its descendants; for example, a tree holding cb_all and
    // iv_back but not list_multiple fails on the third lookup, with list_multiple in the message.
    missingId: {
      id = R.id.cb_all;
      CheckBox selectAllBox = rootView.findViewById(id);
      if (selectAllBox == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.list_multiple;
      ListView contactList = rootView.findViewById(id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView filterView = rootView.findViewById(id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.tv_multiple;
      TextView multipleView = rootView.findViewById(id);
      if (multipleView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // All six lookups succeeded when this line is reached; the cast requires the root itself to
      // be a LinearLayout.
      return new ActivityMultipleContactBinding((LinearLayout) rootView, selectAllBox, backButton,
          contactList, filterView, multipleView, titleView);
    }
    // Reached only through a break, because the successful path returns inside the block; id still
    // holds the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
