/*
 * Connects SetPwActivity to its layout when ButterKnife.bind(this) runs. The constructor finds the
 * title bar, the three inputs, the get-code text, the submit text and the visibility icon by id
 * and stores each in its field. It sends clicks on the get-code, submit and visibility-toggle
 * views to onViewClicked through debouncing listeners. unbind clears every field and removes those
 * three listeners, and it may run only once.
 */
package com.zenlator.jtgj.activity.set;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.TitleBar;

public class SetPwActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it to detect a repeated call.
   */
  private SetPwActivity target;

  private View tvGetCodeView;

  private View tvLoginView;

  private View ivHideView;

  @UiThread
  public SetPwActivity_ViewBinding(SetPwActivity target) {
    // The activity form binds against the window's decor view, so every id must exist somewhere in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPwActivity_ViewBinding(final SetPwActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up the view and checks its type. A missing id or a view of
    // the wrong class fails here at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etSjhm = Utils.findRequiredViewAsType(source, R.id.et_sjhm, "field 'etSjhm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_getCode, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // All three clickable views share onViewClicked, which switches on the view id. A new
    // clickable id therefore needs a case there too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hide, "field 'ivHide' and method 'onViewClicked'");
    target.ivHide = Utils.castView(view, R.id.iv_hide, "field 'ivHide'", ImageView.class);
    ivHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPwActivity target = this.target;
    // Calling unbind a second time throws, because target was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etSjhm = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.etPassword = null;
    target.tvLogin = null;
    target.ivHide = null;

    // The three clickable views are held separately so their listeners, each referencing target,
    // can be detached after the fields are cleared.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    ivHideView.setOnClickListener(null);
    ivHideView = null;
  }
}
