/*
 * Binds the shared title-and-creative-button layout that the larger ad item bindings embed through
 * an include. Those bindings find the include's root by their own ID and pass it to bind here. The
 * root is therefore taken as given, and only the button and the title are looked up inside it.
 * inflate also lets the layout be created on its own, going through the same bind.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ListitemAdTitleCreativeBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Refers to the same object as root, since bind fills both from the one rootView cast.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button btnListitemCreative;

  @NonNull
  public final TextView tvListitemAdTitle;

  private ListitemAdTitleCreativeBtnLayoutBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout rootLayout, @NonNull Button btnListitemCreative,
      @NonNull TextView tvListitemAdTitle) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.btnListitemCreative = btnListitemCreative;
    this.tvListitemAdTitle = tvListitemAdTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemAdTitleCreativeBtnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAdTitleCreativeBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always sees the layout root. The parent, if any, only
    // provides layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.listitem_ad_title_creative_btn_layout, parent, false);
    if (attachToParent) {
      // parent must not be null here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAdTitleCreativeBtnLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      // The cast comes before any ID lookup. A root that is not a RelativeLayout fails with
      // ClassCastException before the button or title is checked. The root needs no ID of its own,
      // which is why callers can bind it from whatever view their include produced.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.btn_listitem_creative;
      // Searches rootView and its descendants; the first match for the ID is used.
      Button btnListitemCreative = rootView.findViewById(id);
      if (btnListitemCreative == null) {
        break missingId;
      }

      id = R.id.tv_listitem_ad_title;
      TextView tvListitemAdTitle = rootView.findViewById(id);
      if (tvListitemAdTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as root and once as rootLayout.
      return new ListitemAdTitleCreativeBtnLayoutBinding((RelativeLayout) rootView, rootLayout,
          btnListitemCreative, tvListitemAdTitle);
    }
    // By this point id holds the ID that was not found, either btn_listitem_creative or
    // tv_listitem_ad_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
