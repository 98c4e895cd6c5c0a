/*
 * Connects the personal attendance record screen's layout to its activity. Fourteen required
 * views, among them a calendar layout, a calendar view, three RecyclerViews and a ScrollView, are
 * found by id, cast and stored in activity fields. Only the back button and ll_clickRecordIn get
 * click listeners, both forwarding to onViewClicked. Those two are the only views cached here, for
 * unbind to detach.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenlator.jtgj.R;

public class AttendancePersonalRecordActivity_ViewBinding implements Unbinder {
  private AttendancePersonalRecordActivity target;

  private View ivBackView;

  private View llClickRecordInView;

  @UiThread
  public AttendancePersonalRecordActivity_ViewBinding(
      AttendancePersonalRecordActivity target) {
    // Looks up ids across the whole window through its decor view, which requires the content view
    // to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendancePersonalRecordActivity_ViewBinding(
      final AttendancePersonalRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // Repeat clicks are filtered by the debouncing listener, and the activity tells the two
    // clickable views apart by the view passed to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_yearMonth = Utils.findRequiredViewAsType(source, R.id.tv_yearMonth, "field 'tv_yearMonth'", TextView.class);
    // castView throws if the layout declares a class other than the calendar library's
    // CalendarLayout or CalendarView for these ids.
    target.cv_kqCalendarLayout = Utils.findRequiredViewAsType(source, R.id.cv_kqCalendarLayout, "field 'cv_kqCalendarLayout'", CalendarLayout.class);
    target.cv_kqCalendar = Utils.findRequiredViewAsType(source, R.id.cv_kqCalendar, "field 'cv_kqCalendar'", CalendarView.class);
    target.rv_timLine = Utils.findRequiredViewAsType(source, R.id.rv_timLine, "field 'rv_timLine'", RecyclerView.class);
    target.sv_record = Utils.findRequiredViewAsType(source, R.id.sv_record, "field 'sv_record'", ScrollView.class);
    target.ll_recordIn = Utils.findRequiredViewAsType(source, R.id.ll_recordIn, "field 'll_recordIn'", LinearLayout.class);
    // ll_clickRecordIn is clickable, while ll_recordIn and ll_recordOut around it are bound only
    // as fields.
    view = Utils.findRequiredView(source, R.id.ll_clickRecordIn, "field 'll_clickRecordIn' and method 'onViewClicked'");
    target.ll_clickRecordIn = Utils.castView(view, R.id.ll_clickRecordIn, "field 'll_clickRecordIn'", LinearLayout.class);
    llClickRecordInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_recordOut = Utils.findRequiredViewAsType(source, R.id.ll_recordOut, "field 'll_recordOut'", LinearLayout.class);
    target.rv_recordOut = Utils.findRequiredViewAsType(source, R.id.rv_recordOut, "field 'rv_recordOut'", RecyclerView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.rv_currentDayTimLine = Utils.findRequiredViewAsType(source, R.id.rv_currentDayTimLine, "field 'rv_currentDayTimLine'", RecyclerView.class);
    target.tv_inRecordDesp = Utils.findRequiredViewAsType(source, R.id.tv_inRecordDesp, "field 'tv_inRecordDesp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendancePersonalRecordActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_yearMonth = null;
    target.cv_kqCalendarLayout = null;
    target.cv_kqCalendar = null;
    target.rv_timLine = null;
    target.sv_record = null;
    target.ll_recordIn = null;
    target.ll_clickRecordIn = null;
    target.ll_recordOut = null;
    target.rv_recordOut = null;
    target.tv_record = null;
    target.rv_currentDayTimLine = null;
    target.tv_inRecordDesp = null;

    // Removing these two listeners drops the only references from views back to the activity that
    // this binding created.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llClickRecordInView.setOnClickListener(null);
    llClickRecordInView = null;
  }
}
