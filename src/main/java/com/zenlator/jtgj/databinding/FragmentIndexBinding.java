/*
 * Holds typed references to the root LinearLayout of the fragment_index layout and eleven views
 * inside it. Among them are two ViewPagers, a pull-to-refresh container, a RecyclerView and a text
 * banner. inflate leads to bind, which finds every view by id in declaration order and builds the
 * binding only once all eleven exist. Otherwise the first absent id is reported in a
 * NullPointerException. Some field names differ from their ids in spelling, so layout edits must
 * be checked against the ids used in bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zenlator.jtgj.R;

public final class FragmentIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * funcViewPager and viewPager share the ViewPager type and differ only by id, so swapping
   * funcViewPager and viewpager in the layout would swap the fields with no error.
   */
  @NonNull
  public final ViewPager funcViewPager;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final LinearLayout llDot;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * Looked up as a QMUIPullRefreshLayout, so the pull_to_refresh view must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final QMUIPullRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlVp;

  /**
   * Bound from the id testTV; the field spells it testTv.
   */
  @NonNull
  public final TextView testTv;

  @NonNull
  public final TextBannerView tvTextBanner;

  @NonNull
  public final ViewPager viewPager;

  private FragmentIndexBinding(@NonNull LinearLayout rootView, @NonNull ViewPager funcViewPager,
      @NonNull ImageView ivQrcode, @NonNull LinearLayout llDot, @NonNull LinearLayout llNotice,
      @NonNull LinearLayout llSearch, @NonNull QMUIPullRefreshLayout pullToRefresh,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlVp, @NonNull TextView testTv,
      @NonNull TextBannerView tvTextBanner, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.funcViewPager = funcViewPager;
    this.ivQrcode = ivQrcode;
    this.llDot = llDot;
    this.llNotice = llNotice;
    this.llSearch = llSearch;
    this.pullToRefresh = pullToRefresh;
    this.recyclerView = recyclerView;
    this.rlVp = rlVp;
    this.testTv = testTv;
    this.tvTextBanner = tvTextBanner;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind casts; parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_index, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.funcViewPager;
      ViewPager funcViewPager = rootView.findViewById(id);
      if (funcViewPager == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = rootView.findViewById(id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.ll_dot;
      LinearLayout llDot = rootView.findViewById(id);
      if (llDot == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = rootView.findViewById(id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      QMUIPullRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      // Shares the R.id.recyclerView id with FragmentContactsTreeBinding; lookups stay within this
      // rootView, so the layouts do not interfere.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_vp;
      RelativeLayout rlVp = rootView.findViewById(id);
      if (rlVp == null) {
        break missingId;
      }

      id = R.id.testTV;
      TextView testTv = rootView.findViewById(id);
      if (testTv == null) {
        break missingId;
      }

      id = R.id.tv_textBanner;
      TextBannerView tvTextBanner = rootView.findViewById(id);
      if (tvTextBanner == null) {
        break missingId;
      }

      // The id is viewpager, all lower case, while the field is viewPager.
      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; rootView must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentIndexBinding((LinearLayout) rootView, funcViewPager, ivQrcode, llDot,
          llNotice, llSearch, pullToRefresh, recyclerView, rlVp, testTv, tvTextBanner, viewPager);
    }
    // Only the first absent id in check order is named: if rl_vp and viewpager are both missing,
    // the message gives rl_vp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
