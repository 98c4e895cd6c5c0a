/*
 * ButterKnife binding for InputCodeActivity. The two-argument constructor looks up each bound view
 * by id in the given root and assigns it into the activity's fields. It also routes clicks on
 * tv_codeCount to onViewClicked. The one-argument constructor uses the window's decor view as the
 * root, and unbind reverses all of it.
 */
package com.zenlator.jtgj.activity.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.TitleBar;
import com.zenlator.jtgj.view.VerCodeInputView;

public class InputCodeActivity_ViewBinding implements Unbinder {
  private InputCodeActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View codeCountView;

  @UiThread
  public InputCodeActivity_ViewBinding(InputCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputCodeActivity_ViewBinding(final InputCodeActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvSjhm = Utils.findRequiredViewAsType(source, R.id.tv_sjhm, "field 'tvSjhm'", TextView.class);
    // findRequiredView throws when the id is absent; the description string names both the field
    // and the method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_codeCount, "field 'tvCodeCount' and method 'onViewClicked'");
    target.tvCodeCount = Utils.castView(view, R.id.tv_codeCount, "field 'tvCodeCount'", TextView.class);
    codeCountView = view;
    // ButterKnife's debouncing listener drops a click arriving right after another one, so quick
    // double taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.verCodeInputView = Utils.findRequiredViewAsType(source, R.id.verCodeInputView, "field 'verCodeInputView'", VerCodeInputView.class);
    target.tvCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_codeTip, "field 'tvCodeTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputCodeActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvSjhm = null;
    target.tvCodeCount = null;
    target.verCodeInputView = null;
    target.tvCodeTip = null;

    codeCountView.setOnClickListener(null);
    codeCountView = null;
  }
}
