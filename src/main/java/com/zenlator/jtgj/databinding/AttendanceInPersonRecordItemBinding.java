/*
 * Gives typed access to a person record row whose LinearLayout root also serves as the container
 * field, holding a head image and name, rule-name and status texts. bind resolves the four
 * children by id and reuses the root for container, so there is one fewer lookup than fields. All
 * must be found before the holder is built.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class AttendanceInPersonRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root view returned by getRoot, exposed under a second name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRuleName;

  @NonNull
  public final TextView tvStatus;

  private AttendanceInPersonRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView ivHead, @NonNull TextView tvName,
      @NonNull TextView tvRuleName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.container = container;
    this.ivHead = ivHead;
    this.tvName = tvName;
    this.tvRuleName = tvRuleName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceInPersonRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceInPersonRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always inflated unattached and then added to parent only if asked, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_in_person_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceInPersonRecordItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      // There is no lookup or null check here: the root itself is the container. This cast throws
      // ClassCastException if the root is not a LinearLayout, before any text view is searched.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ruleName;
      TextView tvRuleName = rootView.findViewById(id);
      if (tvRuleName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      return new AttendanceInPersonRecordItemBinding((LinearLayout) rootView, container, ivHead,
          tvName, tvRuleName, tvStatus);
    }
    // id holds the last one searched, e.g. R.id.tv_ruleName if that lookup failed, so the message
    // names the missing view in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
