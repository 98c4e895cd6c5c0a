/*
 * Binds a panel whose root is a LinearLayout holding a FrameLayout (firstItem) and two
 * RecyclerViews (recyclerHeaderList and recyclerContentList). The inflate overloads inflate
 * R.layout.view_scrollable_panel and hand the view to bind. bind resolves the three children by id
 * in a fixed order and throws on the first missing one. The RecyclerViews are returned as found,
 * with no adapter or layout manager set here.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ViewScrollablePanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout firstItem;

  @NonNull
  public final RecyclerView recyclerContentList;

  @NonNull
  public final RecyclerView recyclerHeaderList;

  private ViewScrollablePanelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout firstItem, @NonNull RecyclerView recyclerContentList,
      @NonNull RecyclerView recyclerHeaderList) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.recyclerContentList = recyclerContentList;
    this.recyclerHeaderList = recyclerHeaderList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScrollablePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScrollablePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false only sizes the view for that parent; attaching
    // is done separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_scrollable_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScrollablePanelBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Children are checked in the order first_item, recycler_content_list, recycler_header_list.
      // findViewById searches the root and its descendants, so each id only has to appear
      // somewhere in the inflated tree.
      id = R.id.first_item;
      FrameLayout firstItem = (FrameLayout) rootView.findViewById(id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.recycler_content_list;
      RecyclerView recyclerContentList = (RecyclerView) rootView.findViewById(id);
      if (recyclerContentList == null) {
        break missingId;
      }

      id = R.id.recycler_header_list;
      RecyclerView recyclerHeaderList = (RecyclerView) rootView.findViewById(id);
      if (recyclerHeaderList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all lookups succeed; any other root type throws
      // ClassCastException at this point.
      return new ViewScrollablePanelBinding((LinearLayout) rootView, firstItem,
          recyclerContentList, recyclerHeaderList);
    }
    // If first_item is found but recycler_content_list is not, id still holds
    // recycler_content_list's id, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
