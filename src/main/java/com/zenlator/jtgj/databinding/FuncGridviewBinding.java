/*
 * Binds the func_gridview layout, whose root is itself a GridView with no child views looked up.
 * bind only checks and casts the root.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class FuncGridviewBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  private FuncGridviewBinding(@NonNull GridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static FuncGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FuncGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned unattached so it can be cast in bind. If attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.func_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FuncGridviewBinding bind(@NonNull View rootView) {
    // With no children to search, this explicit check is the only null guard. A root that is not a
    // GridView still fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FuncGridviewBinding((GridView) rootView);
  }
}
