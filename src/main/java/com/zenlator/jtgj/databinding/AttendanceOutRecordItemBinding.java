/*
 * Gives typed access to an out-record row: a LinearLayout root with a ConstraintLayout, an image,
 * and texts for address, date, image count, place and remark. inflate creates the row and bind
 * resolves the seven children by id in a fixed order. bind constructs the holder only after every
 * lookup succeeds; otherwise it throws naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class AttendanceOutRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its lookup is typed as ConstraintLayout, so a view of another class under cl_recordImage makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout clRecordImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvPlace;

  @NonNull
  public final TextView tvRemark;

  private AttendanceOutRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clRecordImage, @NonNull ImageView ivImage,
      @NonNull TextView tvAddress, @NonNull TextView tvDate, @NonNull TextView tvImageCount,
      @NonNull TextView tvPlace, @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.clRecordImage = clRecordImage;
    this.ivImage = ivImage;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvImageCount = tvImageCount;
    this.tvPlace = tvPlace;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceOutRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is returned detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceOutRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row itself comes back. The manual addView below runs only when
    // attachToParent is true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.attendance_out_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceOutRecordItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Lookups run cl_recordImage, iv_image, tv_address, tv_date, tv_imageCount, tv_place,
    // tv_remark. For instance, an absent tv_date stops the search there, so id equals R.id.tv_date
    // and the later three are skipped.
    missingId: {
      id = R.id.cl_recordImage;
      ConstraintLayout clRecordImage = rootView.findViewById(id);
      if (clRecordImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_imageCount;
      TextView tvImageCount = rootView.findViewById(id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_place;
      TextView tvPlace = rootView.findViewById(id);
      if (tvPlace == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      return new AttendanceOutRecordItemBinding((LinearLayout) rootView, clRecordImage, ivImage,
          tvAddress, tvDate, tvImageCount, tvPlace, tvRemark);
    }
    // getResourceName converts the id into its package:type/name string, giving an error that
    // names the specific missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
