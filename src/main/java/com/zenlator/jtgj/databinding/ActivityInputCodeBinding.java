/*
 * Binds a LinearLayout-rooted layout to typed references for a TitleBar, three TextViews and a
 * VerCodeInputView. Every creation path ends in bind: the inflate overloads inflate the layout and
 * pass its root along. bind finds the five views by id in a fixed order, and a missing one makes
 * it throw a NullPointerException naming that id rather than return.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.TitleBar;
import com.zenlator.jtgj.view.VerCodeInputView;

public final class ActivityInputCodeBinding implements ViewBinding {
  /**
   * Private root, returned with its LinearLayout type by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCodeCount;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvSjhm;

  @NonNull
  public final VerCodeInputView verCodeInputView;

  /**
   * Runs only after bind has found all five views, so every field is non-null.
   */
  private ActivityInputCodeBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull TextView tvCodeCount, @NonNull TextView tvCodeTip, @NonNull TextView tvSjhm,
      @NonNull VerCodeInputView verCodeInputView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvCodeCount = tvCodeCount;
    this.tvCodeTip = tvCodeTip;
    this.tvSjhm = tvSjhm;
    this.verCodeInputView = verCodeInputView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, is returned. The parent still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_input_code, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order. A failed check breaks here with id still set, and the return is
    // skipped.
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_codeCount;
      TextView tvCodeCount = (TextView) rootView.findViewById(id);
      if (tvCodeCount == null) {
        break missingId;
      }

      id = R.id.tv_codeTip;
      TextView tvCodeTip = (TextView) rootView.findViewById(id);
      if (tvCodeTip == null) {
        break missingId;
      }

      id = R.id.tv_sjhm;
      TextView tvSjhm = (TextView) rootView.findViewById(id);
      if (tvSjhm == null) {
        break missingId;
      }

      id = R.id.verCodeInputView;
      // The view with this id must be a VerCodeInputView or a subclass; any other class throws
      // ClassCastException.
      VerCodeInputView verCodeInputView = (VerCodeInputView) rootView.findViewById(id);
      if (verCodeInputView == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout.
      return new ActivityInputCodeBinding((LinearLayout) rootView, titleBar, tvCodeCount,
          tvCodeTip, tvSjhm, verCodeInputView);
    }
    // Reports the missing view by resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
