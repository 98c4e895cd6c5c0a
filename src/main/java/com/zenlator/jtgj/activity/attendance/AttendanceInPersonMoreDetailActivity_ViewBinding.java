/*
 * Copies the views with ids iv_back, tv_title and rv_attendanceInDetail into
 * AttendanceInPersonMoreDetailActivity's fields and clears them again. The one-argument
 * constructor searches the activity's window decor view, so setContentView must already have run;
 * unbind works once, and a second call finds target already null and throws IllegalStateException.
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

public class AttendanceInPersonMoreDetailActivity_ViewBinding implements Unbinder {
  private AttendanceInPersonMoreDetailActivity target;

  @UiThread
  public AttendanceInPersonMoreDetailActivity_ViewBinding(
      AttendanceInPersonMoreDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceInPersonMoreDetailActivity_ViewBinding(AttendanceInPersonMoreDetailActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view cannot be cast to the given
    // class, naming the field in its message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_attendanceInDetail = Utils.findRequiredViewAsType(source, R.id.rv_attendanceInDetail, "field 'rv_attendanceInDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceInPersonMoreDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.rv_attendanceInDetail = null;
  }
}
