/*
 * Binds the activity_personal_info layout to typed fields: a LinearLayout root plus 23 required
 * children, namely a ConstraintLayout, a FrameLayout, five ImageViews, seven LinearLayouts and
 * nine TextViews. The two inflate overloads create the tree and delegate to bind, the only path to
 * the private constructor. bind resolves every id against the root and stops at the first one that
 * is absent, reporting it by resource name. Callers keep the returned instance and use its final
 * fields and getRoot. The holder adds no listeners or state of its own beyond these references.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivityPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once in the constructor, from the lookup of the id whose
   * name matches it in snake case, e.g. clAdvertisement from R.id.cl_advertisement.
   */
  @NonNull
  public final ConstraintLayout clAdvertisement;

  @NonNull
  public final FrameLayout flAdvertisement;

  @NonNull
  public final ImageView ivAdCloses;

  @NonNull
  public final ImageView ivAdvertisement;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llCall;

  @NonNull
  public final LinearLayout llCh;

  @NonNull
  public final LinearLayout llChat;

  @NonNull
  public final LinearLayout llCollection;

  @NonNull
  public final LinearLayout llLandline;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCh;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvLandline;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvZw;

  /**
   * Takes the root and the 23 children in the order bind looks them up. Keep argument order and
   * field assignments aligned when adding a view, since many parameters share a type and a swap
   * would still compile.
   */
  private ActivityPersonalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAdvertisement, @NonNull FrameLayout flAdvertisement,
      @NonNull ImageView ivAdCloses, @NonNull ImageView ivAdvertisement, @NonNull ImageView ivBack,
      @NonNull ImageView ivCollection, @NonNull ImageView ivHead, @NonNull LinearLayout llCall,
      @NonNull LinearLayout llCh, @NonNull LinearLayout llChat, @NonNull LinearLayout llCollection,
      @NonNull LinearLayout llLandline, @NonNull LinearLayout llMessage,
      @NonNull LinearLayout llPhone, @NonNull TextView tvArea, @NonNull TextView tvCh,
      @NonNull TextView tvCollection, @NonNull TextView tvDepartment, @NonNull TextView tvLandline,
      @NonNull TextView tvName, @NonNull TextView tvPhone, @NonNull TextView tvTitle,
      @NonNull TextView tvZw) {
    this.rootView = rootView;
    this.clAdvertisement = clAdvertisement;
    this.flAdvertisement = flAdvertisement;
    this.ivAdCloses = ivAdCloses;
    this.ivAdvertisement = ivAdvertisement;
    this.ivBack = ivBack;
    this.ivCollection = ivCollection;
    this.ivHead = ivHead;
    this.llCall = llCall;
    this.llCh = llCh;
    this.llChat = llChat;
    this.llCollection = llCollection;
    this.llLandline = llLandline;
    this.llMessage = llMessage;
    this.llPhone = llPhone;
    this.tvArea = tvArea;
    this.tvCh = tvCh;
    this.tvCollection = tvCollection;
    this.tvDepartment = tvDepartment;
    this.tvLandline = tvLandline;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvTitle = tvTitle;
    this.tvZw = tvZw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root unchanged, so repeated calls give the same view.
    return rootView;
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout's own root rather than parent,
    // while parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.activity_personal_info, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a missing view fails in the same way however the binding was
    // created.
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // Labeled block: any failed lookup breaks to the throw below, and success returns from inside
    // the block, so the code after it runs only on failure.
    missingId: {
      // findViewById's result type is inferred from the variable, so a view with this id but of
      // another class throws ClassCastException here instead of reaching the missing-id path.
      id = R.id.cl_advertisement;
      ConstraintLayout clAdvertisement = rootView.findViewById(id);
      if (clAdvertisement == null) {
        break missingId;
      }

      id = R.id.fl_advertisement;
      FrameLayout flAdvertisement = rootView.findViewById(id);
      if (flAdvertisement == null) {
        break missingId;
      }

      id = R.id.iv_adCloses;
      ImageView ivAdCloses = rootView.findViewById(id);
      if (ivAdCloses == null) {
        break missingId;
      }

      id = R.id.iv_advertisement;
      ImageView ivAdvertisement = rootView.findViewById(id);
      if (ivAdvertisement == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = rootView.findViewById(id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_call;
      LinearLayout llCall = rootView.findViewById(id);
      if (llCall == null) {
        break missingId;
      }

      id = R.id.ll_ch;
      LinearLayout llCh = rootView.findViewById(id);
      if (llCh == null) {
        break missingId;
      }

      id = R.id.ll_chat;
      LinearLayout llChat = rootView.findViewById(id);
      if (llChat == null) {
        break missingId;
      }

      id = R.id.ll_collection;
      LinearLayout llCollection = rootView.findViewById(id);
      if (llCollection == null) {
        break missingId;
      }

      id = R.id.ll_landline;
      LinearLayout llLandline = rootView.findViewById(id);
      if (llLandline == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = rootView.findViewById(id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = rootView.findViewById(id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_ch;
      TextView tvCh = rootView.findViewById(id);
      if (tvCh == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      TextView tvCollection = rootView.findViewById(id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_department;
      TextView tvDepartment = rootView.findViewById(id);
      if (tvDepartment == null) {
        break missingId;
      }

      id = R.id.tv_landline;
      TextView tvLandline = rootView.findViewById(id);
      if (tvLandline == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_zw;
      TextView tvZw = rootView.findViewById(id);
      if (tvZw == null) {
        break missingId;
      }

      // Runs only after all 23 lookups succeed; the root cast happens last, after the children are
      // found.
      return new ActivityPersonalInfoBinding((LinearLayout) rootView, clAdvertisement, flAdvertisement,
          ivAdCloses, ivAdvertisement, ivBack, ivCollection, ivHead, llCall, llCh, llChat,
          llCollection, llLandline, llMessage, llPhone, tvArea, tvCh, tvCollection, tvDepartment,
          tvLandline, tvName, tvPhone, tvTitle, tvZw);
    }
    // id still holds the first failed lookup. For example, if only ll_message is absent, every
    // earlier lookup passes and the message names the ll_message id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
