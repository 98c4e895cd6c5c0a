/*
 * Exposes ten typed children of the notice comment list layout, among them an edit field, back and
 * close images, a RecyclerView, two RelativeLayouts, three text views and a plain View. Callers
 * inflate through either overload or pass an existing tree to bind. bind resolves every child by
 * id and builds the binding only when all ten are found. Any missing id throws a
 * NullPointerException naming it, so a layout change that drops or renames one of these ids
 * surfaces the first time the screen binds. The fields are final, so each binding is fixed to one
 * tree.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivityNoticeCommentListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView commentView;

  @NonNull
  public final TextView sendView;

  @NonNull
  public final TextView titleView;

  /**
   * view_temp is bound as a plain View, so a widget of any type with that id satisfies the lookup.
   */
  @NonNull
  public final View tempView;

  private ActivityNoticeCommentListBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText inputEdit, @NonNull ImageView backButton, @NonNull ImageView closeButton,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout inputLayout,
      @NonNull RelativeLayout topLayout, @NonNull TextView commentView, @NonNull TextView sendView,
      @NonNull TextView titleView, @NonNull View tempView) {
    this.rootView = rootView;
    this.inputEdit = inputEdit;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.inputLayout = inputLayout;
    this.topLayout = topLayout;
    this.commentView = commentView;
    this.sendView = sendView;
    this.titleView = titleView;
    this.tempView = tempView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeCommentListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no container-generated layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeCommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the attachToParent branch adds the view itself, so it is added
    // at most once.
    View root = inflater.inflate(R.layout.activity_notice_comment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeCommentListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    // The ten lookups run in field order, and only the first missing id is reported; for example,
    // if rl_input and tv_send are both absent, the message names rl_input.
    missingId: {
      id = R.id.et_input;
      EditText inputEdit = rootView.findViewById(id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_input;
      RelativeLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_cmt;
      TextView commentView = rootView.findViewById(id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView sendView = rootView.findViewById(id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_temp;
      View tempView = rootView.findViewById(id);
      if (tempView == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ActivityNoticeCommentListBinding((RelativeLayout) rootView, inputEdit, backButton,
          closeButton, recyclerView, inputLayout, topLayout, commentView, sendView, titleView,
          tempView);
    }
    // Runs only after a break, since success returns inside the block; getResourceName converts
    // the id into its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
