/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes seven of its descendants as
 * typed final fields, among them a WebView, a ProgressBar and a RelativeLayout under
 * rl_loading_faild. Inflating goes through bind, which checks each id in turn. bind throws a
 * NullPointerException naming the first id missing and otherwise builds a binding with every field
 * non-null.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appClose;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final ProgressBar pbProcess;

  @NonNull
  public final RelativeLayout rlLoadingFaild;

  @NonNull
  public final TextView tvTitle;

  /**
   * The WebView is held like the other fields; this class only finds it and sets up nothing on it.
   */
  @NonNull
  public final WebView webview;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull TextView appClose,
      @NonNull ImageView ivBack, @NonNull LinearLayout llClose, @NonNull ProgressBar pbProcess,
      @NonNull RelativeLayout rlLoadingFaild, @NonNull TextView tvTitle,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.appClose = appClose;
    this.ivBack = ivBack;
    this.llClose = llClose;
    this.pbProcess = pbProcess;
    this.rlLoadingFaild = rlLoadingFaild;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left off so inflate returns the layout root, which bind needs; the optional
    // attach happens on the next lines.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; on the first missing one, id names it.
    int id;
    // For example, if webview alone is absent, all six earlier lookups succeed and the break
    // leaves id at R.id.webview, so the message names that id.
    missingId: {
      id = R.id.app_close;
      TextView appClose = (TextView) rootView.findViewById(id);
      if (appClose == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = (LinearLayout) rootView.findViewById(id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.pb_process;
      ProgressBar pbProcess = (ProgressBar) rootView.findViewById(id);
      if (pbProcess == null) {
        break missingId;
      }

      // A view under rl_loading_faild of a type other than RelativeLayout makes the cast throw
      // ClassCastException, not the missing-view error.
      id = R.id.rl_loading_faild;
      RelativeLayout rlLoadingFaild = (RelativeLayout) rootView.findViewById(id);
      if (rlLoadingFaild == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = (WebView) rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((LinearLayout) rootView, appClose, ivBack, llClose,
          pbProcess, rlLoadingFaild, tvTitle, webview);
    }
    // getResourceName gives the package:type/entry form of id, which concat appends to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
