/*
 * Holds typed references to the views of the fragment_my layout, so callers can reach them without
 * their own findViewById calls. Each inflate overload creates the layout and hands its root to
 * bind. bind looks up every required child by id in a fixed order and passes them all to the
 * private constructor. A caller that already has an inflated view can call bind directly. The
 * fields are final and set once, so a binding always points at the views found at bind time. If a
 * child is missing, bind throws a NullPointerException naming it and no binding is made.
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

public final class FragmentMyBinding implements ViewBinding {
  /**
   * This is the layout's root, returned by getRoot. bind gets it by casting the view it was given,
   * so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llGxtxl;

  @NonNull
  public final LinearLayout llPersonInfo;

  @NonNull
  public final LinearLayout llQlltjl;

  @NonNull
  public final LinearLayout llRjgx;

  @NonNull
  public final LinearLayout llSjzh;

  @NonNull
  public final LinearLayout llSz;

  @NonNull
  public final LinearLayout llTransferUserInfo;

  @NonNull
  public final TextView tvBm;

  @NonNull
  public final TextView tvJtmc;

  @NonNull
  public final TextView tvSjzh;

  @NonNull
  public final TextView tvXm;

  @NonNull
  public final TextView tvZw;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * that every argument was found.
   */
  private FragmentMyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead,
      @NonNull ImageView ivRight, @NonNull LinearLayout llGxtxl, @NonNull LinearLayout llPersonInfo,
      @NonNull LinearLayout llQlltjl, @NonNull LinearLayout llRjgx, @NonNull LinearLayout llSjzh,
      @NonNull LinearLayout llSz, @NonNull LinearLayout llTransferUserInfo,
      @NonNull TextView tvBm, @NonNull TextView tvJtmc, @NonNull TextView tvSjzh,
      @NonNull TextView tvXm, @NonNull TextView tvZw) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivRight = ivRight;
    this.llGxtxl = llGxtxl;
    this.llPersonInfo = llPersonInfo;
    this.llQlltjl = llQlltjl;
    this.llRjgx = llRjgx;
    this.llSjzh = llSjzh;
    this.llSz = llSz;
    this.llTransferUserInfo = llTransferUserInfo;
    this.tvBm = tvBm;
    this.tvJtmc = tvJtmc;
    this.tvSjzh = tvSjzh;
    this.tvXm = tvXm;
    this.tvZw = tvZw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root gets no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent. When attaching is asked for, it is done by hand below. Passing the parent still
    // lets its layout parameters apply to the root.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A break out of this labeled block skips the return and falls to the throw below, with id
    // still holding the lookup that failed. For example, if iv_head is found but iv_right is not,
    // the message names iv_right and the later views are never searched.
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_gxtxl;
      LinearLayout llGxtxl = rootView.findViewById(id);
      if (llGxtxl == null) {
        break missingId;
      }

      id = R.id.ll_personInfo;
      LinearLayout llPersonInfo = rootView.findViewById(id);
      if (llPersonInfo == null) {
        break missingId;
      }

      id = R.id.ll_qlltjl;
      LinearLayout llQlltjl = rootView.findViewById(id);
      if (llQlltjl == null) {
        break missingId;
      }

      id = R.id.ll_rjgx;
      LinearLayout llRjgx = rootView.findViewById(id);
      if (llRjgx == null) {
        break missingId;
      }

      id = R.id.ll_sjzh;
      LinearLayout llSjzh = rootView.findViewById(id);
      if (llSjzh == null) {
        break missingId;
      }

      id = R.id.ll_sz;
      LinearLayout llSz = rootView.findViewById(id);
      if (llSz == null) {
        break missingId;
      }

      id = R.id.ll_transferUserInfo;
      LinearLayout llTransferUserInfo = rootView.findViewById(id);
      if (llTransferUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_bm;
      TextView tvBm = rootView.findViewById(id);
      if (tvBm == null) {
        break missingId;
      }

      id = R.id.tv_jtmc;
      TextView tvJtmc = rootView.findViewById(id);
      if (tvJtmc == null) {
        break missingId;
      }

      id = R.id.tv_sjzh;
      TextView tvSjzh = rootView.findViewById(id);
      if (tvSjzh == null) {
        break missingId;
      }

      id = R.id.tv_xm;
      TextView tvXm = rootView.findViewById(id);
      if (tvXm == null) {
        break missingId;
      }

      id = R.id.tv_zw;
      TextView tvZw = rootView.findViewById(id);
      if (tvZw == null) {
        break missingId;
      }

      // This line is reached only when all fourteen lookups succeed. The cast throws
      // ClassCastException if the root passed to bind is not a LinearLayout.
      return new FragmentMyBinding((LinearLayout) rootView, ivHead, ivRight, llGxtxl, llPersonInfo,
          llQlltjl, llRjgx, llSjzh, llSz, llTransferUserInfo, tvBm, tvJtmc, tvSjzh, tvXm, tvZw);
    }
    // Turns the numeric id into its resource name, such as com.zenlator.jtgj:id/iv_head, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
