/*
 * Gives typed access to one time-frame row: a LinearLayout root with two LinearLayout groups and
 * four TextViews named for the frame, its delete, and the on and off times. inflate creates the
 * row with or without a parent and hands it to bind. bind resolves all six children by id before
 * constructing the holder, so one missing id ends binding with an error instead of a partial
 * holder.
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

public final class AddTimeFrameItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTimeOff;

  @NonNull
  public final LinearLayout llTimeOn;

  @NonNull
  public final TextView tvTimeFrame;

  @NonNull
  public final TextView tvTimeFrameDelete;

  @NonNull
  public final TextView tvTimeOff;

  @NonNull
  public final TextView tvTimeOn;

  private AddTimeFrameItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTimeOff,
      @NonNull LinearLayout llTimeOn, @NonNull TextView tvTimeFrame,
      @NonNull TextView tvTimeFrameDelete, @NonNull TextView tvTimeOff,
      @NonNull TextView tvTimeOn) {
    this.rootView = rootView;
    this.llTimeOff = llTimeOff;
    this.llTimeOn = llTimeOn;
    this.tvTimeFrame = tvTimeFrame;
    this.tvTimeFrameDelete = tvTimeFrameDelete;
    this.tvTimeOff = tvTimeOff;
    this.tvTimeOn = tvTimeOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTimeFrameItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is returned detached and without parent-derived layout params,
    // leaving the caller to attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTimeFrameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row itself. When attachToParent is true
    // the row is added to parent afterwards, so a null parent with attach true fails at addView.
    View root = inflater.inflate(R.layout.add_time_frame_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTimeFrameItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Lookups run in field order, with ll_timeOff first. id is reassigned before each search, so a
    // missing tv_timeOff leaves id equal to R.id.tv_timeOff and the error names it, while
    // tv_timeOn is never searched.
    missingId: {
      id = R.id.ll_timeOff;
      LinearLayout llTimeOff = rootView.findViewById(id);
      if (llTimeOff == null) {
        break missingId;
      }

      id = R.id.ll_timeOn;
      LinearLayout llTimeOn = rootView.findViewById(id);
      if (llTimeOn == null) {
        break missingId;
      }

      id = R.id.tv_timeFrame;
      TextView tvTimeFrame = rootView.findViewById(id);
      if (tvTimeFrame == null) {
        break missingId;
      }

      id = R.id.tv_timeFrameDelete;
      TextView tvTimeFrameDelete = rootView.findViewById(id);
      if (tvTimeFrameDelete == null) {
        break missingId;
      }

      id = R.id.tv_timeOff;
      TextView tvTimeOff = rootView.findViewById(id);
      if (tvTimeOff == null) {
        break missingId;
      }

      id = R.id.tv_timeOn;
      TextView tvTimeOn = rootView.findViewById(id);
      if (tvTimeOn == null) {
        break missingId;
      }

      return new AddTimeFrameItemBinding((LinearLayout) rootView, llTimeOff, llTimeOn, tvTimeFrame,
          tvTimeFrameDelete, tvTimeOff, tvTimeOn);
    }
    // getResourceName turns the numeric id back into its package:type/name form for a readable
    // message. Every failed lookup in the block above ends here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
