/*
 * Gives typed access to the eight child views of the contact_update_dialog resource under a
 * LinearLayout root. These are an image, a ListView, a nested LinearLayout and five text views.
 * inflate builds the tree and passes it to bind. bind resolves each ID in a fixed order and stops
 * at the first missing one. When all are present it returns a holder whose fields are final.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ContactUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  private ContactUpdateDialogBinding(@NonNull LinearLayout root, @NonNull ImageView ivCircle,
      @NonNull ListView listView, @NonNull LinearLayout llProgress, @NonNull TextView tvContent,
      @NonNull TextView tvMsg, @NonNull TextView tvNegative, @NonNull TextView tvPositive,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.ivCircle = ivCircle;
    this.listView = listView;
    this.llProgress = llProgress;
    this.tvContent = tvContent;
    this.tvMsg = tvMsg;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached. The parent only supplies layout params here, and the explicit
    // addView below performs attachment when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.contact_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before looking it up, so a break leaves id on the failed view. For
    // example, if iv_circle resolves but listview does not, the exception names listview, and
    // ll_progress through tv_title are never searched.
    missingId: {
      id = R.id.iv_circle;
      ImageView ivCircle = rootView.findViewById(id);
      if (ivCircle == null) {
        break missingId;
      }

      // The resource ID is the all-lowercase listview, while the field it fills is listView.
      id = R.id.listview;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = rootView.findViewById(id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = rootView.findViewById(id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = rootView.findViewById(id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every one of the eight lookups returned non-null by this point. The root cast throws
      // ClassCastException if the tree's root is not a LinearLayout.
      return new ContactUpdateDialogBinding((LinearLayout) rootView, ivCircle, listView, llProgress,
          tvContent, tvMsg, tvNegative, tvPositive, tvTitle);
    }
    // This is reached only by a break. The numeric id is turned into its package:id/entry name so
    // the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
