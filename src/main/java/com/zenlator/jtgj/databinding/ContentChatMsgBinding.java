/*
 * Binds content_chat_msg, whose ConstraintLayout root contains one WZChatLayout looked up by the
 * chat_layout ID. The inflate overloads create the view, optionally attach it, and delegate to
 * bind, which checks the child before construction.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.chat.WZChatLayout;

public final class ContentChatMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once in the constructor and public, so callers reach the chat view directly; bind
   * guarantees it is non-null.
   */
  @NonNull
  public final WZChatLayout chatLayout;

  private ContentChatMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull WZChatLayout chatLayout) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentChatMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentChatMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout parameters resolve against the
    // parent, while keeping the view detached until the addView below.
    View root = inflater.inflate(R.layout.content_chat_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentChatMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      WZChatLayout chatLayout = rootView.findViewById(R.id.chat_layout);
      if (chatLayout == null) {
        id = R.id.chat_layout;
        break missingId;
      }
      return new ContentChatMsgBinding((ConstraintLayout) rootView, chatLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
