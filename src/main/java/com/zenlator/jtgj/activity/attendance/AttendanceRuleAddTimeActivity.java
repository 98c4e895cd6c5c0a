/*
 * Edits the attendance rule for one or more weekdays: which days it covers, up to five on/off time
 * frames, an optional rest break and a set of advanced settings. The result goes back to the
 * caller through setResult as a list of AttendanceWeekDTO. The intent flag isReBack picks the
 * mode. In that mode one existing day is edited with a single-choice day picker and saves to one
 * DTO. Otherwise several days are chosen at once and each gets its own DTO. initView loads the
 * intent extras and builds the adapter, initListener routes the adapter's taps into pickTime, and
 * saveRule validates everything before finishing. timeList is shared with the adapter, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.zenlator.jtgj.activity.attendance;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.attendance.AttendanceRuleAddTimeFrameAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceAdvanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class AttendanceRuleAddTimeActivity extends BaseActivity {
    @BindView(R.id.iv_kqBack)
    ImageView ivKqBack;
    @BindView(R.id.tv_kqTitle)
    TextView tvKqTitle;
    @BindView(R.id.tv_kqRuleTimeSave)
    TextView tvKqRuleTimeSave;
    @BindView(R.id.tv_ruleTimeWorkDay)
    TextView tvRuleTimeWorkDay;
    @BindView(R.id.ll_ruleTimeWorkDay)
    LinearLayout llRuleTimeWorkDay;
    @BindView(R.id.tv_ruleTimeRestTip)
    TextView tvRuleTimeRestTip;
    @BindView(R.id.cb_ruleTimeRest)
    CheckBox cbRuleTimeRest;
    @BindView(R.id.ll_ruleTimeRest)
    RelativeLayout llRuleTimeRest;
    @BindView(R.id.tv_ruleTimeRestStart)
    TextView tvRuleTimeRestStart;
    @BindView(R.id.ll_ruleTimeRestStart)
    LinearLayout llRuleTimeRestStart;
    @BindView(R.id.tv_ruleTimeRestEnd)
    TextView tvRuleTimeRestEnd;
    @BindView(R.id.ll_ruleTimeRestEnd)
    LinearLayout llRuleTimeRestEnd;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_ruleAddTimeOrange)
    LinearLayout llRuleAddTimeOrange;
    @BindView(R.id.ll_ruleTimeAdvance)
    LinearLayout llRuleTimeAdvance;

    /**
     * Index 0–6 of the day being edited in re-back mode, or -1 when the intent has none. It
     * presets the single-choice dialog and is removed from the blocked days in initView.
     */
    private int radioWeek = -1;
    /**
     * Day numbers 1–7, each a weekArr index plus one, kept in the same order as the names in
     * weekName. Re-back mode uses only slot 0, and saveRule reads only as many slots as weekName
     * has names.
     */
    private int[] weekNumbers = new int[7];

    /**
     * 0-based indexes of days already configured. In re-back mode they block the single-choice
     * dialog; otherwise they preselect the multi-choice dialog and are replaced on confirm. Stays
     * null when the intent carries no weekTagList.
     */
    private int[] selectedWeekIndexes;

    private AttendanceRuleAddTimeFrameAdapter timeFrameAdapter;

    /**
     * Clock time read in GMT+8 when the screen opens; every time picker starts at this value.
     */
    private int currentHour, currentMinute;

    /**
     * Chosen day names joined by commas with no trailing comma; empty means no day chosen, which
     * saveRule rejects.
     */
    private String weekName = "";
    /**
     * Rest bounds as "HH:mm:00" strings, empty until picked or loaded from the edited DTO.
     */
    private String startRestTime = "";
    private String endRestTime = "";
    private boolean isReBack = false;

    /**
     * Values for pickTime's type argument: startType edits a frame's start time, endType its end
     * time.
     */
    private final int startType = 0;
    private final int endType = 1;

    /**
     * Request code for the advanced-settings screen, matched in onActivityResult.
     */
    private final int advanceRequestCode = 12;

    //当天的考勤规则
    private List<AttendanceWeekDTO> weekList = new ArrayList<AttendanceWeekDTO>();
    //上下班规则
    private List<AttendanceTimeDTO> timeList = new ArrayList<AttendanceTimeDTO>();
    //高级设置
    private AttendanceAdvanceTimeDTO advanceTime = new AttendanceAdvanceTimeDTO();

    /**
     * Returns true when the frame has no end time yet. Otherwise both times get today's date as a
     * prefix so StringUtils2.isBefore compares like with like, and the explicit equals check also
     * rejects an equal end. With end "18:00:00", "17:30:00" passes and "18:00:00" fails.
     */
    private boolean isBeforeOwnEnd(int timeIndex, String time) {
        if (timeList.get(timeIndex).getEndTime() == null) {
            return true;
        }
        String endTimeTemp = timeList.get(timeIndex).getEndTime().toString();
        String today = StringUtils2.formatNow("yyyy-MM-dd");
        return StringUtils2.isBefore(today + " " + time, today + " " + endTimeTemp) && !time.equals(endTimeTemp);
    }

    /**
     *
     * @param type  0 picks the start time, 1 picks the end time
     * @param timeIndex index of the time frame being edited
     */
    private void pickTime(final int type, final int timeIndex) {
        // One-element array so the anonymous listener can write the picked time into a local.
        final String[] timeArr = {"00:00:00"};
        TimePickerDialog timePickerDialog = null;
        timePickerDialog = new TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Pads hour and minute to two digits, so 7:05 becomes "07:05:00".
                    String hh, mm;
                    if (hourOfDay < 10) {
                        hh = "0" + hourOfDay;
                    } else {
                        hh = hourOfDay + "";
                    }
                    if (minute < 10) {
                        mm = "0" + minute;
                    } else {
                        mm = minute + "";
                    }
                        // For frames after the first, a new start must fall strictly after the
                        // previous frame's end and before this frame's own end. If frame 0 ends at
                        // 12:00:00, picking 12:00 for frame 1 shows the first toast and stores
                        // nothing.
                        if (type == startType) {
                            timeArr[0] = hh + ":" + mm + ":00";
                            if (timeIndex - 1 >= 0) {
                                // The time-on listener only opens this picker when the previous
                                // frame's end is set.
                                String endTimeTemp = timeList.get(timeIndex - 1).getEndTime().toString();
                                if (StringUtils2.isBefore(StringUtils2.formatNow("yyyy-MM-dd") + " " + timeArr[0], StringUtils2.formatNow("yyyy-MM-dd") + " " + endTimeTemp)
                                        || timeArr[0].equals(endTimeTemp)) {
                                    Toast.makeText(activity, "设置上班时间应在上一时段的下班时间之后", Toast.LENGTH_SHORT).show();
                                } else if (!isBeforeOwnEnd(timeIndex, timeArr[0])) {
                                    Toast.makeText(activity, "设置上班时间应在该时段的下班时间之前", Toast.LENGTH_SHORT).show();
                                } else {
                                    timeList.get(timeIndex).setStartTime(StringUtils2.parseTime(timeArr[0]));
                                }
                            } else if (!isBeforeOwnEnd(timeIndex, timeArr[0])) {
                                Toast.makeText(activity, "设置上班时间应在该时段的下班时间之前", Toast.LENGTH_SHORT).show();
                            } else {
                                timeList.get(timeIndex).setStartTime(StringUtils2.parseTime(timeArr[0]));
                            }
                        } else {//下班
                            // An end must fall strictly after the same frame's start; the time-off
                            // listener only opens this picker once that start is set.
                            timeArr[0] = hh + ":" + mm + ":00";
                            String startTimeTemp = timeList.get(timeIndex).getStartTime().toString();
                            if (StringUtils2.isBefore(StringUtils2.formatNow("yyyy-MM-dd") + " " + timeArr[0], StringUtils2.formatNow("yyyy-MM-dd") + " " + startTimeTemp)
                                    || timeArr[0].equals(startTimeTemp)) {
                                Toast.makeText(activity, "设置下班时间应在该时段的上班时间之后", Toast.LENGTH_SHORT).show();
                            } else {
                                timeList.get(timeIndex).setEndTime(StringUtils2.parseTime(timeArr[0]));
                            }
                        }
                        // Redraws the list whether the value was stored or rejected.
                        timeFrameAdapter.notifyDataSetChanged();
                    }
        }, currentHour, currentMinute, true);//24h系统
        timePickerDialog.show();
    }

    /**
     * Checks run in a fixed order: workdays, then whether the first frame has a start, then every
     * frame in order, then the rest bounds. The first failure shows a toast and returns without
     * finishing.
     */
    private void saveRule() {
        if (StringUtils2.isEmpty(weekName)) {
            tvRuleTimeWorkDay.setTextColor(getResources().getColor(R.color.kq_red));
            Toast.makeText(activity, "请设置工作日", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checking the first frame on its own gives a fully blank rule a general message instead
        // of highlighting a field.
        if (timeList.get(0).getStartTime() == null) {
            Toast.makeText(activity, "至少设置一段上下班时段", Toast.LENGTH_SHORT).show();
            return;
        }
        // Scrolls to and highlights the first incomplete frame. Field 0 marks a missing start and
        // field 1 a missing end; the loop stops at the first hit.
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).getStartTime() == null) {
                recyclerView.scrollToPosition(i);
                timeFrameAdapter.setSelectedPosition(i);
                timeFrameAdapter.setSelectedField(0);
                timeFrameAdapter.notifyDataSetChanged();
                Toast.makeText(activity, "请设置该时段的上班时段", Toast.LENGTH_SHORT).show();
                return;
            } else if (timeList.get(i).getStartTime() != null && timeList.get(i).getEndTime() == null) {
                recyclerView.scrollToPosition(i);
                timeFrameAdapter.setSelectedPosition(i);
                timeFrameAdapter.setSelectedField(1);
                timeFrameAdapter.notifyDataSetChanged();
                Toast.makeText(activity, "请设置该时段的下班时段", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The visibility of the rest-start row, not the checkbox, decides whether a rest break is
        // part of the rule.
        if (llRuleTimeRestStart.getVisibility() == View.VISIBLE) {
            if (StringUtils2.isEmpty(startRestTime)) {
                // Red marks the missing field; picking a time later turns it gray again.
                tvRuleTimeRestStart.setTextColor(getResources().getColor(R.color.kq_red));
                Toast.makeText(activity, "请设置休息时间的开始时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtils2.isEmpty(endRestTime)) {
                tvRuleTimeRestEnd.setTextColor(getResources().getColor(R.color.kq_red));
                Toast.makeText(activity, "请设置休息时间的结束时间", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Edit mode saves exactly one DTO for the single chosen day, using weekNumbers[0].
        if (isReBack) {
            AttendanceWeekDTO attendanceWeekDTO = new AttendanceWeekDTO();
            attendanceWeekDTO.setWeek(weekNumbers[0]);
            attendanceWeekDTO.setWeekName(weekName);
            attendanceWeekDTO.setTime(timeList);
            if (llRuleTimeRestStart.getVisibility() == View.VISIBLE) {
                attendanceWeekDTO.setIsRest(1);
                attendanceWeekDTO.setStartRest(StringUtils2.parseTime(startRestTime));
                attendanceWeekDTO.setEndRest(StringUtils2.parseTime(endRestTime));
            } else {
                attendanceWeekDTO.setIsRest(0);
            }
            attendanceWeekDTO.setAdvance(advanceTime);
            weekList.add(attendanceWeekDTO);
        } else {
            // One DTO per comma-separated name, paired by position with weekNumbers. For weekName
            // "周一,周三" and weekNumbers starting {1,3}, it adds week 1 named 周一 and week 3 named 周三.
            // Every DTO is given the same timeList and advanceTime instances.
            for (int k = 0; k < weekName.split(",").length; k++) {
                AttendanceWeekDTO attendanceWeekDTO = new AttendanceWeekDTO();
                attendanceWeekDTO.setWeek(weekNumbers[k]);
                attendanceWeekDTO.setWeekName(weekName.split(",")[k]);
                attendanceWeekDTO.setTime(timeList);

                if (llRuleTimeRestStart.getVisibility() == View.VISIBLE) {
                    attendanceWeekDTO.setIsRest(1);
                    attendanceWeekDTO.setStartRest(StringUtils2.parseTime(startRestTime));
                    attendanceWeekDTO.setEndRest(StringUtils2.parseTime(endRestTime));
                } else {
                    attendanceWeekDTO.setIsRest(0);
                }
                attendanceWeekDTO.setAdvance(advanceTime);
                weekList.add(attendanceWeekDTO);
            }
        }
        // Returns the list under "attendanceWeekDTOS" and echoes the isReBack flag.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast holds because weekList is created as an ArrayList and never reassigned.
        bundle.putSerializable("attendanceWeekDTOS", (Serializable) weekList);
        bundle.putBoolean("isReBack", isReBack);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Wires the adapter's delete, time-on and time-off callbacks to edits of timeList.
     */
    private void initListener() {
        timeFrameAdapter.setDeleteListener(new AttendanceRuleAddTimeFrameAdapter.DeleteListener() {
            @Override
            public void onClick(int timeIndex) {
                // After removal, each remaining frame's timeIndex is renumbered to its list
                // position. Deleting index 1 of three frames leaves indexes 0 and 1.
                timeList.remove(timeIndex);
                timeFrameAdapter.notifyDataSetChanged();
                for (int i = 0; i < timeList.size(); i++) {
                    timeList.get(i).setTimeIndex(i);
                }
            }
        });
        timeFrameAdapter.setTimeOnListener(new AttendanceRuleAddTimeFrameAdapter.TimeOnClickListener() {
            @Override
            public void onClick(final int timeIndex) {
                // Clears any highlight saveRule set before the picker opens.
                timeFrameAdapter.setSelectedPosition(-1);
                timeFrameAdapter.setSelectedField(-1);
                // A later frame's start can only be picked once the previous frame's end exists,
                // since pickTime compares against it.
                if (timeIndex - 1 >= 0) {
                    if (timeList.get(timeIndex - 1).getEndTime() != null) {
                        pickTime(startType, timeIndex);
                    } else {
                        Toast.makeText(activity, "请设置上一时段的下班时段", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pickTime(startType, timeIndex);
                }
            }
        });
        timeFrameAdapter.setTimeOffListener(new AttendanceRuleAddTimeFrameAdapter.TimeOffClickListener() {
            @Override
            public void onClick(int timeIndex) {
                timeFrameAdapter.setSelectedPosition(-1);
                timeFrameAdapter.setSelectedField(-1);
                // A frame's end can only be picked once its start exists, since pickTime compares
                // against it.
                if (timeList.get(timeIndex).getStartTime() != null) {
                    pickTime(endType, timeIndex);
                } else {
                    Toast.makeText(activity, "请设置该时段的上班时段", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the intent extras into the fields, sets up the rest section, and builds the adapter
     * over timeList.
     */
    private void initView() {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        cal.setTimeZone(timeZone);
        currentHour = Integer.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        currentMinute = Integer.valueOf(cal.get(Calendar.MINUTE));

        cbRuleTimeRest.setChecked(false);
        isReBack = getIntent().getBooleanExtra("isReBack", false);
        //选中的
        if (getIntent().getSerializableExtra("weekTagList") != null) {
            List<Integer> weekTagList = (List<Integer>) getIntent().getSerializableExtra("weekTagList");
            // In edit mode, the day being edited is removed so it does not block itself.
            // weekTagList.get(i) is an Integer, so remove(Object) runs and drops the entry by
            // value, not by position.
            if (isReBack) {
                radioWeek = getIntent().getIntExtra("radioWeek", -1);
                for (int i = 0; i < weekTagList.size(); i++) {
                    if (radioWeek != -1 && weekTagList.get(i) == radioWeek)
                        weekTagList.remove(weekTagList.get(i));
                }
            }
            // Copied into an int array because the dialog builders take int[] indexes.
            selectedWeekIndexes = new int[weekTagList.size()];
            for (int i = 0; i < weekTagList.size(); i++) {
                selectedWeekIndexes[i] = weekTagList.get(i);
            }
        }

        AttendanceWeekDTO attendanceWeekDTO = new AttendanceWeekDTO();
        // Edit mode takes timeList, advanceTime, weekName and the rest bounds from the passed DTO,
        // so the adapter works on that DTO's list.
        if (isReBack) {
            attendanceWeekDTO = (AttendanceWeekDTO) getIntent().getSerializableExtra("attendanceWeekDTO");
            timeList = attendanceWeekDTO.getTime();
            advanceTime = attendanceWeekDTO.getAdvance();
            weekName = attendanceWeekDTO.getWeekName();
            if (attendanceWeekDTO.getStartRest() != null)
                startRestTime = attendanceWeekDTO.getStartRest().toString();
            if (attendanceWeekDTO.getEndRest() != null)
                endRestTime = attendanceWeekDTO.getEndRest().toString();

            tvRuleTimeWorkDay.setText(weekName);
            weekNumbers[0] = attendanceWeekDTO.getWeek();

            if (attendanceWeekDTO.getIsRest() == 0) {
                cbRuleTimeRest.setChecked(false);
                llRuleTimeRestStart.setVisibility(View.GONE);
                llRuleTimeRestEnd.setVisibility(View.GONE);
                tvRuleTimeRestTip.setVisibility(View.GONE);
            } else if (attendanceWeekDTO.getIsRest() == 1) {
                cbRuleTimeRest.setChecked(true);
                llRuleTimeRestStart.setVisibility(View.VISIBLE);
                llRuleTimeRestEnd.setVisibility(View.VISIBLE);
                tvRuleTimeRestTip.setVisibility(View.VISIBLE);
                // Keeps the first five characters of the stored time, so "12:30:00" is shown as
                // "12:30".
                tvRuleTimeRestStart.setText(startRestTime.substring(0, 5));
                tvRuleTimeRestEnd.setText(endRestTime.substring(0, 5));
            }
        } else {
            // A new rule starts with every advanced flag and offset at 0, except attendanceOn and
            // attendanceOff at 60.
            advanceTime.setIsFlex(0);

            advanceTime.setIsLateLeave(0);
            advanceTime.setIsOffAttendance(0);

            advanceTime.setAttendanceOn(60);
            advanceTime.setAttendanceOff(60);

            advanceTime.setLateTime(0);
            advanceTime.setLeaveTime(0);

            advanceTime.setTimeEarlyOff(0);
            advanceTime.setTimeLaterOff(0);

            advanceTime.setLateLeave(0);
            advanceTime.setLateArrive(0);
        }
        // Ensures at least one empty frame with timeIndex 0, so the list is never blank.
        if (timeList.size() < 1) {
            AttendanceTimeDTO attendanceTimeDTO = new AttendanceTimeDTO();
            attendanceTimeDTO.setTimeIndex(0);
            timeList.add(attendanceTimeDTO);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Must come after timeList may have been replaced above; otherwise the adapter would hold
        // the previous list.
        timeFrameAdapter = new AttendanceRuleAddTimeFrameAdapter(this, timeList);
        recyclerView.setAdapter(timeFrameAdapter);

        // The listeners attach to the adapter, so they are set only after it exists.
        initListener();
    }

    /**
     * Only a RESULT_OK reply replaces advanceTime; a cancelled advanced screen keeps the current
     * settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // advanceRequestCode is a final field set to a constant expression, which lets it
                // serve as a case label.
                case advanceRequestCode:
                    advanceTime = (AttendanceAdvanceTimeDTO) data.getSerializableExtra("attendanceAdvanceTimeDTORe");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Views are bound before initView because initView writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_add_time);
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(this);
        initView();
    }


    /**
     * Handles every tap on the screen's views.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_kqBack, R.id.tv_kqRuleTimeSave, R.id.ll_ruleTimeWorkDay,
            R.id.cb_ruleTimeRest, R.id.ll_ruleTimeRest, R.id.ll_ruleTimeRestStart, R.id.ll_ruleTimeRestEnd,
            R.id.ll_ruleTimeAdvance, R.id.ll_ruleAddTimeOrange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_kqBack:
                finish();
                break;
            case R.id.ll_ruleTimeWorkDay:
                // Index 0 is Monday through index 6 for Sunday; weekNumbers stores the index plus
                // one.
                final String[] weekArr = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
                // Edit mode allows one day, preset to radioWeek.
                if (isReBack) {
                    final QMUIDialog.CheckableDialogBuilder builder1 = new QMUIDialog.CheckableDialogBuilder(activity)
                            .setTitle("工作日").setCancelable(false)
                            .setCheckedIndex(radioWeek)
                            .addItems(weekArr, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder1.addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
                    builder1.addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // Rejects a day already configured elsewhere and keeps the dialog
                            // open. Editing 周一 with weekTagList {0,2} leaves selectedWeekIndexes
                            // {2}, so choosing 周三 shows the toast.
                            boolean isCan = true;
                            for (int i : selectedWeekIndexes) {
                                if (i == builder1.getCheckedIndex()) {
                                    Toast.makeText(activity, weekArr[builder1.getCheckedIndex()] + "已设置过，请重新选择", Toast.LENGTH_SHORT).show();
                                    isCan = false;
                                    break;
                                }
                            }
                            if (isCan) {
                                String strRe = "";
                                strRe = strRe + weekArr[builder1.getCheckedIndex()];

                                weekNumbers[0] = builder1.getCheckedIndex() + 1;

                                if (!StringUtils2.isEmpty(strRe)) {
                                    tvRuleTimeWorkDay.setTextColor(getResources().getColor(R.color.textGrayColor5));
                                    tvRuleTimeWorkDay.setText(strRe);
                                    weekName = tvRuleTimeWorkDay.getText().toString();
                                }
                                dialog.dismiss();
                            }
                        }
                    });
                    builder1.create(R.style.QMUI_Dialog).show();
                } else {
                    // Multi-choice mode preselects the days chosen before.
                    final int[] checkedIndexes = selectedWeekIndexes;
                    final QMUIDialog.MultiCheckableDialogBuilder builder = new QMUIDialog.MultiCheckableDialogBuilder(activity)
                            .setTitle("工作日").setCancelable(false)
                            .setCheckedItems(checkedIndexes)
                            .addItems(weekArr, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
                    builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // At least one day must be checked; otherwise the dialog stays open
                            // with a toast.
                            if (builder.getCheckedItemIndexes().length > 0) {
                                selectedWeekIndexes = new int[builder.getCheckedItemIndexes().length];
                                String strRe = "";
                                // Builds the name list and both index arrays in the checked order.
                                // Checking 0 and 2 gives "周一,周三,", weekNumbers {1,3} and
                                // selectedWeekIndexes {0,2}. The trailing comma is cut before
                                // display.
                                for (int i = 0; i < builder.getCheckedItemIndexes().length; i++) {
                                    strRe = strRe + weekArr[builder.getCheckedItemIndexes()[i]] + ",";

                                    weekNumbers[i] = builder.getCheckedItemIndexes()[i] + 1;

                                    selectedWeekIndexes[i] = builder.getCheckedItemIndexes()[i];
                                }
                                if (!StringUtils2.isEmpty(strRe)) {
                                    tvRuleTimeWorkDay.setTextColor(getResources().getColor(R.color.textGrayColor5));
                                    tvRuleTimeWorkDay.setText(strRe.substring(0, strRe.length() - 1));
                                    weekName = tvRuleTimeWorkDay.getText().toString();
                                }
                                dialog.dismiss();
                            } else {
                                Toast.makeText(activity, "至少选择一个工作日", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.create(R.style.QMUI_Dialog).show();
                }
                break;
            // Toggles the rest section from the start row's visibility, and sets the checkbox to
            // match it.
            case R.id.cb_ruleTimeRest:
                if (llRuleTimeRestStart.getVisibility() == View.VISIBLE) {
                    cbRuleTimeRest.setChecked(false);
                    llRuleTimeRestStart.setVisibility(View.GONE);
                    llRuleTimeRestEnd.setVisibility(View.GONE);
                    tvRuleTimeRestTip.setVisibility(View.GONE);
                } else if (llRuleTimeRestStart.getVisibility() == View.GONE) {
                    cbRuleTimeRest.setChecked(true);
                    llRuleTimeRestStart.setVisibility(View.VISIBLE);
                    llRuleTimeRestEnd.setVisibility(View.VISIBLE);
                    tvRuleTimeRestTip.setVisibility(View.VISIBLE);
                }
                break;
            // The start is stored as is while no end exists. Otherwise it must fall strictly
            // before the end: with end "13:00:00", picking 13:00 or later is refused.
            case R.id.ll_ruleTimeRestStart:
                TimePickerDialog timePickerDialog1 = new TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                String hh, mm;
                                if (hourOfDay < 10) {
                                    hh = "0" + hourOfDay;
                                } else {
                                    hh = hourOfDay + "";
                                }
                                if (minute < 10) {
                                    mm = "0" + minute;
                                } else {
                                    mm = minute + "";
                                }

                                String timeNow = hh + ":" + mm + ":00";

                                if (StringUtils2.isEmpty(endRestTime)) {
                                    startRestTime = timeNow;

                                    tvRuleTimeRestStart.setTextColor(getResources().getColor(R.color.textGrayColor5));
                                    tvRuleTimeRestStart.setText(timeNow.substring(0, 5));
                                } else {
                                    boolean startBeforeEnd = StringUtils2.isBefore(StringUtils2.formatNow("yyyy-MM-dd") + " " + timeNow, StringUtils2.formatNow("yyyy-MM-dd") + " " + endRestTime);
                                    if (!startBeforeEnd || timeNow.equals(endRestTime)) {
                                        Toast.makeText(activity, "设置开始时间应在结束时间之前", Toast.LENGTH_SHORT).show();
                                    } else {
                                        startRestTime = timeNow;

                                        tvRuleTimeRestStart.setTextColor(getResources().getColor(R.color.textGrayColor5));
                                        tvRuleTimeRestStart.setText(timeNow.substring(0, 5));
                                    }
                                }
                            }
                        }, currentHour, currentMinute, true);//24h系统
                timePickerDialog1.setCanceledOnTouchOutside(false);//点击外部不取消
                timePickerDialog1.show();
                break;
            // The end is stored as is while no start exists. Otherwise it must fall strictly after
            // the start: with start "12:00:00", picking 12:00 or earlier is refused.
            case R.id.ll_ruleTimeRestEnd:
                TimePickerDialog timePickerDialog2 = new TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                String hh, mm;
                                if (hourOfDay < 10) {
                                    hh = "0" + hourOfDay;
                                } else {
                                    hh = hourOfDay + "";
                                }
                                if (minute < 10) {
                                    mm = "0" + minute;
                                } else {
                                    mm = minute + "";
                                }
                                String timeNow = hh + ":" + mm + ":00";

                                if (StringUtils2.isEmpty(startRestTime)) {
                                    endRestTime = timeNow;

                                    tvRuleTimeRestEnd.setTextColor(getResources().getColor(R.color.textGrayColor5));
                                    tvRuleTimeRestEnd.setText(timeNow.substring(0, 5));
                                } else {
                                    boolean endBeforeStart = StringUtils2.isBefore(StringUtils2.formatNow("yyyy-MM-dd") + " " + timeNow, StringUtils2.formatNow("yyyy-MM-dd") + " " + startRestTime);
                                    if (endBeforeStart || timeNow.equals(startRestTime)) {
                                        Toast.makeText(activity, "设置结束时间应在开始时间之后", Toast.LENGTH_SHORT).show();
                                    } else {
                                        endRestTime = timeNow;

                                        tvRuleTimeRestEnd.setTextColor(getResources().getColor(R.color.textGrayColor5));
                                        tvRuleTimeRestEnd.setText(timeNow.substring(0, 5));
                                    }
                                }
                            }
                        }, currentHour, currentMinute, true);//24h系统
                timePickerDialog2.setCanceledOnTouchOutside(false);
                timePickerDialog2.show();
                break;
            case R.id.tv_kqRuleTimeSave:
                saveRule();
                break;
            case R.id.ll_ruleAddTimeOrange:
                // At most five frames; a sixth is refused once the list already holds five.
                if (timeList.size() > 4) {
                    Toast.makeText(activity, "最多只能添加5个时段", Toast.LENGTH_SHORT).show();
                } else {
                    AttendanceTimeDTO attendanceTimeDTO = new AttendanceTimeDTO();
                    // The new frame's timeIndex equals its position at the end of the list.
                    attendanceTimeDTO.setTimeIndex(timeList.size());
                    timeList.add(attendanceTimeDTO);
                    timeFrameAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(timeFrameAdapter.getItemCount() - 1);
                }
                break;
            case R.id.ll_ruleTimeAdvance:
                // Sends the current advanced settings for editing; any reply arrives in
                // onActivityResult.
                Intent intent = new Intent(activity, AttendanceRuleAddTimeAdvanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("attendanceAdvanceTimeDTO", advanceTime);
                intent.putExtras(bundle);
                startActivityForResult(intent, advanceRequestCode);
                break;
            default:
                break;
        }
    }
}
