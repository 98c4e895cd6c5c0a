/*
 * Binds the location share window layout, a ConstraintLayout root holding a BubbleImageView under
 * badge and a TextView under title. inflate creates the tree and always hands it to bind, which
 * resolves both children and throws if either is absent.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.BubbleImageView;

public final class LocationShareWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as the project's BubbleImageView, so the view under the badge ID must be of that class.
   */
  @NonNull
  public final BubbleImageView badge;

  @NonNull
  public final TextView title;

  private LocationShareWindowBinding(@NonNull ConstraintLayout root,
      @NonNull BubbleImageView badge, @NonNull TextView title) {
    this.root = root;
    this.badge = badge;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LocationShareWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationShareWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.location_share_window, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationShareWindowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.badge;
      // A view of another class under badge fails with ClassCastException on this assignment.
      BubbleImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new LocationShareWindowBinding((ConstraintLayout) rootView, badge, title);
    }
    // id holds the ID of the missing view, badge or title, and the message reports its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
