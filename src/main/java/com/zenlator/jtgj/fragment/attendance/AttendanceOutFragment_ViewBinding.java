/*
 * Connects an AttendanceOutFragment to the views of its inflated layout. The constructor looks up
 * each required view by id and casts it into the matching fragment field. For the commit,
 * location, remark-add and remark-show views it also installs a debounced click listener that
 * forwards to the fragment's onViewClicked. Those four views are kept here so unbind can later
 * detach their listeners. unbind may run only once, and after it every view field it bound on the
 * fragment is null.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceOutFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value is how a second unbind call
   * is detected.
   */
  private AttendanceOutFragment target;

  /**
   * Kept only so unbind can remove its click listener; the other three View fields below serve the
   * same purpose for their own clickable views.
   */
  private View commitView;

  private View locationView;

  private View remarkShowView;

  private View remarkAddView;

  @UiThread
  public AttendanceOutFragment_ViewBinding(final AttendanceOutFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found first as a plain View, then cast into the
    // fragment field and kept for unbind.
    View view;
    target.cl_attendanceOut = Utils.findRequiredViewAsType(source, R.id.cl_attendanceOut, "field 'cl_attendanceOut'", ConstraintLayout.class);
    target.cl_attendanceOutResult = Utils.findRequiredViewAsType(source, R.id.cl_attendanceOutResult, "field 'cl_attendanceOutResult'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_attendanceOutCommit, "field 'll_attendanceOutCommit' and method 'onViewClicked'");
    target.ll_attendanceOutCommit = Utils.castView(view, R.id.ll_attendanceOutCommit, "field 'll_attendanceOutCommit'", LinearLayout.class);
    commitView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been re-enabled by a posted main-thread task, so a quick double tap on commit is delivered
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views route to this one method, so onViewClicked must tell them apart
        // by v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attendanceOutLocation, "field 'll_attendanceOutLocation' and method 'onViewClicked'");
    target.ll_attendanceOutLocation = Utils.castView(view, R.id.ll_attendanceOutLocation, "field 'll_attendanceOutLocation'", LinearLayout.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_attendanceOutPlaceName = Utils.findRequiredViewAsType(source, R.id.tv_attendanceOutPlaceName, "field 'tv_attendanceOutPlaceName'", TextView.class);
    target.tv_attendanceOutLocation = Utils.findRequiredViewAsType(source, R.id.tv_attendanceOutLocation, "field 'tv_attendanceOutLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_attendanceOutRemarkAdd, "field 'tv_attendanceOutRemarkAdd' and method 'onViewClicked'");
    target.tv_attendanceOutRemarkAdd = Utils.castView(view, R.id.tv_attendanceOutRemarkAdd, "field 'tv_attendanceOutRemarkAdd'", TextView.class);
    remarkAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_attendanceOutTime = Utils.findRequiredViewAsType(source, R.id.tv_attendanceOutTime, "field 'tv_attendanceOutTime'", TextView.class);
    target.tv_attendanceOutType = Utils.findRequiredViewAsType(source, R.id.tv_attendanceOutType, "field 'tv_attendanceOutType'", TextView.class);
    target.iv_attendanceOutResultPic = Utils.findRequiredViewAsType(source, R.id.iv_attendanceOutResultPic, "field 'iv_attendanceOutResultPic'", ImageView.class);
    target.tv_attendanceOutFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_attendanceOutFinishTime, "field 'tv_attendanceOutFinishTime'", TextView.class);
    target.tv_attendanceOutFinishPoiName = Utils.findRequiredViewAsType(source, R.id.tv_attendanceOutFinishPoiName, "field 'tv_attendanceOutFinishPoiName'", TextView.class);
    target.iv_attendanceOutFinishRemarkPic = Utils.findRequiredViewAsType(source, R.id.iv_attendanceOutFinishRemarkPic, "field 'iv_attendanceOutFinishRemarkPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_attendanceOutRemarkShow, "field 'rl_attendanceOutRemarkShow' and method 'onViewClicked'");
    target.rl_attendanceOutRemarkShow = Utils.castView(view, R.id.rl_attendanceOutRemarkShow, "field 'rl_attendanceOutRemarkShow'", RelativeLayout.class);
    remarkShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_attendanceOutRemark = Utils.findRequiredViewAsType(source, R.id.tv_attendanceOutRemark, "field 'tv_attendanceOutRemark'", TextView.class);
    target.rl_attendanceOutRemarkPic = Utils.findRequiredViewAsType(source, R.id.rl_attendanceOutRemarkPic, "field 'rl_attendanceOutRemarkPic'", RelativeLayout.class);
    target.im_attendanceOutRemarkPic = Utils.findRequiredViewAsType(source, R.id.im_attendanceOutRemarkPic, "field 'im_attendanceOutRemarkPic'", ImageView.class);
    target.tv_attendanceOutRemarkPicCount = Utils.findRequiredViewAsType(source, R.id.tv_attendanceOutRemarkPicCount, "field 'tv_attendanceOutRemarkPicCount'", TextView.class);
    target.tv_attendanceOutFinishRemark = Utils.findRequiredViewAsType(source, R.id.tv_attendanceOutFinishRemark, "field 'tv_attendanceOutFinishRemark'", TextView.class);
    target.ll_attendanceOutFinishRemark = Utils.findRequiredViewAsType(source, R.id.ll_attendanceOutFinishRemark, "field 'll_attendanceOutFinishRemark'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceOutFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field keeps the fragment from holding the old view hierarchy after its
    // views are destroyed.
    target.cl_attendanceOut = null;
    target.cl_attendanceOutResult = null;
    target.ll_attendanceOutCommit = null;
    target.ll_attendanceOutLocation = null;
    target.tv_attendanceOutPlaceName = null;
    target.tv_attendanceOutLocation = null;
    target.tv_attendanceOutRemarkAdd = null;
    target.tv_attendanceOutTime = null;
    target.tv_attendanceOutType = null;
    target.iv_attendanceOutResultPic = null;
    target.tv_attendanceOutFinishTime = null;
    target.tv_attendanceOutFinishPoiName = null;
    target.iv_attendanceOutFinishRemarkPic = null;
    target.rl_attendanceOutRemarkShow = null;
    target.tv_attendanceOutRemark = null;
    target.rl_attendanceOutRemarkPic = null;
    target.im_attendanceOutRemarkPic = null;
    target.tv_attendanceOutRemarkPicCount = null;
    target.tv_attendanceOutFinishRemark = null;
    target.ll_attendanceOutFinishRemark = null;

    // Each anonymous listener captures target, so removing it breaks the path from the surviving
    // views back to the fragment.
    commitView.setOnClickListener(null);
    commitView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    remarkAddView.setOnClickListener(null);
    remarkAddView = null;
    remarkShowView.setOnClickListener(null);
    remarkShowView = null;
  }
}
