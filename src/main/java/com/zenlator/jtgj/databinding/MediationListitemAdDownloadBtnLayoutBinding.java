/*
 * Binds the download button layout, a LinearLayout root holding the remove and stop buttons.
 * inflate creates the tree and always passes it to bind. bind finds both buttons by ID and throws
 * a NullPointerException naming the first one absent. The binding only holds the three view
 * references.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class MediationListitemAdDownloadBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnListitemRemove;

  @NonNull
  public final Button btnListitemStop;

  private MediationListitemAdDownloadBtnLayoutBinding(@NonNull LinearLayout root,
      @NonNull Button btnListitemRemove, @NonNull Button btnListitemStop) {
    this.root = root;
    this.btnListitemRemove = btnListitemRemove;
    this.btnListitemStop = btnListitemStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MediationListitemAdDownloadBtnLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediationListitemAdDownloadBtnLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself, so the returned view is always this layout's root,
    // ready for bind.
    View root = inflater.inflate(R.layout.mediation_listitem_ad_download_btn_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediationListitemAdDownloadBtnLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.btn_listitem_remove;
      // findViewById searches rootView and its descendants. A view under this ID that is not a
      // Button fails with ClassCastException.
      Button btnListitemRemove = rootView.findViewById(id);
      if (btnListitemRemove == null) {
        break missingId;
      }

      id = R.id.btn_listitem_stop;
      Button btnListitemStop = rootView.findViewById(id);
      if (btnListitemStop == null) {
        break missingId;
      }

      // Reached only when both buttons were found. The root must be a LinearLayout for the cast.
      return new MediationListitemAdDownloadBtnLayoutBinding((LinearLayout) rootView,
          btnListitemRemove, btnListitemStop);
    }
    // If btn_listitem_remove is missing, id still holds it and the stop button is never looked up.
    // Otherwise id names btn_listitem_stop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
