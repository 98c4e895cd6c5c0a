/*
 * Binds the activity_scan_login layout, a LinearLayout root with two Buttons, an ImageView, a
 * TextView and a TitleBar. inflate creates the tree and passes its root to bind. bind finds each
 * view by id and returns the holder, or throws naming the first id it could not find.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.TitleBar;

public final class ActivityScanLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike most fields, these names differ from the ids looked up: cancelButton comes from
   * resultCancelBtn, confirmButton from resultConfirmBtn, avatarImage from resultUAvatar and
   * nameText from resultUName. Renaming a field does not change which id bind searches for.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  /**
   * Needs the view with id title_bar to be a TitleBar; any other class throws ClassCastException
   * in bind.
   */
  @NonNull
  public final TitleBar titleBar;

  private ActivityScanLoginBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull ImageView avatarImage, @NonNull TextView nameText,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the layout root, not parent, is what bind receives; attachment
    // then goes through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // Lookup order sets which id is reported: if resultCancelBtn is present and resultConfirmBtn
    // is absent, id is R.id.resultConfirmBtn when the block exits.
    missingId: {
      id = R.id.resultCancelBtn;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.resultConfirmBtn;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.resultUAvatar;
      ImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.resultUName;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // All five lookups succeeded; the root must be a LinearLayout or the cast fails.
      return new ActivityScanLoginBinding((LinearLayout) rootView, cancelButton, confirmButton,
          avatarImage, nameText, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
