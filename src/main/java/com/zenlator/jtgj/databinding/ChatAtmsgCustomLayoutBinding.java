/*
 * Binds the chat_atmsg_custom_layout layout, a LinearLayout root around one TextView for a message
 * body. inflate builds the tree and passes it to bind. bind finds the TextView by ID and throws
 * with its resource name if it is absent.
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

public final class ChatAtmsgCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView msgBodyTv;

  private ChatAtmsgCustomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView msgBodyTv) {
    this.rootView = rootView;
    this.msgBodyTv = msgBodyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAtmsgCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAtmsgCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, a null parent is allowed; with true, the root is added by addView
    // and parent must be non-null.
    View root = inflater.inflate(R.layout.chat_atmsg_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAtmsgCustomLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID to the error below.
    int id;
    // With a single lookup, the only ID the error can name is msg_body_tv.
    missingId: {
      id = R.id.msg_body_tv;
      TextView msgBodyTv = rootView.findViewById(id);
      if (msgBodyTv == null) {
        break missingId;
      }

      // Reached only when the TextView exists; the root must also be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ChatAtmsgCustomLayoutBinding((LinearLayout) rootView, msgBodyTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
