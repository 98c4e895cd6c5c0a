/*
 * Connects the overtime-rule screen's views to the fields of an AttendanceRuleOverTimeActivity,
 * and sends clicks on sixteen of those views to the activity's one onViewClicked(View) handler.
 * The constructor finds each view by resource id under a root view and casts it to the type of the
 * field it fills. Views that also get a click listener are kept in private fields so unbind() can
 * remove the listener later. unbind() undoes the work by clearing the activity's thirty view
 * fields, removing the sixteen listeners and dropping the held views, and it may run only once per
 * binding.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

/**
 * A non-null target means the binding is live. Fields filled here stay valid until unbind() is
 * called.
 */
public class AttendanceRuleOverTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared to null by unbind(), which treats null as "already
   * unbound".
   */
  private AttendanceRuleOverTimeActivity target;

  /**
   * Each of these sixteen fields holds a view that got a click listener in the constructor. They
   * are kept apart from the activity's own fields because unbind() nulls those fields before it
   * removes the listeners.
   */
  private View ivBackView;
  private View overTimeSureView;
  private View overTimeTypeView;
  private View allowedOnWeekdaysClockInView;
  private View startOverTimeOnWeekdaysView;
  private View minOverTimeOnWeekdaysView;
  private View maxOverTimeOnWeekdaysView;
  private View deductOverTimeOnWeekdaysClockInView;
  private View allowedOutWeekdaysClockInView;
  private View minOverTimeOutWeekdaysView;
  private View maxOverTimeOutWeekdaysView;
  private View deductOverTimeOutWeekdaysClockInView;
  private View allowedOnWeekdaysCheckView;
  private View deductOverTimeOnWeekdaysCheckView;
  private View allowedOutWeekdaysCheckView;
  private View deductOverTimeOutWeekdaysCheckView;

  /**
   * Uses the activity window's decor view as the search root, so every id is looked up across the
   * whole window. Call it only after the content view is set, or the required lookups throw.
   */
  @UiThread
  public AttendanceRuleOverTimeActivity_ViewBinding(AttendanceRuleOverTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the activity's fields in layout order from views found under source. The description
   * string in each lookup names the field and, where one exists, the click method, so a missing or
   * mistyped view produces an exception message that points to the right binding.
   */
  @UiThread
  public AttendanceRuleOverTimeActivity_ViewBinding(final AttendanceRuleOverTimeActivity target,
      View source) {
    this.target = target;

    // Scratch reference reused for each clickable view between lookup, cast, storage and listener
    // setup.
    View view;
    // findRequiredView throws IllegalStateException if no view with this id exists under source.
    // The castView call that follows throws if the view found is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs a re-enable task
    // it posts. A quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view sends clicks to this same method with the clicked view, so the
        // activity has to tell them apart by v's id.
        target.onViewClicked(v);
      }
    });
    // Same lookup, cast, store and listen sequence as the back button, here for a TextView.
    view = Utils.findRequiredView(source, R.id.tv_overTimeSure, "field 'tv_overTimeSure' and method 'onViewClicked'");
    target.tv_overTimeSure = Utils.castView(view, R.id.tv_overTimeSure, "field 'tv_overTimeSure'", TextView.class);
    overTimeSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The whole LinearLayout row is clickable, not only the TextView inside it that is bound next.
    view = Utils.findRequiredView(source, R.id.ll_OverTimeType, "field 'll_OverTimeType' and method 'onViewClicked'");
    target.ll_OverTimeType = Utils.castView(view, R.id.ll_OverTimeType, "field 'll_OverTimeType'", LinearLayout.class);
    overTimeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that only display or group content use findRequiredViewAsType, which does the lookup
    // and the cast together. They get no listener, so they are not kept in private fields.
    target.tv_OverTimeType = Utils.findRequiredViewAsType(source, R.id.tv_OverTimeType, "field 'tv_OverTimeType'", TextView.class);
    // Bound without a listener; the activity reaches it only through its field.
    target.ll_primaryClockTime = Utils.findRequiredViewAsType(source, R.id.ll_primaryClockTime, "field 'll_primaryClockTime'", LinearLayout.class);
    // On a CheckBox click, CompoundButton toggles the checked state before it calls the listener,
    // so onViewClicked already sees the new state.
    view = Utils.findRequiredView(source, R.id.cb_AllowedOnWeekdays_clockIn, "field 'cb_AllowedOnWeekdays_clockIn' and method 'onViewClicked'");
    target.cb_AllowedOnWeekdays_clockIn = Utils.castView(view, R.id.cb_AllowedOnWeekdays_clockIn, "field 'cb_AllowedOnWeekdays_clockIn'", CheckBox.class);
    allowedOnWeekdaysClockInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Container for the weekday clock-in settings, bound for the activity to use with no click
    // handling of its own.
    target.ll_overTimeOnWeekdays_clockIn = Utils.findRequiredViewAsType(source, R.id.ll_overTimeOnWeekdays_clockIn, "field 'll_overTimeOnWeekdays_clockIn'", LinearLayout.class);
    // A clickable row paired with the TextView bound right after it. The same row-plus-label
    // pattern repeats for the min, max and deduct settings below.
    view = Utils.findRequiredView(source, R.id.ll_startOverTimeOnWeekdays, "field 'll_startOverTimeOnWeekdays' and method 'onViewClicked'");
    target.ll_startOverTimeOnWeekdays = Utils.castView(view, R.id.ll_startOverTimeOnWeekdays, "field 'll_startOverTimeOnWeekdays'", LinearLayout.class);
    startOverTimeOnWeekdaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_startOverTimeOnWeekdays = Utils.findRequiredViewAsType(source, R.id.tv_startOverTimeOnWeekdays, "field 'tv_startOverTimeOnWeekdays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_minOverTimeOnWeekdays, "field 'll_minOverTimeOnWeekdays' and method 'onViewClicked'");
    target.ll_minOverTimeOnWeekdays = Utils.castView(view, R.id.ll_minOverTimeOnWeekdays, "field 'll_minOverTimeOnWeekdays'", LinearLayout.class);
    minOverTimeOnWeekdaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_minOverTimeOnWeekdays = Utils.findRequiredViewAsType(source, R.id.tv_minOverTimeOnWeekdays, "field 'tv_minOverTimeOnWeekdays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_maxOverTimeOnWeekdays, "field 'll_maxOverTimeOnWeekdays' and method 'onViewClicked'");
    target.ll_maxOverTimeOnWeekdays = Utils.castView(view, R.id.ll_maxOverTimeOnWeekdays, "field 'll_maxOverTimeOnWeekdays'", LinearLayout.class);
    maxOverTimeOnWeekdaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_maxOverTimeOnWeekdays = Utils.findRequiredViewAsType(source, R.id.tv_maxOverTimeOnWeekdays, "field 'tv_maxOverTimeOnWeekdays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_deductOverTimeOnWeekdays_clockIn, "field 'll_deductOverTimeOnWeekdays_clockIn' and method 'onViewClicked'");
    target.ll_deductOverTimeOnWeekdays_clockIn = Utils.castView(view, R.id.ll_deductOverTimeOnWeekdays_clockIn, "field 'll_deductOverTimeOnWeekdays_clockIn'", LinearLayout.class);
    deductOverTimeOnWeekdaysClockInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_deductOverTimeOnWeekdays_clockIn = Utils.findRequiredViewAsType(source, R.id.tv_deductOverTimeOnWeekdays_clockIn, "field 'tv_deductOverTimeOnWeekdays_clockIn'", TextView.class);
    // The out-weekdays clock-in group follows the on-weekdays group but has no start-time row, so
    // it has one fewer clickable view.
    view = Utils.findRequiredView(source, R.id.cb_AllowedOutWeekdays_clockIn, "field 'cb_AllowedOutWeekdays_clockIn' and method 'onViewClicked'");
    target.cb_AllowedOutWeekdays_clockIn = Utils.castView(view, R.id.cb_AllowedOutWeekdays_clockIn, "field 'cb_AllowedOutWeekdays_clockIn'", CheckBox.class);
    allowedOutWeekdaysClockInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Container bound without a listener, like its on-weekdays counterpart.
    target.ll_overTimeOutWeekdays_clockIn = Utils.findRequiredViewAsType(source, R.id.ll_overTimeOutWeekdays_clockIn, "field 'll_overTimeOutWeekdays_clockIn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_minOverTimeOutWeekdays, "field 'll_minOverTimeOutWeekdays' and method 'onViewClicked'");
    target.ll_minOverTimeOutWeekdays = Utils.castView(view, R.id.ll_minOverTimeOutWeekdays, "field 'll_minOverTimeOutWeekdays'", LinearLayout.class);
    minOverTimeOutWeekdaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_minOverTimeOutWeekdays = Utils.findRequiredViewAsType(source, R.id.tv_minOverTimeOutWeekdays, "field 'tv_minOverTimeOutWeekdays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_maxOverTimeOutWeekdays, "field 'll_maxOverTimeOutWeekdays' and method 'onViewClicked'");
    target.ll_maxOverTimeOutWeekdays = Utils.castView(view, R.id.ll_maxOverTimeOutWeekdays, "field 'll_maxOverTimeOutWeekdays'", LinearLayout.class);
    maxOverTimeOutWeekdaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_maxOverTimeOutWeekdays = Utils.findRequiredViewAsType(source, R.id.tv_maxOverTimeOutWeekdays, "field 'tv_maxOverTimeOutWeekdays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_deductOverTimeOutWeekdays_clockIn, "field 'll_deductOverTimeOutWeekdays_clockIn' and method 'onViewClicked'");
    target.ll_deductOverTimeOutWeekdays_clockIn = Utils.castView(view, R.id.ll_deductOverTimeOutWeekdays_clockIn, "field 'll_deductOverTimeOutWeekdays_clockIn'", LinearLayout.class);
    deductOverTimeOutWeekdaysClockInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_deductOverTimeOutWeekdays_clockIn = Utils.findRequiredViewAsType(source, R.id.tv_deductOverTimeOutWeekdays_clockIn, "field 'tv_deductOverTimeOutWeekdays_clockIn'", TextView.class);
    // Starts the second block of settings. Its checkbox-plus-deduct-row pairs mirror the clock-in
    // block but have no min or max rows.
    target.ll_primaryOverTimeCheck = Utils.findRequiredViewAsType(source, R.id.ll_primaryOverTimeCheck, "field 'll_primaryOverTimeCheck'", LinearLayout.class);
    // Checkbox for the on-weekdays entry in this block; its click goes to the shared handler like
    // the others.
    view = Utils.findRequiredView(source, R.id.cb_AllowedOnWeekdays_check, "field 'cb_AllowedOnWeekdays_check' and method 'onViewClicked'");
    target.cb_AllowedOnWeekdays_check = Utils.castView(view, R.id.cb_AllowedOnWeekdays_check, "field 'cb_AllowedOnWeekdays_check'", CheckBox.class);
    allowedOnWeekdaysCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deductOverTimeOnWeekdays_check, "field 'll_deductOverTimeOnWeekdays_check' and method 'onViewClicked'");
    target.ll_deductOverTimeOnWeekdays_check = Utils.castView(view, R.id.ll_deductOverTimeOnWeekdays_check, "field 'll_deductOverTimeOnWeekdays_check'", LinearLayout.class);
    deductOverTimeOnWeekdaysCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_deductOverTimeOnWeekdays_check = Utils.findRequiredViewAsType(source, R.id.tv_deductOverTimeOnWeekdays_check, "field 'tv_deductOverTimeOnWeekdays_check'", TextView.class);
    // Out-weekdays checkbox of the second block, bound and wired the same way as the one above.
    view = Utils.findRequiredView(source, R.id.cb_AllowedOutWeekdays_check, "field 'cb_AllowedOutWeekdays_check' and method 'onViewClicked'");
    target.cb_AllowedOutWeekdays_check = Utils.castView(view, R.id.cb_AllowedOutWeekdays_check, "field 'cb_AllowedOutWeekdays_check'", CheckBox.class);
    allowedOutWeekdaysCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deductOverTimeOutWeekdays_check, "field 'll_deductOverTimeOutWeekdays_check' and method 'onViewClicked'");
    target.ll_deductOverTimeOutWeekdays_check = Utils.castView(view, R.id.ll_deductOverTimeOutWeekdays_check, "field 'll_deductOverTimeOutWeekdays_check'", LinearLayout.class);
    deductOverTimeOutWeekdaysCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding. When the constructor returns, all thirty activity fields are non-null, and an
    // exception partway through leaves the later fields unset.
    target.tv_deductOverTimeOutWeekdays_check = Utils.findRequiredViewAsType(source, R.id.tv_deductOverTimeOutWeekdays_check, "field 'tv_deductOverTimeOutWeekdays_check'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceRuleOverTimeActivity target = this.target;
    // A second unbind() call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so any later call to unbind() hits the guard above.
    this.target = null;

    // From here on, activity code that reads any bound view field gets null. Keep this list the
    // same as the field assignments in the constructor.
    target.iv_back = null;
    target.tv_overTimeSure = null;
    target.ll_OverTimeType = null;
    target.tv_OverTimeType = null;
    target.ll_primaryClockTime = null;
    target.cb_AllowedOnWeekdays_clockIn = null;
    target.ll_overTimeOnWeekdays_clockIn = null;
    target.ll_startOverTimeOnWeekdays = null;
    target.tv_startOverTimeOnWeekdays = null;
    target.ll_minOverTimeOnWeekdays = null;
    target.tv_minOverTimeOnWeekdays = null;
    target.ll_maxOverTimeOnWeekdays = null;
    target.tv_maxOverTimeOnWeekdays = null;
    target.ll_deductOverTimeOnWeekdays_clockIn = null;
    target.tv_deductOverTimeOnWeekdays_clockIn = null;
    target.cb_AllowedOutWeekdays_clockIn = null;
    target.ll_overTimeOutWeekdays_clockIn = null;
    target.ll_minOverTimeOutWeekdays = null;
    target.tv_minOverTimeOutWeekdays = null;
    target.ll_maxOverTimeOutWeekdays = null;
    target.tv_maxOverTimeOutWeekdays = null;
    target.ll_deductOverTimeOutWeekdays_clockIn = null;
    target.tv_deductOverTimeOutWeekdays_clockIn = null;
    target.ll_primaryOverTimeCheck = null;
    target.cb_AllowedOnWeekdays_check = null;
    target.ll_deductOverTimeOnWeekdays_check = null;
    target.tv_deductOverTimeOnWeekdays_check = null;
    target.cb_AllowedOutWeekdays_check = null;
    target.ll_deductOverTimeOutWeekdays_check = null;
    target.tv_deductOverTimeOutWeekdays_check = null;

    // Each anonymous listener holds the final target parameter. Removing it stops the view from
    // keeping a reference to the activity, and the held view reference is dropped right after.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    overTimeSureView.setOnClickListener(null);
    overTimeSureView = null;
    overTimeTypeView.setOnClickListener(null);
    overTimeTypeView = null;
    allowedOnWeekdaysClockInView.setOnClickListener(null);
    allowedOnWeekdaysClockInView = null;
    startOverTimeOnWeekdaysView.setOnClickListener(null);
    startOverTimeOnWeekdaysView = null;
    minOverTimeOnWeekdaysView.setOnClickListener(null);
    minOverTimeOnWeekdaysView = null;
    maxOverTimeOnWeekdaysView.setOnClickListener(null);
    maxOverTimeOnWeekdaysView = null;
    // Listener removal follows the same order as the bindings in the constructor, covering every
    // held view exactly once.
    deductOverTimeOnWeekdaysClockInView.setOnClickListener(null);
    deductOverTimeOnWeekdaysClockInView = null;
    allowedOutWeekdaysClockInView.setOnClickListener(null);
    allowedOutWeekdaysClockInView = null;
    minOverTimeOutWeekdaysView.setOnClickListener(null);
    minOverTimeOutWeekdaysView = null;
    maxOverTimeOutWeekdaysView.setOnClickListener(null);
    maxOverTimeOutWeekdaysView = null;
    deductOverTimeOutWeekdaysClockInView.setOnClickListener(null);
    deductOverTimeOutWeekdaysClockInView = null;
    allowedOnWeekdaysCheckView.setOnClickListener(null);
    allowedOnWeekdaysCheckView = null;
    deductOverTimeOnWeekdaysCheckView.setOnClickListener(null);
    deductOverTimeOnWeekdaysCheckView = null;
    allowedOutWeekdaysCheckView.setOnClickListener(null);
    allowedOutWeekdaysCheckView = null;
    deductOverTimeOutWeekdaysCheckView.setOnClickListener(null);
    // Once the last held view is dropped, this binding references neither the activity nor any of
    // its views.
    deductOverTimeOutWeekdaysCheckView = null;
  }
}
