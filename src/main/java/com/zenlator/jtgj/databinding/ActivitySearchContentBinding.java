/*
 * Wraps an inflated search layout whose root is a LinearLayout and exposes seven of its descendant
 * views as typed final fields. Either inflate overload inflates the layout and passes its root to
 * bind. bind looks up each required view by id and calls the private constructor only after all
 * lookups succeed, so a returned binding holds no null field. When the layout lacks one of these
 * ids, bind throws a NullPointerException naming it instead of returning.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

/**
 * Search content page
 */
public final class ActivitySearchContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contactRecyclerView;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final RecyclerView noticeRecyclerView;

  @NonNull
  public final EditText searchEtInput;

  @NonNull
  public final ImageView searchIvDelete;

  @NonNull
  public final TextView tvCancel;

  private ActivitySearchContentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contactRecyclerView, @NonNull LinearLayout llContact,
      @NonNull LinearLayout llNotice, @NonNull RecyclerView noticeRecyclerView,
      @NonNull EditText searchEtInput, @NonNull ImageView searchIvDelete,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.contactRecyclerView = contactRecyclerView;
    this.llContact = llContact;
    this.llNotice = llNotice;
    this.noticeRecyclerView = noticeRecyclerView;
    this.searchEtInput = searchEtInput;
    this.searchIvDelete = searchIvDelete;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the returned view is the layout root, not the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_search_content, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchContentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; on the first missing one, id names it.
    int id;
    // A break skips the return and falls to the throw with id still set to the failed lookup; for
    // example, if only ll_notice is absent, the first two lookups succeed and id is left at
    // R.id.ll_notice.
    missingId: {
      id = R.id.contactRecyclerView;
      RecyclerView contactRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (contactRecyclerView == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      LinearLayout llContact = (LinearLayout) rootView.findViewById(id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = (LinearLayout) rootView.findViewById(id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.noticeRecyclerView;
      RecyclerView noticeRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (noticeRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_et_input;
      EditText searchEtInput = (EditText) rootView.findViewById(id);
      if (searchEtInput == null) {
        break missingId;
      }

      id = R.id.search_iv_delete;
      ImageView searchIvDelete = (ImageView) rootView.findViewById(id);
      if (searchIvDelete == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new ActivitySearchContentBinding((LinearLayout) rootView, contactRecyclerView,
          llContact, llNotice, noticeRecyclerView, searchEtInput, searchIvDelete, tvCancel);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message shows a
    // readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
