/*
 * Holds only the root ConstraintLayout of the activity_main_a layout, since no child views are
 * exposed. Both inflate overloads route into bind, which checks for a null root and then casts it.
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

public final class ActivityMainABinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMainABinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing here; the branch below adds the view when asked.
    View root = inflater.inflate(R.layout.activity_main_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainABinding bind(@NonNull View rootView) {
    // With no child lookup that could fail first, a null root is caught explicitly here; a
    // non-null root of another type fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityMainABinding((ConstraintLayout) rootView);
  }
}
