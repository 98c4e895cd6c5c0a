/*
 * Wires ContactGroupTwoActivity's views through ButterKnife. The constructor finds the back image
 * and the RecyclerView in the given root view and stores them in the activity's fields.
 * Back-button taps reach the activity's onClick through a debounced listener. unbind clears all of
 * this, and it may run only once.
 */
package com.zenlator.jtgj.activity.contact;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class ContactGroupTwoActivity_ViewBinding implements Unbinder {
  private ContactGroupTwoActivity target;

  private View ivBackView;

  @UiThread
  public ContactGroupTwoActivity_ViewBinding(ContactGroupTwoActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactGroupTwoActivity_ViewBinding(final ContactGroupTwoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // Kept so unbind can detach the click listener after the activity's field is cleared.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactGroupTwoActivity target = this.target;
    // Fails fast on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.recyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
