/*
 * Connects the three @BindView fields of AttendanceOutRecordActivity to their views in the
 * activity's layout, and disconnects them again on unbind. It sets no listeners, so unbind only
 * clears references.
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

public class AttendanceOutRecordActivity_ViewBinding implements Unbinder {
  private AttendanceOutRecordActivity target;

  @UiThread
  public AttendanceOutRecordActivity_ViewBinding(AttendanceOutRecordActivity target) {
    // The views are searched for under the window's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceOutRecordActivity_ViewBinding(AttendanceOutRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view is of
    // another type. The string argument names the field in that error.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_outRecord = Utils.findRequiredViewAsType(source, R.id.rv_outRecord, "field 'rv_outRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceOutRecordActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.rv_outRecord = null;
  }
}
