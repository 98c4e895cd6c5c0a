/*
 * Binds ChangePwActivity's package-visible view fields to views found by id under a source view.
 * Clicks on the three eye icons and on the submit text are routed to target.onViewClicked. The
 * one-argument constructor uses the window's decor view as the source. Each clickable view is kept
 * in its own field so that unbind can detach its listener. unbind clears the target's fields and
 * may run only once.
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

public class ChangePwActivity_ViewBinding implements Unbinder {
  private ChangePwActivity target;

  private View viewOldhide;

  private View viewConfirmoldhide;

  private View viewNewhide;

  private View viewLogin;

  @UiThread
  public ChangePwActivity_ViewBinding(ChangePwActivity target) {
    // The decor view is the root of the whole window, so every id from the activity's layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwActivity_ViewBinding(final ChangePwActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into the message. A layout change that drops a bound id therefore
    // fails at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etOldpassword = Utils.findRequiredViewAsType(source, R.id.et_oldpassword, "field 'etOldpassword'", EditText.class);
    // One local view is reused for each clickable id. It is first cast into the activity field,
    // then stored here for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_oldhide, "field 'ivOldhide' and method 'onViewClicked'");
    target.ivOldhide = Utils.castView(view, R.id.iv_oldhide, "field 'ivOldhide'", ImageView.class);
    viewOldhide = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the current one. This keeps a quick double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etConfirmoldpassword = Utils.findRequiredViewAsType(source, R.id.et_confirmoldpassword, "field 'etConfirmoldpassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_confirmoldhide, "field 'ivConfirmoldhide' and method 'onViewClicked'");
    target.ivConfirmoldhide = Utils.castView(view, R.id.iv_confirmoldhide, "field 'ivConfirmoldhide'", ImageView.class);
    viewConfirmoldhide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNewpassword = Utils.findRequiredViewAsType(source, R.id.et_newpassword, "field 'etNewpassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_newhide, "field 'ivNewhide' and method 'onViewClicked'");
    target.ivNewhide = Utils.castView(view, R.id.iv_newhide, "field 'ivNewhide'", ImageView.class);
    viewNewhide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewLogin = view;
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
    ChangePwActivity target = this.target;
    // target also serves as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etOldpassword = null;
    target.ivOldhide = null;
    target.etConfirmoldpassword = null;
    target.ivConfirmoldhide = null;
    target.etNewpassword = null;
    target.ivNewhide = null;
    target.tvLogin = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    viewOldhide.setOnClickListener(null);
    viewOldhide = null;
    viewConfirmoldhide.setOnClickListener(null);
    viewConfirmoldhide = null;
    viewNewhide.setOnClickListener(null);
    viewNewhide = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
