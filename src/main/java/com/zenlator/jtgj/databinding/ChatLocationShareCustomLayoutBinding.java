/*
 * Binds the one description text view of the chat_location_share_custom_layout resource together
 * with its LinearLayout root. inflate creates the tree and calls bind, which finds tv_desc by ID
 * or throws, naming the missing ID.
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

public final class ChatLocationShareCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvDesc;

  private ChatLocationShareCustomLayoutBinding(@NonNull LinearLayout root,
      @NonNull TextView tvDesc) {
    this.root = root;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatLocationShareCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatLocationShareCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The parent still shapes the root's layout params,
    // and attachment happens just below when it is requested.
    View root = inflater.inflate(R.layout.chat_location_share_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLocationShareCustomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so when this block breaks, id is always tv_desc.
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the given view is not a LinearLayout.
      return new ChatLocationShareCustomLayoutBinding((LinearLayout) rootView, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
