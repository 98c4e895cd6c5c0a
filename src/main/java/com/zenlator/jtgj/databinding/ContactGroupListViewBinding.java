/*
 * Gives typed access to the seven child views of the contact_group_list_view resource: two images,
 * two nested LinearLayouts and three text views. inflate builds the tree and passes it to bind.
 * bind looks up each ID in a fixed order and stops at the first one that is absent. Only when
 * every lookup succeeds does it build the holder around the root, which is cast to LinearLayout.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ContactGroupListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llDepartment;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  private ContactGroupListViewBinding(@NonNull LinearLayout root, @NonNull ImageView ivHead,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llContact,
      @NonNull LinearLayout llDepartment, @NonNull TextView tvMobile, @NonNull TextView tvName,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.ivHead = ivHead;
    this.ivIcon = ivIcon;
    this.llContact = llContact;
    this.llDepartment = llDepartment;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactGroupListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactGroupListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with the parent supplying layout params, and is attached by
    // hand only when attachToParent is true. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.contact_group_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactGroupListViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. id is overwritten before each one, so on a break it
    // identifies the view that failed. For example, if iv_head and iv_icon resolve but ll_contact
    // does not, the lookups for ll_department, tv_mobile, tv_name and tv_title never run.
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      LinearLayout llContact = rootView.findViewById(id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_department;
      LinearLayout llDepartment = rootView.findViewById(id);
      if (llDepartment == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = rootView.findViewById(id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups returned non-null. The root cast fails
      // with ClassCastException if the root of the tree is not a LinearLayout.
      return new ContactGroupListViewBinding((LinearLayout) rootView, ivHead, ivIcon, llContact,
          llDepartment, tvMobile, tvName, tvTitle);
    }
    // This is reached only through a break, and id names the first missing view. getResourceName
    // gives its package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
