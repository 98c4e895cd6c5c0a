/*
 * Binds ForgotPwActivity's package-visible view fields by id. Clicks on the get-code text, the eye
 * icon and the submit text go to target.onViewClicked through debouncing listeners. The three
 * clickable views are held in fields so that unbind can remove their listeners. unbind also nulls
 * the target's fields and throws if called a second time.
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

public class ForgotPwActivity_ViewBinding implements Unbinder {
  private ForgotPwActivity target;

  private View viewGetCode;

  private View viewHide;

  private View viewLogin;

  @UiThread
  public ForgotPwActivity_ViewBinding(ForgotPwActivity target) {
    // Uses the window's decor view as the root from which every bound id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwActivity_ViewBinding(final ForgotPwActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // A missing id or a view of the wrong type makes these lookups throw, naming the field in the
    // message.
    target.etSjhm = Utils.findRequiredViewAsType(source, R.id.et_sjhm, "field 'etSjhm'", EditText.class);
    // tvGetCode is bound both as a field, which SmsCountDownTimer updates, and as a click source
    // for requesting a code.
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_getCode, "field 'tvGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_hide, "field 'ivHide' and method 'onViewClicked'");
    target.ivHide = Utils.castView(view, R.id.iv_hide, "field 'ivHide'", ImageView.class);
    viewHide = view;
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
    ForgotPwActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etSjhm = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.etPassword = null;
    target.ivHide = null;
    target.tvLogin = null;

    // Detaching the listeners stops these views from calling back into the activity after
    // unbinding.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewHide.setOnClickListener(null);
    viewHide = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
