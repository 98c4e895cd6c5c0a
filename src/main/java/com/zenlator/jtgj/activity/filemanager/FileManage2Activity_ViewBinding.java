/*
 * Wires FileManage2Activity's fields to its layout. The back button is found, type-checked, stored
 * and given a debouncing click listener that calls onViewClicked. The title, the list and the
 * search field are only found and stored. unbind nulls those four fields, detaches the back
 * button's listener, and throws if it is called a second time.
 */
package com.zenlator.jtgj.activity.filemanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class FileManage2Activity_ViewBinding implements Unbinder {
  private FileManage2Activity target;

  /**
   * Kept so unbind can detach the back button's listener after target.ivBack has been cleared.
   */
  private View viewIvBack;

  @UiThread
  public FileManage2Activity_ViewBinding(FileManage2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileManage2Activity_ViewBinding(final FileManage2Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.groupRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_recyclerView, "field 'groupRecyclerView'", RecyclerView.class);
    // A missing id, or a view of another class, throws here with a message naming the field.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileManage2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.groupRecyclerView = null;
    target.etSearch = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
