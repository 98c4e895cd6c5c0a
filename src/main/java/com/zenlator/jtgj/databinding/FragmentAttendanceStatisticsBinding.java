/*
 * Holds typed references to the root ConstraintLayout of the fragment_attendance_statistics layout
 * and fourteen of its descendants. These are a calendar and its enclosing layout, two grids, a
 * progress view, a scroll view, four text labels, two containers and a back image. Both inflate
 * overloads end in bind, which resolves each view by id in a fixed order and constructs the
 * binding only when all fourteen are present. The first id not found is reported in a
 * NullPointerException. Every field is final and set once by the private constructor.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.AutoHeightGridView;
import com.zenlator.jtgj.view.attendance.AttendanceRainbowProgress;

public final class FragmentAttendanceStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the cl_statistics id, unlike rootView, which is the view passed to bind itself.
   */
  @NonNull
  public final ConstraintLayout clStatistics;

  /**
   * cvKqCalendar and cvKqCalendarLayout are found independently by id; bind does not check that
   * one sits inside the other.
   */
  @NonNull
  public final CalendarView cvKqCalendar;

  @NonNull
  public final CalendarLayout cvKqCalendarLayout;

  /**
   * gvKqDutyData and gvKqOutData share a type and differ only by id, so swapping gv_kqDutyData and
   * gv_kqOutData in the layout would swap these fields with no error.
   */
  @NonNull
  public final AutoHeightGridView gvKqDutyData;

  @NonNull
  public final AutoHeightGridView gvKqOutData;

  @NonNull
  public final ImageView ivKqBack;

  @NonNull
  public final LinearLayout llCurrentDayAttendance;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Looked up as an AttendanceRainbowProgress, so the rp_kqProgress view must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AttendanceRainbowProgress rpKqProgress;

  @NonNull
  public final ScrollView svMonthly;

  @NonNull
  public final TextView tvCurrentDayAttendance;

  @NonNull
  public final TextView tvKqMonthly;

  @NonNull
  public final TextView tvKqTitle;

  @NonNull
  public final TextView tvRecordOut;

  /**
   * Private; bind is the only caller and passes the views in the same order as the fields.
   */
  private FragmentAttendanceStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStatistics, @NonNull CalendarView cvKqCalendar,
      @NonNull CalendarLayout cvKqCalendarLayout, @NonNull AutoHeightGridView gvKqDutyData,
      @NonNull AutoHeightGridView gvKqOutData, @NonNull ImageView ivKqBack,
      @NonNull LinearLayout llCurrentDayAttendance, @NonNull RelativeLayout relativeLayout,
      @NonNull AttendanceRainbowProgress rpKqProgress, @NonNull ScrollView svMonthly,
      @NonNull TextView tvCurrentDayAttendance, @NonNull TextView tvKqMonthly,
      @NonNull TextView tvKqTitle, @NonNull TextView tvRecordOut) {
    this.rootView = rootView;
    this.clStatistics = clStatistics;
    this.cvKqCalendar = cvKqCalendar;
    this.cvKqCalendarLayout = cvKqCalendarLayout;
    this.gvKqDutyData = gvKqDutyData;
    this.gvKqOutData = gvKqOutData;
    this.ivKqBack = ivKqBack;
    this.llCurrentDayAttendance = llCurrentDayAttendance;
    this.relativeLayout = relativeLayout;
    this.rpKqProgress = rpKqProgress;
    this.svMonthly = svMonthly;
    this.tvCurrentDayAttendance = tvCurrentDayAttendance;
    this.tvKqMonthly = tvKqMonthly;
    this.tvKqTitle = tvKqTitle;
    this.tvRecordOut = tvRecordOut;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and the root's layout_* attributes have no parent to
    // produce LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent; bind needs
    // that root for its cast.
    View root = inflater.inflate(R.layout.fragment_attendance_statistics, parent, false);
    if (attachToParent) {
      // parent must be non-null here; addView reuses the LayoutParams created from parent during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceStatisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each findViewById searches the whole tree under rootView, so these views need not be direct
    // children of the root.
    missingId: {
      id = R.id.cl_statistics;
      ConstraintLayout clStatistics = rootView.findViewById(id);
      if (clStatistics == null) {
        break missingId;
      }

      id = R.id.cv_kqCalendar;
      CalendarView cvKqCalendar = rootView.findViewById(id);
      if (cvKqCalendar == null) {
        break missingId;
      }

      id = R.id.cv_kqCalendarLayout;
      CalendarLayout cvKqCalendarLayout = rootView.findViewById(id);
      if (cvKqCalendarLayout == null) {
        break missingId;
      }

      id = R.id.gv_kqDutyData;
      AutoHeightGridView gvKqDutyData = rootView.findViewById(id);
      if (gvKqDutyData == null) {
        break missingId;
      }

      id = R.id.gv_kqOutData;
      AutoHeightGridView gvKqOutData = rootView.findViewById(id);
      if (gvKqOutData == null) {
        break missingId;
      }

      id = R.id.iv_kqBack;
      ImageView ivKqBack = rootView.findViewById(id);
      if (ivKqBack == null) {
        break missingId;
      }

      id = R.id.ll_currentDayAttendance;
      LinearLayout llCurrentDayAttendance = rootView.findViewById(id);
      if (llCurrentDayAttendance == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rp_kqProgress;
      AttendanceRainbowProgress rpKqProgress = rootView.findViewById(id);
      if (rpKqProgress == null) {
        break missingId;
      }

      id = R.id.sv_monthly;
      ScrollView svMonthly = rootView.findViewById(id);
      if (svMonthly == null) {
        break missingId;
      }

      id = R.id.tv_currentDayAttendance;
      TextView tvCurrentDayAttendance = rootView.findViewById(id);
      if (tvCurrentDayAttendance == null) {
        break missingId;
      }

      id = R.id.tv_kqMonthly;
      TextView tvKqMonthly = rootView.findViewById(id);
      if (tvKqMonthly == null) {
        break missingId;
      }

      id = R.id.tv_kqTitle;
      TextView tvKqTitle = rootView.findViewById(id);
      if (tvKqTitle == null) {
        break missingId;
      }

      id = R.id.tv_recordOut;
      TextView tvRecordOut = rootView.findViewById(id);
      if (tvRecordOut == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast requires rootView to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new FragmentAttendanceStatisticsBinding((ConstraintLayout) rootView, clStatistics,
          cvKqCalendar, cvKqCalendarLayout, gvKqDutyData, gvKqOutData, ivKqBack,
          llCurrentDayAttendance, relativeLayout, rpKqProgress, svMonthly, tvCurrentDayAttendance,
          tvKqMonthly, tvKqTitle, tvRecordOut);
    }
    // Names only the first missing id in check order: with gv_kqOutData and tv_recordOut both
    // absent, the message gives gv_kqOutData. getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
