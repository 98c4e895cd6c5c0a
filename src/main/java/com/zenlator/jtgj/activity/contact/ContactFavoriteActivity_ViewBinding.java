/*
 * Binds ContactFavoriteActivity's views with ButterKnife: the constructor finds each required view
 * under a root view, assigns it into the activity's package-visible fields and wires the back
 * button to onViewClicked; unbind clears those fields and the listener.
 */
package com.zenlator.jtgj.activity.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.SideLetterBar;

public class ContactFavoriteActivity_ViewBinding implements Unbinder {
  private ContactFavoriteActivity target;

  private View backView;

  @UiThread
  public ContactFavoriteActivity_ViewBinding(ContactFavoriteActivity target) {
    // This form uses the window's decor view as the root, so it only finds views after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactFavoriteActivity_ViewBinding(final ContactFavoriteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.letterOverlay = Utils.findRequiredViewAsType(source, R.id.letter_overlay, "field 'letterOverlay'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideLetterBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFavoriteActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.letterOverlay = null;
    target.sideBar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
