/*
 * Binds 24 views of an AttendanceInFragment layout to the fragment's fields and sends clicks on
 * five of them to a single onViewClicked method. The constructor does all lookups at once. unbind
 * later nulls the same 24 fields and detaches the five listeners.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

/**
 * Each view that gets a click listener is also kept in a private field. unbind clears the
 * fragment's fields first, so these copies are its only way back to the listeners.
 */
public class AttendanceInFragment_ViewBinding implements Unbinder {
  private AttendanceInFragment target;

  private View viewAttendanceInCommit;

  private View viewAttendanceInFinishUpdate;

  private View viewAttendanceTroubleUpdate;

  private View viewCancelUpdateCard;

  private View viewUpdateCard;

  @UiThread
  public AttendanceInFragment_ViewBinding(final AttendanceInFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing from the source
    // tree or the view is not of the given class. The quoted text names the field in that message,
    // so a layout mismatch fails during binding rather than later as a null pointer.
    target.cl_attendanceIn = Utils.findRequiredViewAsType(source, R.id.cl_attendanceIn, "field 'cl_attendanceIn'", ConstraintLayout.class);
    target.cl_attendanceInResult = Utils.findRequiredViewAsType(source, R.id.cl_attendanceInResult, "field 'cl_attendanceInResult'", ConstraintLayout.class);
    // Clickable views follow a four-step pattern: find without a type, cast for the field, keep a
    // private reference, then attach the listener. The message names both the field and the method
    // that depend on this id.
    view = Utils.findRequiredView(source, R.id.ll_attendanceInCommit, "field 'll_attendanceInCommit' and method 'onViewClicked'");
    target.ll_attendanceInCommit = Utils.castView(view, R.id.ll_attendanceInCommit, "field 'll_attendanceInCommit'", LinearLayout.class);
    viewAttendanceInCommit = view;
    // DebouncingOnClickListener uses one enabled flag shared by all its instances and re-enables
    // it on the next posted frame. If a user taps two of these five views within the same frame,
    // only the first click reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method. The fragment must branch on v.getId() to tell
        // the commit, finish-update, trouble-update, cancel-update-card and update-card clicks
        // apart.
        target.onViewClicked(v);
      }
    });
    target.ll_attendanceInFinish = Utils.findRequiredViewAsType(source, R.id.ll_attendanceInFinish, "field 'll_attendanceInFinish'", LinearLayout.class);
    target.cl_attendanceTrouble = Utils.findRequiredViewAsType(source, R.id.cl_attendanceTrouble, "field 'cl_attendanceTrouble'", ConstraintLayout.class);
    target.tv_attendanceTip = Utils.findRequiredViewAsType(source, R.id.tv_attendanceTip, "field 'tv_attendanceTip'", TextView.class);
    target.tv_companyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tv_companyName'", TextView.class);
    target.tv_attendanceInTime = Utils.findRequiredViewAsType(source, R.id.tv_attendanceInTime, "field 'tv_attendanceInTime'", TextView.class);
    target.tv_attendanceInType = Utils.findRequiredViewAsType(source, R.id.tv_attendanceInType, "field 'tv_attendanceInType'", TextView.class);
    target.tv_attendanceInTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_attendanceInTimeTip, "field 'tv_attendanceInTimeTip'", TextView.class);
    target.iv_attendanceInResultPic = Utils.findRequiredViewAsType(source, R.id.iv_attendanceInResultPic, "field 'iv_attendanceInResultPic'", ImageView.class);
    target.tv_attendanceInFinishTip = Utils.findRequiredViewAsType(source, R.id.tv_attendanceInFinishTip, "field 'tv_attendanceInFinishTip'", TextView.class);
    target.tv_attendanceInFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_attendanceInFinishTime, "field 'tv_attendanceInFinishTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_attendanceInFinishUpdate, "field 'tv_attendanceInFinishUpdate' and method 'onViewClicked'");
    target.tv_attendanceInFinishUpdate = Utils.castView(view, R.id.tv_attendanceInFinishUpdate, "field 'tv_attendanceInFinishUpdate'", TextView.class);
    viewAttendanceInFinishUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_attendanceTroubleTip = Utils.findRequiredViewAsType(source, R.id.tv_attendanceTroubleTip, "field 'tv_attendanceTroubleTip'", TextView.class);
    target.tv_attendanceTroubleTime = Utils.findRequiredViewAsType(source, R.id.tv_attendanceTroubleTime, "field 'tv_attendanceTroubleTime'", TextView.class);
    target.tv_attendanceTroubleTitle = Utils.findRequiredViewAsType(source, R.id.tv_attendanceTroubleTitle, "field 'tv_attendanceTroubleTitle'", TextView.class);
    target.tv_attendanceTroubleDescribe = Utils.findRequiredViewAsType(source, R.id.tv_attendanceTroubleDescribe, "field 'tv_attendanceTroubleDescribe'", TextView.class);
    target.tv_attendanceTroubleApplyFor = Utils.findRequiredViewAsType(source, R.id.tv_attendanceTroubleApplyFor, "field 'tv_attendanceTroubleApplyFor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_attendanceTroubleUpdate, "field 'tv_attendanceTroubleUpdate' and method 'onViewClicked'");
    target.tv_attendanceTroubleUpdate = Utils.castView(view, R.id.tv_attendanceTroubleUpdate, "field 'tv_attendanceTroubleUpdate'", TextView.class);
    viewAttendanceTroubleUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_noAttendanceIn = Utils.findRequiredViewAsType(source, R.id.ll_noAttendanceIn, "field 'll_noAttendanceIn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_cancelUpdateCard, "field 'll_cancelUpdateCard' and method 'onViewClicked'");
    target.ll_cancelUpdateCard = Utils.castView(view, R.id.ll_cancelUpdateCard, "field 'll_cancelUpdateCard'", LinearLayout.class);
    viewCancelUpdateCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_updateCard, "field 'll_updateCard' and method 'onViewClicked'");
    target.ll_updateCard = Utils.castView(view, R.id.ll_updateCard, "field 'll_updateCard'", LinearLayout.class);
    viewUpdateCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last required lookup. Any missing id above stops the constructor before it gets
    // here, leaving the earlier fields already set on the target.
    target.tv_noNeedAttendanceIn = Utils.findRequiredViewAsType(source, R.id.tv_noNeedAttendanceIn, "field 'tv_noNeedAttendanceIn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceInFragment target = this.target;
    // The first call clears target, so calling unbind twice throws instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same 24 fields the constructor assigned, nulled so the fragment no longer
    // holds the views after unbinding.
    target.cl_attendanceIn = null;
    target.cl_attendanceInResult = null;
    target.ll_attendanceInCommit = null;
    target.ll_attendanceInFinish = null;
    target.cl_attendanceTrouble = null;
    target.tv_attendanceTip = null;
    target.tv_companyName = null;
    target.tv_attendanceInTime = null;
    target.tv_attendanceInType = null;
    target.tv_attendanceInTimeTip = null;
    target.iv_attendanceInResultPic = null;
    target.tv_attendanceInFinishTip = null;
    target.tv_attendanceInFinishTime = null;
    target.tv_attendanceInFinishUpdate = null;
    target.tv_attendanceTroubleTip = null;
    target.tv_attendanceTroubleTime = null;
    target.tv_attendanceTroubleTitle = null;
    target.tv_attendanceTroubleDescribe = null;
    target.tv_attendanceTroubleApplyFor = null;
    target.tv_attendanceTroubleUpdate = null;
    target.ll_noAttendanceIn = null;
    target.ll_cancelUpdateCard = null;
    target.ll_updateCard = null;
    target.tv_noNeedAttendanceIn = null;

    // Removing each click listener releases the anonymous listener, which captures target, so the
    // views no longer point back at the fragment.
    viewAttendanceInCommit.setOnClickListener(null);
    viewAttendanceInCommit = null;
    viewAttendanceInFinishUpdate.setOnClickListener(null);
    viewAttendanceInFinishUpdate = null;
    viewAttendanceTroubleUpdate.setOnClickListener(null);
    viewAttendanceTroubleUpdate = null;
    viewCancelUpdateCard.setOnClickListener(null);
    viewCancelUpdateCard = null;
    viewUpdateCard.setOnClickListener(null);
    viewUpdateCard = null;
  }
}
