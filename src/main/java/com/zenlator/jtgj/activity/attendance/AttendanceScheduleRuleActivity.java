/*
 * Lets the user create or edit one attendance shift: its name, an optional rest break, an ordered
 * list of work periods and a set of advance settings. The shift is then handed back to the calling
 * screen. onCreate runs initData, which either restores a shift passed in the intent or fills
 * default advance values. It then runs initView, which binds that state to the widgets and to the
 * period adapter and finally calls initListener. The adapter and this activity share one
 * shiftPeriods list, so changes made here show up only after notifyDataSetChanged. Confirming
 * checks every field in a fixed order and returns the assembled shift with RESULT_OK, while the
 * advance settings are edited on a separate screen and come back through onActivityResult.
 */
package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.attendance.AttendanceShiftAddTimeFrameAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceAdvanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftPeriodDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftTimeDTO;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class AttendanceScheduleRuleActivity extends BaseActivity {
    @BindView(R.id.tv_attendanceShiftSure)
    TextView tv_attendanceShiftSure;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_attendanceShiftName)
    LinearLayout ll_attendanceShiftName;
    @BindView(R.id.tv_attendanceShiftName)
    TextView tv_attendanceShiftName;
    @BindView(R.id.cb_restTime)
    CheckBox cb_restTime;
    @BindView(R.id.ll_restTimeStart)
    LinearLayout ll_restTimeStart;
    @BindView(R.id.tv_restTimeStart)
    TextView tv_restTimeStart;
    @BindView(R.id.ll_restTime)
    LinearLayout ll_restTime;
    @BindView(R.id.ll_restTimeEnd)
    LinearLayout ll_restTimeEnd;
    @BindView(R.id.tv_restTimeEnd)
    TextView tv_restTimeEnd;
    @BindView(R.id.rv_timeFrameAdd)
    RecyclerView rv_timeFrameAdd;
    @BindView(R.id.ll_attendanceShiftAdvance)
    LinearLayout ll_attendanceShiftAdvance;
    @BindView(R.id.ll_AddPeriod)
    LinearLayout ll_AddPeriod;

    /**
     * Built in initView around the same shiftPeriods instance this activity edits, so the row
     * clicks and the validation all act on one list.
     */
    private AttendanceShiftAddTimeFrameAdapter timeFrameAdapter;
    /**
     * Starting hour and minute for every time picker on this screen, read once in initData and
     * never updated afterwards.
     */
    private int hour = 0;
    private int minute = 0;
    /**
     * Either 0 or 1 and kept in step with cb_restTime; it decides whether the rest times are
     * validated and whether they are written into the result.
     */
    private int restFlag = 0;
    private String shiftName = "";
    /**
     * Rest times are kept as "HH:mm:ss", for example "12:00:00", and stay empty until chosen; the
     * labels show only the first five characters.
     */
    private String restStartTime = "";
    private String restEndTime = "";
    /**
     * True when the caller passed an existing shift to edit. It is echoed back in the result
     * bundle so the caller can tell an edit from a new shift.
     */
    private boolean isReBack = false;
    private final int zeroValue = 0;
    private final int oneValue = 1;

    /**
     * Identifies the advance-settings screen's result in onActivityResult.
     */
    private final int requestCodeAdvance = 50;
    /**
     * Ordered work periods. After any add or delete, each element's timeIndex equals its list
     * position, and after initData the list holds at least one element.
     */
    private List<AttendanceShiftPeriodDTO> shiftPeriods = new ArrayList<>();
    private AttendanceAdvanceTimeDTO advanceTime = new AttendanceAdvanceTimeDTO();
    /**
     * The object that confirm fills and returns; in edit mode it is the deserialized shift from
     * the intent.
     */
    private AttendanceShiftTimeDTO shiftTime = new AttendanceShiftTimeDTO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind so the bound views exist, and initData
        // must run before initView because initView reads the restored state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_schedule_rule);
        StatusBarUtils.setBlueStatusBar(this);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        // The picker default is the current time in GMT+8; for example, 14:05 there opens every
        // picker at 14:05.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        Intent intent = getIntent();
        isReBack = intent.getBooleanExtra("isReBack", false);
        // In edit mode the whole shift comes from the "shiftTimeDTO" extra. The rest times are
        // read only when isRest is 1; otherwise they stay empty.
        if (isReBack) {
            shiftTime = (AttendanceShiftTimeDTO) getIntent().getSerializableExtra("shiftTimeDTO");
            shiftName = shiftTime.getName();
            restFlag = shiftTime.getIsRest();
            if (restFlag == 1) {
                restStartTime = shiftTime.getStartRest().toString();
                restEndTime = shiftTime.getEndRest().toString();
            }
            // The period list and the advance object are the passed shift's own objects, so later
            // edits change them in place.
            shiftPeriods = shiftTime.getShift_period();
            advanceTime = shiftTime.getAdvance();
        } else {
            // A new shift starts with every advance flag and duration at 0, except attendanceOn
            // and attendanceOff, which both default to 60.
            advanceTime.setIsFlex(zeroValue);
            advanceTime.setIsLateLeave(zeroValue);
            advanceTime.setIsOffAttendance(zeroValue);
            advanceTime.setAttendanceOn(60);
            advanceTime.setAttendanceOff(60);
            advanceTime.setLateTime(zeroValue);
            advanceTime.setLeaveTime(zeroValue);
            advanceTime.setTimeEarlyOff(zeroValue);
            advanceTime.setTimeLaterOff(zeroValue);
            advanceTime.setLateLeave(zeroValue);
            advanceTime.setLateArrive(zeroValue);
        }
        // Adds an empty first row so the screen always shows one period to fill in, and so
        // confirm's check on index 0 has an element to read.
        if (shiftPeriods.size() < 1) {
            AttendanceShiftPeriodDTO shiftPeriodDTO = new AttendanceShiftPeriodDTO();
            shiftPeriodDTO.setTimeIndex(zeroValue);
            shiftPeriods.add(shiftPeriodDTO);
        }
    }

    private void initView() {
        // An empty name leaves the layout's placeholder text in place.
        if (!StringUtils2.isEmpty(shiftName)) {
            tv_attendanceShiftName.setText(shiftName);
        }
        // The checkbox and the rest section follow restFlag. When it is 1, each label shows the
        // first five characters of its time string, so "12:30:00" appears as "12:30".
        if (restFlag == zeroValue) {
            cb_restTime.setChecked(false);
            ll_restTime.setVisibility(View.GONE);
        } else if (restFlag == 1) {
            cb_restTime.setChecked(true);
            ll_restTime.setVisibility(View.VISIBLE);
            tv_restTimeStart.setText(restStartTime.substring(0, 5));
            tv_restTimeEnd.setText(restEndTime.substring(0, 5));
        }
        // The adapter receives the same list instance, not a copy, so later add, remove and set
        // calls only need a notify to be shown.
        rv_timeFrameAdd.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        timeFrameAdapter = new AttendanceShiftAddTimeFrameAdapter(this, shiftPeriods);
        rv_timeFrameAdd.setAdapter(timeFrameAdapter);
        initListener();
    }

    private void initListener() {
        timeFrameAdapter.setDeleteListener(new AttendanceShiftAddTimeFrameAdapter.DeleteListener() {
            @Override
            public void onClick(int position) {
                // After removing, it renumbers every timeIndex to match the new positions. For
                // example, deleting the middle of three periods moves the old third one to index
                // 1.
                shiftPeriods.remove(position);
                timeFrameAdapter.notifyDataSetChanged();
                for (int i = 0; i < shiftPeriods.size(); i++) {
                    shiftPeriods.get(i).setTimeIndex(i);
                }
            }
        });
        timeFrameAdapter.setTimeOnListener(new AttendanceShiftAddTimeFrameAdapter.TimeOnClickListener() {
            @Override
            public void onClick(int position) {
                // Clears any row and field highlight left by a failed confirm before a new time is
                // picked.
                timeFrameAdapter.setSelectedPosition(-1);
                timeFrameAdapter.setSelectedField(-1);
                // A later period's start can only be picked once the previous period has an end,
                // because showTimePicker compares the new start against that end.
                if (position - 1 >= 0) {
                    if (shiftPeriods.get(position - 1).getEndTime() != null) {
                        showTimePicker(0, position);
                    } else {
                        Toast.makeText(activity, "请设置上一时段的下班时段", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showTimePicker(0, position);
                }
            }
        });
        timeFrameAdapter.setTimeOffListener(new AttendanceShiftAddTimeFrameAdapter.TimeOffClickListener() {
            @Override
            public void onClick(int position) {
                timeFrameAdapter.setSelectedPosition(-1);
                timeFrameAdapter.setSelectedField(-1);
                // The end can be picked only after this period's own start is set, since
                // showTimePicker reads that start for its comparison.
                if (shiftPeriods.get(position).getStartTime() != null) {
                    showTimePicker(1, position);
                } else {
                    Toast.makeText(activity, "请设置该时段的上班时段", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_attendanceShiftSure, R.id.ll_attendanceShiftName, R.id.cb_restTime,
            R.id.ll_restTimeStart, R.id.ll_restTimeEnd, R.id.ll_attendanceShiftAdvance, R.id.ll_AddPeriod})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Checks run in order: name, first period's start, each period's start then end, and
            // finally the rest times if the break is on. The first failure highlights the field,
            // shows a toast and returns, so no result is sent until everything passes.
            case R.id.tv_attendanceShiftSure: {
                if (StringUtils2.isEmpty(shiftName)) {
                    tv_attendanceShiftName.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置班次名称", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (shiftPeriods.get(zeroValue).getStartTime() == null) {
                    Toast.makeText(activity, "至少设置一段上下班时段", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Finds the first incomplete period, scrolls to it and marks field 0 for a missing
                // start or 1 for a missing end, so the adapter can highlight that cell.
                for (int i = 0; i < shiftPeriods.size(); i++) {
                    if (shiftPeriods.get(i).getStartTime() == null) {
                        rv_timeFrameAdd.scrollToPosition(i);
                        timeFrameAdapter.setSelectedPosition(i);
                        timeFrameAdapter.setSelectedField(zeroValue);
                        timeFrameAdapter.notifyDataSetChanged();
                        Toast.makeText(activity, "请设置该时段的上班时段", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The start is known to be non-null here, so this branch fires only for a
                    // period whose end is missing.
                    if (shiftPeriods.get(i).getStartTime() != null && shiftPeriods.get(i).getEndTime() == null) {
                        rv_timeFrameAdd.scrollToPosition(i);
                        timeFrameAdapter.setSelectedPosition(i);
                        timeFrameAdapter.setSelectedField(1);
                        timeFrameAdapter.notifyDataSetChanged();
                        Toast.makeText(activity, "请设置该时段的下班时段", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (restFlag == 1) {
                    if (StringUtils2.isEmpty(restStartTime)) {
                        tv_restTimeStart.setTextColor(getResources().getColor(R.color.kq_red));
                        Toast.makeText(activity, "请设置休息时间的开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtils2.isEmpty(restEndTime)) {
                        tv_restTimeEnd.setTextColor(getResources().getColor(R.color.kq_red));
                        Toast.makeText(activity, "请设置休息时间的结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The rest times are parsed and stored only when the break is enabled. With the
                // break off, the shift keeps whatever rest values it already held.
                shiftTime.setName(shiftName);
                shiftTime.setIsRest(restFlag);
                if (restFlag == 1) {
                    shiftTime.setStartRest(StringUtils2.parseTime(restStartTime));
                    shiftTime.setEndRest(StringUtils2.parseTime(restEndTime));
                }

                shiftTime.setShift_period(shiftPeriods);
                shiftTime.setAdvance(advanceTime);
                // The result carries the assembled shift together with the isReBack flag it was
                // opened with.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("shiftTimeDTO", shiftTime);
                bundle.putBoolean("isReBack", isReBack);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.ll_attendanceShiftName:
                // The name dialog opens with the current name and cannot be cancelled. Confirm
                // goes through saveShiftName, which keeps the dialog open on blank input.
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
                builder.setTitle("班次名称").setPlaceholder("请输入班次名称").setCancelable(false)
                        .setDefaultText(shiftName).setInputType(InputType.TYPE_CLASS_TEXT)
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> saveShiftName(builder, dialog, index))
                        .create(R.style.QMUI_Dialog).show();
                break;
            case R.id.ll_restTimeStart:
                // Builds a zero-padded "HH:mm:ss" string; for example, 9 and 5 become "09:05:00".
                new TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_LIGHT, (view1, hourOfDay, minuteOfHour) -> {
                    String showTimerStr;
                    if (hourOfDay < 10)
                        showTimerStr = "0" + hourOfDay;
                    else
                        showTimerStr = "" + hourOfDay;

                    if (minuteOfHour < 10)
                        showTimerStr += ":0" + minuteOfHour;
                    else
                        showTimerStr += ":" + minuteOfHour;

                    String endStr = showTimerStr + ":00";
                    // Both times get today's date in front before going to StringUtils2.isBefore,
                    // and equal times are rejected separately. With an end of "13:00:00", picking
                    // 13:00 or 14:00 is rejected while 12:00 is accepted.
                    if (!StringUtils2.isEmpty(restEndTime)) {
                        // the start of the rest must lie strictly before its end
                        if (!StringUtils2.isBefore(StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + endStr
                                , StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + restEndTime) ||
                                (endStr.equals(restEndTime))) {
                            Toast.makeText(activity, "设置开始时间应在结束时间之前", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Only an accepted time updates the stored value and resets the label
                            // from red to the normal color.
                            restStartTime = endStr;
                            tv_restTimeStart.setTextColor(getResources().getColor(R.color.textGrayColor5));
                            tv_restTimeStart.setText(endStr.substring(zeroValue, 5));
                        }
                    } else {
                        restStartTime = endStr;
                        tv_restTimeStart.setTextColor(getResources().getColor(R.color.textGrayColor5));
                        tv_restTimeStart.setText(endStr.substring(zeroValue, 5));
                    }
                }, hour, minute, true).show();

                break;
            case R.id.ll_restTimeEnd:
                // Works like the start picker but in reverse: the end must come strictly after the
                // rest start. With a start of "12:00:00", 11:30 and 12:00 are rejected and 13:00
                // is stored.
                new TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_LIGHT, (view12, hourOfDay, minuteOfHour) -> {
                    String showTimerStr;
                    if (hourOfDay < 10)
                        showTimerStr = "0" + hourOfDay;
                    else
                        showTimerStr = "" + hourOfDay;

                    if (minuteOfHour < 10)
                        showTimerStr += ":0" + minuteOfHour;
                    else
                        showTimerStr += ":" + minuteOfHour;
                    showTimerStr += ":00";
                    if (!StringUtils2.isEmpty(restStartTime)) {
                        if (StringUtils2.isBefore(StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + showTimerStr
                                , StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + restStartTime) ||
                                (showTimerStr.equals(restStartTime))) {
                            Toast.makeText(activity, "设置结束时间应在开始时间之后", Toast.LENGTH_SHORT).show();
                            return;

                        } else {
                            restEndTime = showTimerStr;
                            tv_restTimeEnd.setTextColor(getResources().getColor(R.color.textGrayColor5));
                            tv_restTimeEnd.setText(showTimerStr.substring(zeroValue, 5));
                        }
                    } else {
                        restEndTime = showTimerStr;
                        tv_restTimeEnd.setTextColor(getResources().getColor(R.color.textGrayColor5));
                        tv_restTimeEnd.setText(showTimerStr.substring(zeroValue, 5));
                    }
                }, hour, minute, true).show();

                break;
            case R.id.cb_restTime:
                // By the time this click handler runs, the checkbox has already toggled, so
                // isChecked gives its new state. Turning the break off hides the section but keeps
                // the rest times already entered.
                if (cb_restTime.isChecked()) {
                    restFlag = 1;
                    ll_restTime.setVisibility(View.VISIBLE);
                    cb_restTime.setChecked(true);
                } else {
                    restFlag = 0;
                    ll_restTime.setVisibility(View.GONE);
                    cb_restTime.setChecked(false);
                }
                break;
            case R.id.ll_attendanceShiftAdvance: {
                // Sends the current advance object to the advance screen; the edited copy comes
                // back under request code 50.
                Intent intent = new Intent(activity, AttendanceRuleAddTimeAdvanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("attendanceAdvanceTimeDTO", advanceTime);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCodeAdvance);
                break;
            }
            case R.id.ll_AddPeriod: {
                // The new period's timeIndex is the list size before adding; with two periods, it
                // gets 2. The list then scrolls to that last row.
                AttendanceShiftPeriodDTO shiftPeriodDTO = new AttendanceShiftPeriodDTO();
                shiftPeriodDTO.setTimeIndex(shiftPeriods.size());
                shiftPeriods.add(shiftPeriodDTO);
                timeFrameAdapter.notifyDataSetChanged();
                rv_timeFrameAdd.scrollToPosition(timeFrameAdapter.getItemCount() - 1);
                break;
            }
            default:
                break;
        }
    }

    // takes over the advance settings edited on the advance screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the advance request replaces advanceTime; a cancelled return keeps
        // the previous settings.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeAdvance) {
            advanceTime = (AttendanceAdvanceTimeDTO) data.getSerializableExtra("attendanceAdvanceTimeDTORe");
        }
    }

    private void saveShiftName(QMUIDialog.EditTextDialogBuilder builder, QMUIDialog dialog, int index) {
        // The text is trimmed, so input made only of spaces counts as blank and leaves the dialog
        // open with a toast.
        String name = builder.getEditText().getText().toString().trim();
        if (name.length() > 0) {
            dialog.dismiss();
            tv_attendanceShiftName.setTextColor(getResources().getColor(R.color.textGrayColor5));
            tv_attendanceShiftName.setText(name);
            shiftName = name;
        } else {
            Toast.makeText(activity, "请输入班次名称", Toast.LENGTH_SHORT).show();
        }
    }

    // timeType 0 sets the start time of the period at position, 1 its end time
    private void showTimePicker(int timeType, int position) {
        // A one-element array is used because the lambda can capture only effectively final
        // locals; it holds the chosen "HH:mm:ss".
        final String[] timerStr = {"00:00:00"};
        TimePickerDialog dialog = new TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_LIGHT, (view, hourOfDay, minuteOfHour) -> {
            String showTimerStr;
            if (hourOfDay < 10)
                showTimerStr = "0" + hourOfDay;
            else
                showTimerStr = "" + hourOfDay;

            if (minuteOfHour < 10)
                showTimerStr += ":0" + minuteOfHour;
            else
                showTimerStr += ":" + minuteOfHour;
            timerStr[zeroValue] = showTimerStr + ":00";

            // A start must fall strictly before this period's own end, if one is set, and strictly
            // after the previous period's end. For example, with the previous end at "12:00:00",
            // picking 12:00 is rejected and 13:30 is accepted.
            if (timeType == 0) {
                if (shiftPeriods.get(position).getEndTime() != null) {
                    String ownEndTime = shiftPeriods.get(position).getEndTime().toString();
                    // The start must also come strictly before this period's own end, once that is set.
                    if (!StringUtils2.isBefore(StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + timerStr[zeroValue]
                            , StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + ownEndTime) ||
                            (timerStr[zeroValue].equals(ownEndTime))) {
                        Toast.makeText(activity, "设置上班时间应在该时段的下班时间之前", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The previous period's end is non-null here because the start-click listener
                // opens this picker only when that end is set.
                if (position - 1 >= 0) {
                    String endTime = shiftPeriods.get(position - 1).getEndTime().toString();
                    if (StringUtils2.isBefore(StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + timerStr[zeroValue]
                            , StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + endTime) ||
                            (timerStr[zeroValue].equals(endTime))) {
                        Toast.makeText(activity, "设置上班时间应在上一时段的下班时间之后", Toast.LENGTH_SHORT).show();
                        return;

                    } else {
                        shiftPeriods.get(position).setStartTime(StringUtils2.parseTime(timerStr[zeroValue]));
                    }
                } else {
                    shiftPeriods.get(position).setStartTime(StringUtils2.parseTime(timerStr[zeroValue]));
                }
            } else {
                // An end must fall strictly after this period's own start, which the end-click
                // listener has already checked is set.
                String startTime = shiftPeriods.get(position).getStartTime().toString();
                if (StringUtils2.isBefore(StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + timerStr[zeroValue]
                        , StringUtils2.formatCurrentDate("yyyy-MM-dd") + " " + startTime) ||
                        (timerStr[zeroValue].equals(startTime))) {
                    Toast.makeText(activity, "设置下班时间应在该时段的上班时间之后", Toast.LENGTH_SHORT).show();
                    return;

                } else {
                    shiftPeriods.get(position).setEndTime(StringUtils2.parseTime(timerStr[zeroValue]));
                }
            }
            // This line is reached only when a time was accepted, since every rejection returns
            // before it.
            timeFrameAdapter.notifyDataSetChanged();
        }, hour, minute, true);
        // Touching outside the dialog does not close it, so it closes only through its own
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
