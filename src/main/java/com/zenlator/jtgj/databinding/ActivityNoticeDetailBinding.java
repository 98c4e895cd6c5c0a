/*
 * Binds the notice detail layout, exposing eleven typed children of its RelativeLayout root. These
 * are an edit field, three images, a LinearLayout, a progress bar, a RelativeLayout, three text
 * views and a WebView. The inflate overloads create the view tree and pass it to bind, which
 * resolves each child by id in field order. It returns a binding only when all eleven are present
 * and otherwise throws an exception naming the first missing id. Every field is final and assigned
 * once in the private constructor, so the binding stays tied to the tree it was built from.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivityNoticeDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView commentButton;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final LinearLayout barLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final TextView commentView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView sendView;

  /**
   * The WebView is found by the lowercase id webview, unlike the other ids in this layout.
   */
  @NonNull
  public final WebView webView;

  private ActivityNoticeDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText inputEdit, @NonNull ImageView backButton,
      @NonNull ImageView commentButton, @NonNull ImageView confirmButton,
      @NonNull LinearLayout barLayout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout inputLayout, @NonNull TextView commentView,
      @NonNull TextView countView, @NonNull TextView sendView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.inputEdit = inputEdit;
    this.backButton = backButton;
    this.commentButton = commentButton;
    this.confirmButton = confirmButton;
    this.barLayout = barLayout;
    this.progressBar = progressBar;
    this.inputLayout = inputLayout;
    this.commentView = commentView;
    this.countView = countView;
    this.sendView = sendView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attachment to addView below, so the view is added to the parent at most once.
    View root = inflater.inflate(R.layout.activity_notice_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    // findViewById matches the root or any descendant; for example, a tree lacking pb_process but
    // holding the five views checked before it fails on the sixth lookup, with pb_process in the
    // message.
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

      id = R.id.iv_cmt;
      ImageView commentButton = rootView.findViewById(id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout barLayout = rootView.findViewById(id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.pb_process;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_input;
      RelativeLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.tv_cmt;
      TextView commentView = rootView.findViewById(id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView sendView = rootView.findViewById(id);
      if (sendView == null) {
        break missingId;
      }

      // This is the last lookup, so a missing webview is reported only when all ten earlier ids
      // were found.
      id = R.id.webview;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityNoticeDetailBinding((RelativeLayout) rootView, inputEdit, backButton,
          commentButton, confirmButton, barLayout, progressBar, inputLayout, commentView, countView,
          sendView, webView);
    }
    // Runs only after a break; getResourceName turns the id kept in id into its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
