/*
 * Holds typed references to the root RelativeLayout of the fragment_contacts layout and eight
 * views inside it. These are a letter overlay, four LinearLayouts, a RecyclerView, a SideLetterBar
 * and a title. inflate leads to bind, which finds all eight by id in declaration order and only
 * then calls the private constructor. The first missing id ends the lookups and is reported in a
 * NullPointerException.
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
import com.zenlator.jtgj.view.SideLetterBar;

public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * letterOverlay and sideBar are bound as separate views; the binding itself does not connect
   * them.
   */
  @NonNull
  public final TextView letterOverlay;

  @NonNull
  public final LinearLayout llFz;

  @NonNull
  public final LinearLayout llSc;

  @NonNull
  public final LinearLayout llUp;

  @NonNull
  public final LinearLayout llXz;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SideLetterBar sideBar;

  @NonNull
  public final TextView tvTitle;

  private FragmentContactsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView letterOverlay, @NonNull LinearLayout llFz, @NonNull LinearLayout llSc,
      @NonNull LinearLayout llUp, @NonNull LinearLayout llXz, @NonNull RecyclerView recyclerView,
      @NonNull SideLetterBar sideBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.letterOverlay = letterOverlay;
    this.llFz = llFz;
    this.llSc = llSc;
    this.llUp = llUp;
    this.llXz = llXz;
    this.recyclerView = recyclerView;
    this.sideBar = sideBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root for bind; parent, when given,
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.letter_overlay;
      TextView letterOverlay = rootView.findViewById(id);
      if (letterOverlay == null) {
        break missingId;
      }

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

      // Uses R.id.recycler_view, a different id from the R.id.recyclerView used in
      // FragmentContactsTreeBinding and FragmentIndexBinding, so each layout must use the id its
      // binding expects.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.side_bar;
      SideLetterBar sideBar = rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only if all eight lookups succeed; rootView must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new FragmentContactsBinding((RelativeLayout) rootView, letterOverlay, llFz, llSc, llUp,
          llXz, recyclerView, sideBar, tvTitle);
    }
    // Only the first missing id in check order is named: with both ll_sc and side_bar absent, the
    // message gives ll_sc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
