/*
 * Binds a RuleOutFragment to the views under a source view. The constructor looks up thirteen
 * required views by id, casts each one to its widget type and stores it in a field of the
 * fragment. It also gives six of those views a debouncing click listener that passes the click to
 * the fragment's onViewClicked, and keeps those six in this object's own fields. unbind may run
 * only once after construction: it clears the fragment's fields, removes the six listeners and
 * drops its references, and a second call throws.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class RuleOutFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private RuleOutFragment target;

  /**
   * These six fields hold the clickable views separately, because unbind nulls the fragment's
   * fields before it removes the listeners.
   */
  private View summaryTimeReminderView;

  private View atdcMustCameraView;

  private View faceRecognitionView;

  private View faceRecognitionInfoView;

  private View cameraRemarkView;

  private View manualAssistanceView;

  @UiThread
  public RuleOutFragment_ViewBinding(final RuleOutFragment target, View source) {
    this.target = target;

    // Scratch reference, reused for each view that needs both a fragment field and a click
    // listener.
    View view;
    target.tvSummaryTimeReminder = Utils.findRequiredViewAsType(source, R.id.tv_SummaryTimeReminder, "field 'tvSummaryTimeReminder'", TextView.class);
    // findRequiredView throws if the id is not found under source, and the description string is
    // what that failure reports.
    view = Utils.findRequiredView(source, R.id.ll_SummaryTimeReminder, "field 'llSummaryTimeReminder' and method 'onViewClicked'");
    // Lookup and cast are separate steps because the uncast View is still needed for the cache and
    // the listener; castView throws if the widget is not a LinearLayout.
    target.llSummaryTimeReminder = Utils.castView(view, R.id.ll_SummaryTimeReminder, "field 'llSummaryTimeReminder'", LinearLayout.class);
    summaryTimeReminderView = view;
    // The debouncing listener suppresses a rapid second click, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All six listeners call this same method, so the fragment must tell them apart by the
        // clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_AtdcMustCamera, "field 'cbAtdcMustCamera' and method 'onViewClicked'");
    target.cbAtdcMustCamera = Utils.castView(view, R.id.cb_AtdcMustCamera, "field 'cbAtdcMustCamera'", CheckBox.class);
    atdcMustCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The surrounding row is only stored; clicks are handled by the checkbox inside it.
    target.llAtdcMustCamera = Utils.findRequiredViewAsType(source, R.id.ll_AtdcMustCamera, "field 'llAtdcMustCamera'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_FaceRecognition, "field 'cbFaceRecognition' and method 'onViewClicked'");
    target.cbFaceRecognition = Utils.castView(view, R.id.cb_FaceRecognition, "field 'cbFaceRecognition'", CheckBox.class);
    faceRecognitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llFaceRecognition = Utils.findRequiredViewAsType(source, R.id.ll_FaceRecognition, "field 'llFaceRecognition'", RelativeLayout.class);
    target.tvFaceRecognitionInfo = Utils.findRequiredViewAsType(source, R.id.tv_FaceRecognitionInfo, "field 'tvFaceRecognitionInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_FaceRecognitionInfo, "field 'llFaceRecognitionInfo' and method 'onViewClicked'");
    target.llFaceRecognitionInfo = Utils.castView(view, R.id.ll_FaceRecognitionInfo, "field 'llFaceRecognitionInfo'", LinearLayout.class);
    faceRecognitionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_CameraRemark, "field 'cbCameraRemark' and method 'onViewClicked'");
    target.cbCameraRemark = Utils.castView(view, R.id.cb_CameraRemark, "field 'cbCameraRemark'", CheckBox.class);
    cameraRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llCameraRemark = Utils.findRequiredViewAsType(source, R.id.ll_CameraRemark, "field 'llCameraRemark'", RelativeLayout.class);
    target.tvCameraRemark = Utils.findRequiredViewAsType(source, R.id.tv_CameraRemark, "field 'tvCameraRemark'", TextView.class);
    target.tvManualAssistance = Utils.findRequiredViewAsType(source, R.id.tv_ManualAssistance, "field 'tvManualAssistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ManualAssistance, "field 'llManualAssistance' and method 'onViewClicked'");
    target.llManualAssistance = Utils.castView(view, R.id.ll_ManualAssistance, "field 'llManualAssistance'", LinearLayout.class);
    manualAssistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RuleOutFragment target = this.target;
    // A second call, or a call after a failed clear, ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even though the work below follows.
    this.target = null;

    // Nulling these fields lets the fragment's views be released after unbind.
    target.tvSummaryTimeReminder = null;
    target.llSummaryTimeReminder = null;
    target.cbAtdcMustCamera = null;
    target.llAtdcMustCamera = null;
    target.cbFaceRecognition = null;
    target.llFaceRecognition = null;
    target.tvFaceRecognitionInfo = null;
    target.llFaceRecognitionInfo = null;
    target.cbCameraRemark = null;
    target.llCameraRemark = null;
    target.tvCameraRemark = null;
    target.tvManualAssistance = null;
    target.llManualAssistance = null;

    // Each listener is removed through the cached view, because the fragment fields above are
    // already null.
    summaryTimeReminderView.setOnClickListener(null);
    summaryTimeReminderView = null;
    atdcMustCameraView.setOnClickListener(null);
    atdcMustCameraView = null;
    faceRecognitionView.setOnClickListener(null);
    faceRecognitionView = null;
    faceRecognitionInfoView.setOnClickListener(null);
    faceRecognitionInfoView = null;
    cameraRemarkView.setOnClickListener(null);
    cameraRemarkView = null;
    manualAssistanceView.setOnClickListener(null);
    manualAssistanceView = null;
  }
}
