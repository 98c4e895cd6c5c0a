/*
 * Binds the contact tree layout into ContactsTreeFragment. Each of the four header rows is looked
 * up, stored in its field and given a click listener that passes the clicked view to
 * onViewClicked, and recyclerView is bound without a listener. unbind clears the fields and
 * listeners and may run only once; a second call throws IllegalStateException.
 */
package com.zenlator.jtgj.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class ContactsTreeFragment_ViewBinding implements Unbinder {
  private ContactsTreeFragment target;

  /**
   * Clickable views are held here as well so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View llSearchView;

  private View llScView;

  private View llXzView;

  private View llFzView;

  @UiThread
  public ContactsTreeFragment_ViewBinding(final ContactsTreeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and castView throws if the view is not a
    // LinearLayout; the quoted string names the field in that error.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables clicking
    // after the last one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sc, "field 'llSc' and method 'onViewClicked'");
    target.llSc = Utils.castView(view, R.id.ll_sc, "field 'llSc'", LinearLayout.class);
    llScView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xz, "field 'llXz' and method 'onViewClicked'");
    target.llXz = Utils.castView(view, R.id.ll_xz, "field 'llXz'", LinearLayout.class);
    llXzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fz, "field 'llFz' and method 'onViewClicked'");
    target.llFz = Utils.castView(view, R.id.ll_fz, "field 'llFz'", LinearLayout.class);
    llFzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsTreeFragment target = this.target;
    // target is nulled right below, so this check stops a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.llSc = null;
    target.llXz = null;
    target.llFz = null;
    target.recyclerView = null;

    llSearchView.setOnClickListener(null);
    llSearchView = null;
    llScView.setOnClickListener(null);
    llScView = null;
    llXzView.setOnClickListener(null);
    llXzView = null;
    llFzView.setOnClickListener(null);
    llFzView = null;
  }
}
