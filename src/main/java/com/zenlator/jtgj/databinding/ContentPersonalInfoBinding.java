/*
 * Binds content_personal_info, a layout exposed only through its ConstraintLayout root. No child
 * views are looked up, so bind just checks and casts the root.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ContentPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentPersonalInfoBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed when attachToParent is false; the root's layout parameters are then
    // not resolved against any parent.
    View root = inflater.inflate(R.layout.content_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPersonalInfoBinding bind(@NonNull View rootView) {
    // With no child lookups, the only checks are this null test and the cast below, which throws
    // ClassCastException if the root is some other view type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentPersonalInfoBinding((ConstraintLayout) rootView);
  }
}
