/*
 * Exposes the layout_custom_toast_dialog layout, rooted at a LinearLayout, through typed
 * references to its TextViews, an EditText, an ImageView, three plain Views, and a nested
 * LinearLayout field named LinearLayout. The inflate overloads funnel into bind, which looks up
 * each required ID, stops at the first absent one, and throws a NullPointerException carrying that
 * ID's resource name.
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
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class LayoutCustomToastDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView content;

  @NonNull
  public final EditText contentET;

  /**
   * Declared only as View, so bind accepts any widget type with this ID; using subclass methods
   * needs a cast.
   */
  @NonNull
  public final View dialogView1;

  @NonNull
  public final View dialogView2;

  @NonNull
  public final View dialogView3;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView neutral;

  /**
   * Filled from a findViewById lookup of R.id.LinearLayout, whereas rootView comes from casting
   * the root argument.
   */
  @NonNull
  public final LinearLayout LinearLayout;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView title;

  private LayoutCustomToastDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView content, @NonNull EditText contentET, @NonNull View dialogView1,
      @NonNull View dialogView2, @NonNull View dialogView3, @NonNull ImageView image,
      @NonNull TextView neutral, @NonNull LinearLayout LinearLayout, @NonNull TextView submit,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.contentET = contentET;
    this.dialogView1 = dialogView1;
    this.dialogView2 = dialogView2;
    this.dialogView3 = dialogView3;
    this.image = image;
    this.neutral = neutral;
    this.LinearLayout = LinearLayout;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomToastDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root stands alone, and the caller must place it in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomToastDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the root rather than parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_custom_toast_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomToastDialogBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // LinearLayout is checked first although it is the tenth constructor argument, so when it
      // and another view are both missing, the error names LinearLayout.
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

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_ET;
      EditText contentET = rootView.findViewById(id);
      if (contentET == null) {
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

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup succeeds, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new LayoutCustomToastDialogBinding((LinearLayout) rootView, cancel, content,
          contentET, dialogView1, dialogView2, dialogView3, image, neutral, LinearLayout, submit,
          title);
    }
    // Reached only through a break; id still holds the failing ID, for example content_ET if the
    // EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
