/*
 * Connects ContactsFragment's six view fields to views found by id in a given root and routes
 * clicks on the three header rows to onViewClicked. Each row view is also kept in its own field so
 * that unbind can detach its listener after nulling the fragment's fields. target is cleared
 * first, so a second unbind throws.
 */
package com.zenlator.jtgj.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.SideLetterBar;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  private View llScClickView;

  private View llXzClickView;

  private View llFzClickView;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and its description names both the field and
    // the click method so a failure points at either use.
    view = Utils.findRequiredView(source, R.id.ll_sc, "field 'llSc' and method 'onViewClicked'");
    target.llSc = Utils.castView(view, R.id.ll_sc, "field 'llSc'", LinearLayout.class);
    llScClickView = view;
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a quick
    // double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xz, "field 'llXz' and method 'onViewClicked'");
    target.llXz = Utils.castView(view, R.id.ll_xz, "field 'llXz'", LinearLayout.class);
    llXzClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fz, "field 'llFz' and method 'onViewClicked'");
    target.llFz = Utils.castView(view, R.id.ll_fz, "field 'llFz'", LinearLayout.class);
    llFzClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining three views have no click handler, so each is looked up and cast in one step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.letterOverlay = Utils.findRequiredViewAsType(source, R.id.letter_overlay, "field 'letterOverlay'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideLetterBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSc = null;
    target.llXz = null;
    target.llFz = null;
    target.recyclerView = null;
    target.letterOverlay = null;
    target.sideBar = null;

    // Removing the listeners stops the rows from calling into the detached fragment.
    llScClickView.setOnClickListener(null);
    llScClickView = null;
    llXzClickView.setOnClickListener(null);
    llXzClickView = null;
    llFzClickView.setOnClickListener(null);
    llFzClickView = null;
  }
}
