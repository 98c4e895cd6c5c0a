/*
 * ButterKnife binder that looks up the four views the activity marks with @BindView and assigns
 * them to its fields. unbind clears those fields and may run only once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceScheduleCycleAddActivity_ViewBinding implements Unbinder {
  private AttendanceScheduleCycleAddActivity target;

  @UiThread
  public AttendanceScheduleCycleAddActivity_ViewBinding(
      AttendanceScheduleCycleAddActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set, as
    // onCreate does before calling bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceScheduleCycleAddActivity_ViewBinding(AttendanceScheduleCycleAddActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has the wrong type; the field
    // description is used in that error message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_shiftCycleSave = Utils.findRequiredViewAsType(source, R.id.tv_shiftCycleSave, "field 'tv_shiftCycleSave'", TextView.class);
    target.ll_addCycle = Utils.findRequiredViewAsType(source, R.id.ll_addCycle, "field 'll_addCycle'", LinearLayout.class);
    target.rv_shiftCycle = Utils.findRequiredViewAsType(source, R.id.rv_shiftCycle, "field 'rv_shiftCycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceScheduleCycleAddActivity target = this.target;
    // The first call nulls target, so any second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.iv_back = null;
    target.tv_shiftCycleSave = null;
    target.ll_addCycle = null;
    target.rv_shiftCycle = null;
  }
}
