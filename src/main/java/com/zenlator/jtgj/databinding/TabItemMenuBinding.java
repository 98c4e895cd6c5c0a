/*
 * Binds a tab item whose root is a RelativeLayout containing an ImageView (imgTab) and two
 * TextViews (tvCount, txtTab). The inflate overloads inflate R.layout.tab_item_menu, attach it to
 * the parent only when asked, and then call bind. bind resolves the three children in the order
 * img_tab, tv_count, txt_tab and stops at the first one that is missing.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class TabItemMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgTab;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView txtTab;

  private TabItemMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgTab,
      @NonNull TextView tvCount, @NonNull TextView txtTab) {
    this.rootView = rootView;
    this.imgTab = imgTab;
    this.tvCount = tvCount;
    this.txtTab = txtTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only supplies layout params; the optional addView does
    // the actual attaching.
    View root = inflater.inflate(R.layout.tab_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.img_tab;
      ImageView imgTab = (ImageView) rootView.findViewById(id);
      if (imgTab == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.txt_tab;
      TextView txtTab = (TextView) rootView.findViewById(id);
      if (txtTab == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups succeed. A root of the
      // wrong type therefore raises ClassCastException only when every child was found.
      return new TabItemMenuBinding((RelativeLayout) rootView, imgTab, tvCount, txtTab);
    }
    // The resource name of the id that failed is turned into the message of a
    // NullPointerException; for a missing tv_count, it names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
