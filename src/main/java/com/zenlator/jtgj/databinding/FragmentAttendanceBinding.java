/*
 * Binds fragment_attendance, a LinearLayout root with a RelativeLayout, an ImageView, a TextView,
 * a Material TabLayout and a ViewPagerFix. bind looks up the five children in order and builds the
 * binding only when all are present. The two inflate overloads create the view and delegate to
 * bind.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.ViewPagerFix;

public final class FragmentAttendanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * The field is named header while its layout ID is relativeLayout; bind is where the two are
   * tied together.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPagerFix viewPager;

  private FragmentAttendanceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull RelativeLayout header,
      @NonNull TabLayout tabLayout, @NonNull TextView titleText,
      @NonNull ViewPagerFix viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.header = header;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the fragment_attendance root itself. When attachToParent is true, the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.fragment_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run iv_kqBack, relativeLayout, tabLayout, tv_kqTitle, viewPager. When several are
      // absent, the first in this sequence is the one reported.
      ImageView backButton = rootView.findViewById(R.id.iv_kqBack);
      if (backButton == null) {
        id = R.id.iv_kqBack;
        break missingId;
      }
      RelativeLayout header = rootView.findViewById(R.id.relativeLayout);
      if (header == null) {
        id = R.id.relativeLayout;
        break missingId;
      }
      TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        id = R.id.tabLayout;
        break missingId;
      }
      TextView titleText = rootView.findViewById(R.id.tv_kqTitle);
      if (titleText == null) {
        id = R.id.tv_kqTitle;
        break missingId;
      }
      // The variable is typed as ViewPagerFix, so the layout must declare a view of that type for
      // this ID. Any other view class there fails the assignment with ClassCastException.
      ViewPagerFix viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        id = R.id.viewPager;
        break missingId;
      }
      // Reached only with all five views non-null, so callers may use every field without checks.
      return new FragmentAttendanceBinding((LinearLayout) rootView, backButton, header,
          tabLayout, titleText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
