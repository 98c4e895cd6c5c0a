/*
 * Binds a LinearLayout-rooted layout holding a TabLayout and a ViewPagerFix to typed references.
 * The inflate overloads inflate the layout and delegate to bind, which finds both views by id or
 * throws, naming the first one missing.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.ViewPagerFix;

public final class ActivityIndexTabBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPagerFix viewPager;

  private ActivityIndexTabBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPagerFix viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent for LayoutParams only, so bind receives the layout root.
    // Attachment, if requested, follows via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_index_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexTabBinding bind(@NonNull View rootView) {
    int id;
    // Checks the tab strip first, so when both views are absent the error names the TabLayout id.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // ViewPagerFix is a project class, so the view with this id must be of that type or the cast
      // fails.
      ViewPagerFix viewPager = (ViewPagerFix) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityIndexTabBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    // Converts the failing id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
