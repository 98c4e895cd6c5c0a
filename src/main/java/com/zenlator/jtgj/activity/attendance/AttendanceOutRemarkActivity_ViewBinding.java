/*
 * Connects the five @BindView fields of AttendanceOutRemarkActivity to their views in its layout.
 * It sends clicks on the back, confirm and add-photo views to the activity's one onViewClicked
 * method, which switches on the clicked view's id. Each clickable view is also kept in its own
 * field so that unbind can remove its listener. Bindings are made once in the constructor and
 * undone in unbind.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceOutRemarkActivity_ViewBinding implements Unbinder {
  private AttendanceOutRemarkActivity target;

  /**
   * These three fields exist only so that unbind can detach the click listeners that the
   * constructor attached.
   */
  private View viewBack;

  private View viewRemarkSure;

  private View viewGetPic;

  @UiThread
  public AttendanceOutRemarkActivity_ViewBinding(AttendanceOutRemarkActivity target) {
    // The views are searched for under the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceOutRemarkActivity_ViewBinding(final AttendanceOutRemarkActivity target,
      View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up untyped first and then cast, because the same View object
    // gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'iv_kqBack' and method 'onViewClicked'");
    target.iv_kqBack = Utils.castView(view, R.id.iv_kqBack, "field 'iv_kqBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener merges rapid repeated clicks on any debounced view into one. This
    // keeps a double tap on confirm from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_kqRemarkSure, "field 'bt_kqRemarkSure' and method 'onViewClicked'");
    target.bt_kqRemarkSure = Utils.castView(view, R.id.bt_kqRemarkSure, "field 'bt_kqRemarkSure'", Button.class);
    viewRemarkSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The EditText and the picture row take no clicks, so they are only looked up and cast.
    target.et_kqOutRemark = Utils.findRequiredViewAsType(source, R.id.et_kqOutRemark, "field 'et_kqOutRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_kqGetPic, "field 'iv_kqGetPic' and method 'onViewClicked'");
    target.iv_kqGetPic = Utils.castView(view, R.id.iv_kqGetPic, "field 'iv_kqGetPic'", ImageView.class);
    viewGetPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ll_kqOutPicList = Utils.findRequiredViewAsType(source, R.id.ll_kqOutPicList, "field 'll_kqOutPicList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceOutRemarkActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_kqBack = null;
    target.bt_kqRemarkSure = null;
    target.et_kqOutRemark = null;
    target.iv_kqGetPic = null;
    target.ll_kqOutPicList = null;

    // Removing the listeners stops the views from holding a reference to the activity through the
    // anonymous listener classes.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRemarkSure.setOnClickListener(null);
    viewRemarkSure = null;
    viewGetPic.setOnClickListener(null);
    viewGetPic = null;
  }
}
