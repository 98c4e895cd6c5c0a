/*
 * Holds typed references into the layout_privacy_dialog layout, rooted at a LinearLayout: a
 * WebView, a title TextView, three other TextViews, three plain Views, and a nested LinearLayout
 * field named LinearLayout. Inflation goes through bind, which resolves every required ID in a
 * fixed order and throws a NullPointerException naming the first one that is absent. A root of
 * another type fails with ClassCastException only once all lookups pass.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class LayoutPrivacyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Typed as plain View, so any widget with this ID satisfies bind.
   */
  @NonNull
  public final View dialogView1;

  @NonNull
  public final View dialogView2;

  @NonNull
  public final View dialogView3;

  @NonNull
  public final TextView neutral;

  /**
   * Taken from a findViewById lookup of R.id.LinearLayout; rootView instead comes from casting the
   * root.
   */
  @NonNull
  public final LinearLayout LinearLayout;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Never null here, because bind refuses to build the binding without the wv_content view.
   */
  @NonNull
  public final WebView wvContent;

  private LayoutPrivacyDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull View dialogView1, @NonNull View dialogView2, @NonNull View dialogView3,
      @NonNull TextView neutral, @NonNull LinearLayout LinearLayout, @NonNull TextView submit,
      @NonNull TextView tvTitle, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogView1 = dialogView1;
    this.dialogView2 = dialogView2;
    this.dialogView3 = dialogView3;
    this.neutral = neutral;
    this.LinearLayout = LinearLayout;
    this.submit = submit;
    this.tvTitle = tvTitle;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so placing the returned root is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating rather than passed to inflate, so bind
    // always receives the inflated root; inflate with attach true would return parent instead.
    View root = inflater.inflate(R.layout.layout_privacy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyDialogBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    // Each lookup first records its ID in id, so a break leaves the failing ID there for the
    // message below, while success returns from inside the block.
    missingId: {
      id = R.id.LinearLayout;
      LinearLayout LinearLayout = rootView.findViewById(id);
      if (LinearLayout == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_view1;
      View dialogView1 = rootView.findViewById(id);
      if (dialogView1 == null) {
        break missingId;
      }

      id = R.id.dialog_view2;
      View dialogView2 = rootView.findViewById(id);
      if (dialogView2 == null) {
        break missingId;
      }

      id = R.id.dialog_view3;
      View dialogView3 = rootView.findViewById(id);
      if (dialogView3 == null) {
        break missingId;
      }

      id = R.id.neutral;
      TextView neutral = rootView.findViewById(id);
      if (neutral == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wv_content;
      WebView wvContent = rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      return new LayoutPrivacyDialogBinding((LinearLayout) rootView, cancel, dialogView1,
          dialogView2, dialogView3, neutral, LinearLayout, submit, tvTitle, wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
