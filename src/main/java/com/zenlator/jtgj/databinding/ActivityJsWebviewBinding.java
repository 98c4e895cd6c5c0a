/*
 * Binds a ConstraintLayout-rooted layout to typed references for an ImageView, a RelativeLayout, a
 * TextView and a BridgeWebView from the jsbridge library. The inflate overloads inflate the layout
 * and delegate to bind. bind finds the four views by id and builds the binding, or throws on the
 * first view it cannot find.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zenlator.jtgj.R;

public final class ActivityJsWebviewBinding implements ViewBinding {
  /**
   * Unlike a LinearLayout root, this root is a ConstraintLayout, so getRoot returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BridgeWebView webView;

  private ActivityJsWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView tvTitle,
      @NonNull BridgeWebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.relativeLayout = relativeLayout;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJsWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides LayoutParams. Attachment is done separately so that bind
    // gets the inflated root.
    View root = inflater.inflate(R.layout.activity_js_webview, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJsWebviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed check breaks here with id still naming that lookup, so the message identifies it.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      // The view with this id must be a BridgeWebView or a subclass for this cast to succeed.
      BridgeWebView webView = (BridgeWebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout's root element is a ConstraintLayout.
      return new ActivityJsWebviewBinding((ConstraintLayout) rootView, ivBack, relativeLayout,
          tvTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
