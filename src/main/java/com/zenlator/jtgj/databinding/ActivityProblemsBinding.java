/*
 * Gives typed access to the activity_problems layout: a LinearLayout root holding three
 * LinearLayouts and a TitleBar. inflate creates the tree and hands its root to bind, which finds
 * each view by id and throws on the first one that is absent, or else constructs the holder.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.TitleBar;

public final class ActivityProblemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llWfjsdx;

  @NonNull
  public final LinearLayout llZhmm;

  @NonNull
  public final LinearLayout llZzkf;

  /**
   * Declared as the project's TitleBar class, so the lookup throws ClassCastException if the view
   * with id title_bar is of a different class.
   */
  @NonNull
  public final TitleBar titleBar;

  private ActivityProblemsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llWfjsdx,
      @NonNull LinearLayout llZhmm, @NonNull LinearLayout llZzkf, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.llWfjsdx = llWfjsdx;
    this.llZhmm = llZhmm;
    this.llZzkf = llZzkf;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProblemsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProblemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is this layout's root rather than parent; attaching
    // is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_problems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProblemsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // Lookups follow field order. With ll_wfjsdx present and ll_zhmm absent, the block exits while
    // id is R.id.ll_zhmm, and the exception names that id.
    missingId: {
      id = R.id.ll_wfjsdx;
      LinearLayout llWfjsdx = rootView.findViewById(id);
      if (llWfjsdx == null) {
        break missingId;
      }

      id = R.id.ll_zhmm;
      LinearLayout llZhmm = rootView.findViewById(id);
      if (llZhmm == null) {
        break missingId;
      }

      id = R.id.ll_zzkf;
      LinearLayout llZzkf = rootView.findViewById(id);
      if (llZzkf == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only if all four views were found; throws ClassCastException if the root is not a
      // LinearLayout.
      return new ActivityProblemsBinding((LinearLayout) rootView, llWfjsdx, llZhmm, llZzkf,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
