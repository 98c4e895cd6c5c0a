/*
 * Wraps the inflated login layout so callers reach its phone entry field and two text views
 * through typed fields instead of repeated lookups. Both inflate overloads create the view tree
 * and hand it to bind, which resolves each required child by id and either builds the binding or
 * throws. The fields are final and set once, so a binding always refers to a single inflated tree.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView getCodeView;

  @NonNull
  public final TextView passwordLoginView;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText phoneInput,
      @NonNull TextView getCodeView, @NonNull TextView passwordLoginView) {
    this.rootView = rootView;
    this.phoneInput = phoneInput;
    this.getCodeView = getCodeView;
    this.passwordLoginView = passwordLoginView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent, when given, supply layout params while leaving attachment to
    // the addView call below, so the view is added at most once.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, keeping its id for the error message.
    int id;
    // Lookups run in field order, so when several ids are missing only the first is reported; for
    // example, if et_sjhm and tv_getCode are both absent, the message names et_sjhm.
    missingId: {
      id = R.id.et_sjhm;
      EditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.tv_getCode;
      TextView getCodeView = rootView.findViewById(id);
      if (getCodeView == null) {
        break missingId;
      }

      id = R.id.tv_passwordLogin;
      TextView passwordLoginView = rootView.findViewById(id);
      if (passwordLoginView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, phoneInput, getCodeView,
          passwordLoginView);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
