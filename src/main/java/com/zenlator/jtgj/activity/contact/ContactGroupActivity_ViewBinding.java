/*
 * Binds ContactGroupActivity's back button, title and group list with ButterKnife, routing back
 * clicks to onViewClicked; unbind releases the fields and the click listener.
 */
package com.zenlator.jtgj.activity.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class ContactGroupActivity_ViewBinding implements Unbinder {
  private ContactGroupActivity target;

  private View backView;

  @UiThread
  public ContactGroupActivity_ViewBinding(ContactGroupActivity target) {
    // Uses the window's decor view as the root, so this form needs setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactGroupActivity_ViewBinding(final ContactGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id; the string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // Rapid repeat clicks are suppressed, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.listGroup = Utils.findRequiredViewAsType(source, R.id.list_group, "field 'listGroup'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactGroupActivity target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.listGroup = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
