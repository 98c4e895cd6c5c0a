/*
 * Connects GroupInfoActivity's annotated view fields and its click handler to views in its layout,
 * and undoes that in unbind. The constructor looks up each required view by ID, casts it to the
 * field's type, and routes clicks on the back icon and the group-file row through debouncing
 * listeners to onViewClicked. The two clickable views are kept so unbind can detach their
 * listeners.
 */
package com.zenlator.jtgj.activity.chat;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  private View ivBackView;

  private View llGroupFileView;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // Given only the activity, the window's decor view is the root searched for each ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws at bind time if the ID is absent, instead of leaving the field
    // null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.groupMemberGrid = Utils.findRequiredViewAsType(source, R.id.group_member_grid, "field 'groupMemberGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.ll_group_file, "field 'llGroupFile' and method 'onViewClicked'");
    target.llGroupFile = Utils.castView(view, R.id.ll_group_file, "field 'llGroupFile'", LinearLayout.class);
    llGroupFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInfoActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.groupName = null;
    target.groupMemberGrid = null;
    target.llGroupFile = null;

    // Listeners are removed from the kept views so they no longer call into the activity after
    // unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llGroupFileView.setOnClickListener(null);
    llGroupFileView = null;
  }
}
