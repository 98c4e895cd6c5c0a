/*
 * Connects SearchContentActivity to its layout. The constructor finds each required view by id,
 * casts it and stores it in the activity's fields, and gives the delete icon and the cancel button
 * click listeners that forward to onViewClicked. unbind reverses this by nulling the fields and
 * detaching both listeners, and it may run only once.
 */
package com.zenlator.jtgj.activity.searchAll;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class SearchContentActivity_ViewBinding implements Unbinder {
  private SearchContentActivity target;

  private View searchIvDeleteView;

  private View tvCancelView;

  @UiThread
  public SearchContentActivity_ViewBinding(SearchContentActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchContentActivity_ViewBinding(final SearchContentActivity target, View source) {
    this.target = target;

    View view;
    target.searchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'searchEtInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_iv_delete, "field 'searchIvDelete' and method 'onViewClicked'");
    target.searchIvDelete = Utils.castView(view, R.id.search_iv_delete, "field 'searchIvDelete'", ImageView.class);
    // Kept so that unbind can detach the listener after the activity's field has been nulled.
    searchIvDeleteView = view;
    // Filters rapid repeated clicks before forwarding them to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    target.contactRecyclerView = Utils.findRequiredViewAsType(source, R.id.contactRecyclerView, "field 'contactRecyclerView'", RecyclerView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    target.noticeRecyclerView = Utils.findRequiredViewAsType(source, R.id.noticeRecyclerView, "field 'noticeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContentActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEtInput = null;
    target.searchIvDelete = null;
    target.tvCancel = null;
    target.llContact = null;
    target.contactRecyclerView = null;
    target.llNotice = null;
    target.noticeRecyclerView = null;

    // Removing the listeners drops the views' references to these anonymous classes and, through
    // them, to the activity.
    searchIvDeleteView.setOnClickListener(null);
    searchIvDeleteView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
