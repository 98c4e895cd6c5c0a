/*
 * Binds the fragment_rule_out layout, whose LinearLayout root holds three CheckBox views, three
 * RelativeLayout rows, three LinearLayout rows and four TextView views. Each inflate overload
 * inflates the layout and hands its root to bind. bind searches the tree for all thirteen children
 * in a fixed order, then builds the binding through the private constructor. If any search fails,
 * bind throws a NullPointerException naming the first missing view. A caller therefore never
 * receives a binding with a null field.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class FragmentRuleOutBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. bind gets it by casting the view it was given, so that
   * view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAtdcMustCamera;

  @NonNull
  public final CheckBox cbCameraRemark;

  @NonNull
  public final CheckBox cbFaceRecognition;

  /**
   * This field is declared as RelativeLayout, so the view with this id must be a RelativeLayout or
   * a subclass. In bind, the result of findViewById is cast to the variable's type, and a mismatch
   * fails there with ClassCastException.
   */
  @NonNull
  public final RelativeLayout llAtdcMustCamera;

  @NonNull
  public final RelativeLayout llCameraRemark;

  @NonNull
  public final RelativeLayout llFaceRecognition;

  @NonNull
  public final LinearLayout llFaceRecognitionInfo;

  @NonNull
  public final LinearLayout llManualAssistance;

  @NonNull
  public final LinearLayout llSummaryTimeReminder;

  @NonNull
  public final TextView tvCameraRemark;

  @NonNull
  public final TextView tvFaceRecognitionInfo;

  @NonNull
  public final TextView tvManualAssistance;

  @NonNull
  public final TextView tvSummaryTimeReminder;

  /**
   * The constructor is private, so every instance comes from bind after all thirteen views were
   * found.
   */
  private FragmentRuleOutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAtdcMustCamera,
      @NonNull CheckBox cbCameraRemark, @NonNull CheckBox cbFaceRecognition,
      @NonNull RelativeLayout llAtdcMustCamera, @NonNull RelativeLayout llCameraRemark,
      @NonNull RelativeLayout llFaceRecognition, @NonNull LinearLayout llFaceRecognitionInfo,
      @NonNull LinearLayout llManualAssistance, @NonNull LinearLayout llSummaryTimeReminder,
      @NonNull TextView tvCameraRemark, @NonNull TextView tvFaceRecognitionInfo,
      @NonNull TextView tvManualAssistance, @NonNull TextView tvSummaryTimeReminder) {
    this.rootView = rootView;
    this.cbAtdcMustCamera = cbAtdcMustCamera;
    this.cbCameraRemark = cbCameraRemark;
    this.cbFaceRecognition = cbFaceRecognition;
    this.llAtdcMustCamera = llAtdcMustCamera;
    this.llCameraRemark = llCameraRemark;
    this.llFaceRecognition = llFaceRecognition;
    this.llFaceRecognitionInfo = llFaceRecognitionInfo;
    this.llManualAssistance = llManualAssistance;
    this.llSummaryTimeReminder = llSummaryTimeReminder;
    this.tvCameraRemark = tvCameraRemark;
    this.tvFaceRecognitionInfo = tvFaceRecognitionInfo;
    this.tvManualAssistance = tvManualAssistance;
    this.tvSummaryTimeReminder = tvSummaryTimeReminder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRuleOutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is built without a parent's layout parameters and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRuleOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself, which bind needs.
    // When attachToParent is true, the root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rule_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRuleOutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this block with id set to the view just searched, and the
    // code after the block turns that id into a name for the exception. For example, if the three
    // check boxes are found but ll_AtdcMustCamera is not, the message ends with the name of
    // ll_AtdcMustCamera.
    missingId: {
      id = R.id.cb_AtdcMustCamera;
      CheckBox cbAtdcMustCamera = rootView.findViewById(id);
      if (cbAtdcMustCamera == null) {
        break missingId;
      }

      id = R.id.cb_CameraRemark;
      CheckBox cbCameraRemark = rootView.findViewById(id);
      if (cbCameraRemark == null) {
        break missingId;
      }

      id = R.id.cb_FaceRecognition;
      CheckBox cbFaceRecognition = rootView.findViewById(id);
      if (cbFaceRecognition == null) {
        break missingId;
      }

      id = R.id.ll_AtdcMustCamera;
      RelativeLayout llAtdcMustCamera = rootView.findViewById(id);
      if (llAtdcMustCamera == null) {
        break missingId;
      }

      id = R.id.ll_CameraRemark;
      RelativeLayout llCameraRemark = rootView.findViewById(id);
      if (llCameraRemark == null) {
        break missingId;
      }

      id = R.id.ll_FaceRecognition;
      RelativeLayout llFaceRecognition = rootView.findViewById(id);
      if (llFaceRecognition == null) {
        break missingId;
      }

      id = R.id.ll_FaceRecognitionInfo;
      LinearLayout llFaceRecognitionInfo = rootView.findViewById(id);
      if (llFaceRecognitionInfo == null) {
        break missingId;
      }

      id = R.id.ll_ManualAssistance;
      LinearLayout llManualAssistance = rootView.findViewById(id);
      if (llManualAssistance == null) {
        break missingId;
      }

      id = R.id.ll_SummaryTimeReminder;
      LinearLayout llSummaryTimeReminder = rootView.findViewById(id);
      if (llSummaryTimeReminder == null) {
        break missingId;
      }

      id = R.id.tv_CameraRemark;
      TextView tvCameraRemark = rootView.findViewById(id);
      if (tvCameraRemark == null) {
        break missingId;
      }

      id = R.id.tv_FaceRecognitionInfo;
      TextView tvFaceRecognitionInfo = rootView.findViewById(id);
      if (tvFaceRecognitionInfo == null) {
        break missingId;
      }

      id = R.id.tv_ManualAssistance;
      TextView tvManualAssistance = rootView.findViewById(id);
      if (tvManualAssistance == null) {
        break missingId;
      }

      id = R.id.tv_SummaryTimeReminder;
      TextView tvSummaryTimeReminder = rootView.findViewById(id);
      if (tvSummaryTimeReminder == null) {
        break missingId;
      }

      return new FragmentRuleOutBinding((LinearLayout) rootView, cbAtdcMustCamera, cbCameraRemark,
          cbFaceRecognition, llAtdcMustCamera, llCameraRemark, llFaceRecognition,
          llFaceRecognitionInfo, llManualAssistance, llSummaryTimeReminder, tvCameraRemark,
          tvFaceRecognitionInfo, tvManualAssistance, tvSummaryTimeReminder);
    }
    // getResourceName returns the full package:type/name form, so the message identifies the view
    // by its layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
