/*
 * Fills the nine view fields of AttendanceInRuleDescriptionActivity from the layout by id and sets
 * them to null on unbind. The one-argument constructor uses the activity's window decor view as
 * the search root, so setContentView must run first; the two-argument form accepts any root view.
 * unbind clears the target reference before the fields, so a second call throws
 * IllegalStateException.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceInRuleDescriptionActivity_ViewBinding implements Unbinder {
  private AttendanceInRuleDescriptionActivity target;

  @UiThread
  public AttendanceInRuleDescriptionActivity_ViewBinding(
      AttendanceInRuleDescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceInRuleDescriptionActivity_ViewBinding(AttendanceInRuleDescriptionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the source view or the view found cannot be
    // cast to the given class; the message string names the field that failed.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_ruleName = Utils.findRequiredViewAsType(source, R.id.tv_ruleName, "field 'tv_ruleName'", TextView.class);
    target.tv_attendanceType = Utils.findRequiredViewAsType(source, R.id.tv_attendanceType, "field 'tv_attendanceType'", TextView.class);
    target.rv_attendanceTime = Utils.findRequiredViewAsType(source, R.id.rv_attendanceTime, "field 'rv_attendanceTime'", RecyclerView.class);
    target.rv_attendanceLocation = Utils.findRequiredViewAsType(source, R.id.rv_attendanceLocation, "field 'rv_attendanceLocation'", RecyclerView.class);
    target.rv_attendanceWiFi = Utils.findRequiredViewAsType(source, R.id.rv_attendanceWiFi, "field 'rv_attendanceWiFi'", RecyclerView.class);
    target.tv_ruleRange = Utils.findRequiredViewAsType(source, R.id.tv_ruleRange, "field 'tv_ruleRange'", TextView.class);
    target.tv_ruleApply = Utils.findRequiredViewAsType(source, R.id.tv_ruleApply, "field 'tv_ruleApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceInRuleDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views, so none of them can
    // be used after unbind.
    target.iv_back = null;
    target.iv_head = null;
    target.tv_ruleName = null;
    target.tv_attendanceType = null;
    target.rv_attendanceTime = null;
    target.rv_attendanceLocation = null;
    target.rv_attendanceWiFi = null;
    target.tv_ruleRange = null;
    target.tv_ruleApply = null;
  }
}
