/*
 * Connects PersonalInfoActivity to the views of its layout. The constructor looks up each view by
 * resource id and stores it, after a type check, in the matching activity field. It sends clicks
 * on eleven of those views to the activity's single onViewClicked(View) method, which has to tell
 * them apart by view id. Each clickable view is also kept in a private field of this object, so
 * unbind can detach its listener after the activity's fields have been cleared. unbind undoes the
 * whole setup and may run only once per binding; a second call throws.
 */
package com.zenlator.jtgj.activity.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a null value here is how a second unbind
   * is detected.
   */
  private PersonalInfoActivity target;

  /**
   * Each private View field below holds a view that was given a click listener, and exists only so
   * unbind can remove that listener. The target's own fields are nulled first, so they could not
   * be used for that.
   */
  private View viewIvHead;

  private View viewTvCh;

  private View viewTvPhone;

  private View viewIvBack;

  private View viewLlCall;

  private View viewLlMessage;

  private View viewLlChat;

  private View viewLlCollection;

  private View viewLlLandline;

  private View viewIvAdvertisement;

  private View viewIvAdCloses;

  /**
   * Uses the decor view of the activity's window as the root to search, so every id must be
   * somewhere in the activity's content. Call this on the UI thread after the content view has
   * been set.
   */
  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view under source. A missing id makes findRequiredView throw, with the
   * description string naming the field. A view of the wrong class makes castView or
   * findRequiredViewAsType throw, so the layout and the field types must agree.
   */
  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views follow one pattern: find the raw view, cast it into the activity field,
    // remember it here, then attach a listener that passes the view to onViewClicked, where the
    // view's id decides the action.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap normally reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that get no listener use findRequiredViewAsType, which finds and type-checks the view
    // in one call.
    target.tvXm = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvXm'", TextView.class);
    target.tvPersonArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvPersonArea'", TextView.class);
    target.tvPersonDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvPersonDepartment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ch, "field 'tvPersonCh' and method 'onViewClicked'");
    target.tvPersonCh = Utils.castView(view, R.id.tv_ch, "field 'tvPersonCh'", TextView.class);
    viewTvCh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPersonPhone' and method 'onViewClicked'");
    target.tvPersonPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPersonPhone'", TextView.class);
    viewTvPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPersonLandline = Utils.findRequiredViewAsType(source, R.id.tv_landline, "field 'tvPersonLandline'", TextView.class);
    target.tvPersonZw = Utils.findRequiredViewAsType(source, R.id.tv_zw, "field 'tvPersonZw'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onViewClicked'");
    target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    viewLlCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage' and method 'onViewClicked'");
    target.llMessage = Utils.castView(view, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    viewLlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat, "field 'llChat' and method 'onViewClicked'");
    target.llChat = Utils.castView(view, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    viewLlChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onViewClicked'");
    target.llCollection = Utils.castView(view, R.id.ll_collection, "field 'llCollection'", LinearLayout.class);
    viewLlCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.llCh = Utils.findRequiredViewAsType(source, R.id.ll_ch, "field 'llCh'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_landline, "field 'llLandline' and method 'onViewClicked'");
    target.llLandline = Utils.castView(view, R.id.ll_landline, "field 'llLandline'", LinearLayout.class);
    viewLlLandline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two advertisement containers are only stored. The image inside them and its close button
    // both report their clicks to onViewClicked.
    target.fl_advertisement = Utils.findRequiredViewAsType(source, R.id.fl_advertisement, "field 'fl_advertisement'", FrameLayout.class);
    target.cl_advertisement = Utils.findRequiredViewAsType(source, R.id.cl_advertisement, "field 'cl_advertisement'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_advertisement, "field 'iv_advertisement' and method 'onViewClicked'");
    target.iv_advertisement = Utils.castView(view, R.id.iv_advertisement, "field 'iv_advertisement'", ImageView.class);
    viewIvAdvertisement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adCloses, "field 'iv_adCloses' and method 'onViewClicked'");
    target.iv_adCloses = Utils.castView(view, R.id.iv_adCloses, "field 'iv_adCloses'", ImageView.class);
    viewIvAdCloses = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the binding and must run at most once. Afterwards every bound field of the activity is
   * null, so activity code that touches those fields must not run after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // Copying target to a local and nulling the field before clearing anything makes a repeated
    // call fail at this check, before it reaches listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvXm = null;
    target.tvPersonArea = null;
    target.tvPersonDepartment = null;
    target.tvPersonCh = null;
    target.tvPersonPhone = null;
    target.tvPersonLandline = null;
    target.tvPersonZw = null;
    target.iv_back = null;
    target.tvTitle = null;
    target.llCall = null;
    target.llMessage = null;
    target.llChat = null;
    target.llCollection = null;
    target.ivCollection = null;
    target.tvCollection = null;
    target.llCh = null;
    target.llPhone = null;
    target.llLandline = null;
    target.fl_advertisement = null;
    target.cl_advertisement = null;
    target.iv_advertisement = null;
    target.iv_adCloses = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // references the activity.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvCh.setOnClickListener(null);
    viewTvCh = null;
    viewTvPhone.setOnClickListener(null);
    viewTvPhone = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlCall.setOnClickListener(null);
    viewLlCall = null;
    viewLlMessage.setOnClickListener(null);
    viewLlMessage = null;
    viewLlChat.setOnClickListener(null);
    viewLlChat = null;
    viewLlCollection.setOnClickListener(null);
    viewLlCollection = null;
    viewLlLandline.setOnClickListener(null);
    viewLlLandline = null;
    viewIvAdvertisement.setOnClickListener(null);
    viewIvAdvertisement = null;
    viewIvAdCloses.setOnClickListener(null);
    viewIvAdCloses = null;
  }
}
