/*
 * Binds a row whose root is a LinearLayout containing a FrameLayout (firstColumnItem) and a
 * RecyclerView (recyclerLineList). The inflate overloads inflate
 * R.layout.view_scrollable_panel_row and then call bind. bind checks both children by id and
 * throws on the first one missing, so any holder it returns has both fields set.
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

public final class ViewScrollablePanelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout firstColumnItem;

  @NonNull
  public final RecyclerView recyclerLineList;

  private ViewScrollablePanelRowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout firstColumnItem, @NonNull RecyclerView recyclerLineList) {
    this.rootView = rootView;
    this.firstColumnItem = firstColumnItem;
    this.recyclerLineList = recyclerLineList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScrollablePanelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScrollablePanelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here; the view joins it only through the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_scrollable_panel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScrollablePanelRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // first_column_item is checked before recycler_line_list; if both are absent, only
      // first_column_item is reported.
      id = R.id.first_column_item;
      FrameLayout firstColumnItem = (FrameLayout) rootView.findViewById(id);
      if (firstColumnItem == null) {
        break missingId;
      }

      id = R.id.recycler_line_list;
      RecyclerView recyclerLineList = (RecyclerView) rootView.findViewById(id);
      if (recyclerLineList == null) {
        break missingId;
      }

      // The root cast happens only after both children are found, so a non-LinearLayout root fails
      // here with ClassCastException.
      return new ViewScrollablePanelRowBinding((LinearLayout) rootView, firstColumnItem,
          recyclerLineList);
    }
    // The message ends with the full resource name of whichever id failed, looked up through the
    // root view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
