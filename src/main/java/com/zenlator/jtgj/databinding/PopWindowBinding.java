/*
 * Binds pop_window, a LinearLayout root containing two required LinearLayouts, layout_chatFile and
 * layout_perInfo, exposed as layoutChatFile and layoutPerInfo. Instances come only from bind,
 * reached either directly or through an inflate overload.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class PopWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutChatFile;

  @NonNull
  public final LinearLayout layoutPerInfo;

  private PopWindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutChatFile,
      @NonNull LinearLayout layoutPerInfo) {
    this.rootView = rootView;
    this.layoutChatFile = layoutChatFile;
    this.layoutPerInfo = layoutPerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowBinding bind(@NonNull View rootView) {
    int id;
    // layout_chatFile is checked first, so if both IDs are missing the error names
    // layout_chatFile.
    missingId: {
      id = R.id.layout_chatFile;
      LinearLayout layoutChatFile = rootView.findViewById(id);
      if (layoutChatFile == null) {
        break missingId;
      }

      id = R.id.layout_perInfo;
      LinearLayout layoutPerInfo = rootView.findViewById(id);
      if (layoutPerInfo == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException after both lookups succeed.
      return new PopWindowBinding((LinearLayout) rootView, layoutChatFile, layoutPerInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
