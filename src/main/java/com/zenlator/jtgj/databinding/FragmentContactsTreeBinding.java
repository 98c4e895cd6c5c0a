/*
 * Holds typed references to the root RelativeLayout of the fragment_contacts_tree layout and seven
 * views inside it: five LinearLayouts, a RecyclerView and a title TextView. inflate leads to bind,
 * which finds each view by id in declaration order and builds the binding only when all seven
 * exist. Otherwise the first absent id is reported in a NullPointerException.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class FragmentContactsTreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ll_fz, ll_sc, ll_up and ll_xz are the same ids FragmentContactsBinding uses; each binding
   * searches only under its own root, so the two layouts do not clash.
   */
  @NonNull
  public final LinearLayout llFz;

  @NonNull
  public final LinearLayout llSc;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llUp;

  @NonNull
  public final LinearLayout llXz;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private FragmentContactsTreeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llFz, @NonNull LinearLayout llSc, @NonNull LinearLayout llSearch,
      @NonNull LinearLayout llUp, @NonNull LinearLayout llXz, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llFz = llFz;
    this.llSc = llSc;
    this.llSearch = llSearch;
    this.llUp = llUp;
    this.llXz = llXz;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsTreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind casts; parent only
    // contributes LayoutParams.
    View root = inflater.inflate(R.layout.fragment_contacts_tree, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsTreeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ll_fz;
      LinearLayout llFz = rootView.findViewById(id);
      if (llFz == null) {
        break missingId;
      }

      id = R.id.ll_sc;
      LinearLayout llSc = rootView.findViewById(id);
      if (llSc == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_up;
      LinearLayout llUp = rootView.findViewById(id);
      if (llUp == null) {
        break missingId;
      }

      id = R.id.ll_xz;
      LinearLayout llXz = rootView.findViewById(id);
      if (llXz == null) {
        break missingId;
      }

      // Unlike FragmentContactsBinding, this layout is searched for R.id.recyclerView, not
      // R.id.recycler_view.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only once all seven views are found; rootView must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new FragmentContactsTreeBinding((RelativeLayout) rootView, llFz, llSc, llSearch, llUp,
          llXz, recyclerView, tvTitle);
    }
    // With ll_search and tv_title both missing, the message names ll_search, the earlier check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
