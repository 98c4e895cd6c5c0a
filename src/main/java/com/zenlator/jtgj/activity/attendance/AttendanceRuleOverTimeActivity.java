/*
 * Edits an attendance overtime rule on one screen and hands it back to the screen that started it
 * as an activity result. onCreate reads the overtime type and any existing rule DTOs from the
 * intent and fills in default deduction objects, then initView copies the stored values for the
 * chosen type into fields and labels. While the screen is open, onViewClicked routes taps to a
 * bottom sheet for the type, to numeric dialogs whose confirm handlers check minutes before
 * writing them into fields, and to a deduction screen whose result onActivityResult stores. The
 * weekday and offday deduction fields are shared by the clock-time and apply-check sections.
 * saveRule then checks the fields for the selected type, builds new DTOs from them and finishes
 * with RESULT_OK.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceDeductionDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeApplyOffdayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeApplyRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeApplyWeekdayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeOffdayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeWeekdayDTO;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

/**
 * Keeps every edited value in plain fields rather than in the DTOs, so nothing reaches a DTO until
 * saveRule builds one. The extras read in are overtimeType, overtimeRuleDTO and
 * overtimeApplyRuleDTO; the result always carries overtimeType and overtimeTypeName, plus one rule
 * DTO for the clock-time and apply-check types.
 */
public class AttendanceRuleOverTimeActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_OverTimeType)
    LinearLayout ll_OverTimeType;
    @BindView(R.id.tv_OverTimeType)
    TextView tv_OverTimeType;
    /**
     * Clock-time section, made visible only while overtimeType is TYPE_CLOCK_TIME, both by
     * initView and by selectOvertimeType.
     */
    @BindView(R.id.ll_primaryClockTime)
    LinearLayout ll_primaryClockTime;
    /**
     * Apply-check section, made visible only while overtimeType is TYPE_APPLY_CHECK; for
     * TYPE_APPLY both sections are hidden.
     */
    @BindView(R.id.ll_primaryOverTimeCheck)
    LinearLayout ll_primaryOverTimeCheck;

    //工作日加班
    @BindView(R.id.cb_AllowedOnWeekdays_clockIn)
    CheckBox cb_AllowedOnWeekdays_clockIn;
    /**
     * Detail rows for weekday clock-time overtime; visible while cb_AllowedOnWeekdays_clockIn is
     * checked, toggled in onViewClicked and set in initView.
     */
    @BindView(R.id.ll_overTimeOnWeekdays_clockIn)
    LinearLayout ll_overTimeOnWeekdays_clockIn;
    @BindView(R.id.ll_startOverTimeOnWeekdays)
    LinearLayout ll_startOverTimeOnWeekdays;
    /**
     * Its text is compared with "未设置" in saveRule, so the text placed here decides whether the
     * start-time prompt appears.
     */
    @BindView(R.id.tv_startOverTimeOnWeekdays)
    TextView tv_startOverTimeOnWeekdays;
    @BindView(R.id.ll_minOverTimeOnWeekdays)
    LinearLayout ll_minOverTimeOnWeekdays;
    @BindView(R.id.tv_minOverTimeOnWeekdays)
    TextView tv_minOverTimeOnWeekdays;
    @BindView(R.id.ll_maxOverTimeOnWeekdays)
    LinearLayout ll_maxOverTimeOnWeekdays;
    @BindView(R.id.tv_maxOverTimeOnWeekdays)
    TextView tv_maxOverTimeOnWeekdays;
    @BindView(R.id.ll_deductOverTimeOnWeekdays_clockIn)
    LinearLayout ll_deductOverTimeOnWeekdays_clockIn;
    @BindView(R.id.tv_deductOverTimeOnWeekdays_clockIn)
    TextView tv_deductOverTimeOnWeekdays_clockIn;
    //非工作日加班
    @BindView(R.id.cb_AllowedOutWeekdays_clockIn)
    CheckBox cb_AllowedOutWeekdays_clockIn;
    @BindView(R.id.ll_overTimeOutWeekdays_clockIn)
    LinearLayout ll_overTimeOutWeekdays_clockIn;
    @BindView(R.id.ll_minOverTimeOutWeekdays)
    LinearLayout ll_minOverTimeOutWeekdays;
    @BindView(R.id.tv_minOverTimeOutWeekdays)
    TextView tv_minOverTimeOutWeekdays;
    @BindView(R.id.ll_maxOverTimeOutWeekdays)
    LinearLayout ll_maxOverTimeOutWeekdays;
    @BindView(R.id.tv_maxOverTimeOutWeekdays)
    TextView tv_maxOverTimeOutWeekdays;
    @BindView(R.id.ll_deductOverTimeOutWeekdays_clockIn)
    LinearLayout ll_deductOverTimeOutWeekdays_clockIn;
    @BindView(R.id.tv_deductOverTimeOutWeekdays_clockIn)
    TextView tv_deductOverTimeOutWeekdays_clockIn;

    //申请核算加班
    @BindView(R.id.cb_AllowedOnWeekdays_check)
    CheckBox cb_AllowedOnWeekdays_check;   //工作日
    @BindView(R.id.ll_deductOverTimeOnWeekdays_check)
    LinearLayout ll_deductOverTimeOnWeekdays_check;
    @BindView(R.id.tv_deductOverTimeOnWeekdays_check)
    TextView tv_deductOverTimeOnWeekdays_check;
    @BindView(R.id.cb_AllowedOutWeekdays_check)
    CheckBox cb_AllowedOutWeekdays_check;  //非工作日
    @BindView(R.id.ll_deductOverTimeOutWeekdays_check)
    LinearLayout ll_deductOverTimeOutWeekdays_check;
    @BindView(R.id.tv_deductOverTimeOutWeekdays_check)
    TextView tv_deductOverTimeOutWeekdays_check;

    /**
     * Confirm button; its click runs saveRule, the only path that returns a result to the caller.
     */
    @BindView(R.id.tv_overTimeSure)
    TextView tv_overTimeSure;


    /**
     * Measured in minutes. An empty confirm in the start-time dialog sets it to 0, and 0 is a
     * legal saved value.
     */
    private int weekdayStartOvertime = 0; //下班之后多少分钟加班开始计算
    /**
     * 0 means not yet set: the setter stores only values from 1 up, and saveRule refuses to save a
     * checked weekday clock-time rule while it is 0. The same 0-means-unset rule holds for the
     * three min and max fields below.
     */
    private int weekdayMinOvertime = 0; //工作日加班最短时长
    private int weekdayMaxOvertime = 0; //工作日加班最长时长
    private int offdayMinOvertime = 0; //非工作日加班最短时长
    private int offdayMaxOvertime = 0; //非工作日加班最长时长
    /**
     * Shared by the clock-time and apply-check weekday rows; initView loads it from whichever DTO
     * matches the type, and onActivityResult sets it from the deduction screen's returned name.
     */
    private int weekdayIsDeduction = 0;  //工作日是否扣除 0-不扣除 1-扣除
    private int offdayIsDeduction = 0;   //非工作日是否扣除 0-不扣除 1-扣除
    /**
     * Also used as the checked index of the type bottom sheet, so it must stay within 0 to 2.
     */
    private int overtimeType = 0;  //加班类型 0-以加班申请为准 1-以打卡时间为准 2-以加班申请核算打卡记录为准
    private String overtimeTypeName = ""; //加班类型名称
    /**
     * These values equal the bottom sheet positions in onViewClicked and the overtimeType extra,
     * so positions are assigned directly without any mapping.
     */
    private final int TYPE_APPLY = 0;
    private final int TYPE_CLOCK_TIME = 1;
    private final int TYPE_APPLY_CHECK = 2;
    /**
     * Four distinct request codes let onActivityResult tell which row opened the deduction screen
     * and therefore which label to update; the two weekday codes still write the same fields, as
     * do the two offday codes.
     */
    private final int REQUEST_WEEKDAY_CLOCK_DEDUCTION = 50; //选择工作日扣除方式
    private final int REQUEST_OFFDAY_CLOCK_DEDUCTION = 51; //选择非工作日扣除方式
    private final int REQUEST_WEEKDAY_CHECK_DEDUCTION = 52;
    private final int REQUEST_OFFDAY_CHECK_DEDUCTION = 53;

    /**
     * Replaced in initData by the matching intent extra when present; only initView reads them,
     * and saveRule builds fresh DTOs rather than changing these.
     */
    private AttendanceOvertimeRuleDTO overtimeRuleDTO = new AttendanceOvertimeRuleDTO();
    private AttendanceOvertimeApplyRuleDTO overtimeApplyRuleDTO = new AttendanceOvertimeApplyRuleDTO();

    /**
     * Default deduction objects filled in by initData; initView or onActivityResult may replace
     * them with another object later.
     */
    private AttendanceDeductionDTO weekdayDeduction = new AttendanceDeductionDTO();
    private AttendanceDeductionDTO offdayDeduction = new AttendanceDeductionDTO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_over_time);
        StatusBarUtils.setBlueStatusBar(this);
        // Views must be bound before initView runs, since initView sets text, checks and
        // visibility on them; initData comes first because initView reads overtimeType and the
        // DTOs it loads.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Single handler for every clickable control; only ids listed in this annotation reach the
     * switch, so a new clickable row needs its id added both here and as a case.
     */
    @OnClick({R.id.iv_back, R.id.ll_OverTimeType, R.id.ll_startOverTimeOnWeekdays, R.id.cb_AllowedOnWeekdays_clockIn,
            R.id.ll_minOverTimeOnWeekdays, R.id.ll_maxOverTimeOnWeekdays, R.id.ll_deductOverTimeOnWeekdays_clockIn,
            R.id.cb_AllowedOutWeekdays_clockIn, R.id.ll_minOverTimeOutWeekdays,
            R.id.ll_maxOverTimeOutWeekdays, R.id.ll_deductOverTimeOutWeekdays_clockIn, R.id.tv_overTimeSure,
            R.id.cb_AllowedOnWeekdays_check, R.id.ll_deductOverTimeOnWeekdays_check,
            R.id.cb_AllowedOutWeekdays_check, R.id.ll_deductOverTimeOutWeekdays_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.ll_OverTimeType:


                // Items are added in the order of the TYPE_ constants, so the clicked position
                // equals the new overtimeType and setCheckedIndex(overtimeType) marks the current
                // choice when the sheet opens.
                new QMUIBottomSheet.BottomListSheetBuilder(activity)
                        .setGravityCenter(true)
                        .addItem("以加班申请为准")
                        .addItem("以打卡时间为准")
                        .addItem("以加班申请核算打卡记录为准")
                        .setCheckedIndex(overtimeType)
                        .setNeedRightMark(true)
                        .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                            selectOvertimeType(dialog, itemView, position, tag);
                        })
                        .build()
                        .show();
                break;
            case R.id.cb_AllowedOnWeekdays_clockIn:
                // CompoundButton toggles before its click listener runs, so isChecked already
                // gives the new state; only row visibility changes here, and saveRule reads the
                // checkbox itself when saving.
                if (cb_AllowedOnWeekdays_clockIn.isChecked()) {
                    ll_overTimeOnWeekdays_clockIn.setVisibility(View.VISIBLE);
                } else {
                    ll_overTimeOnWeekdays_clockIn.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_startOverTimeOnWeekdays:
                // The dialog cannot be dismissed by back or an outside touch, so it closes only
                // via Cancel or when the confirm handler calls dismiss. The handler gets the
                // builder to read the EditText, and setDefaultText pre-fills the current value,
                // e.g. "0" on first open.
                QMUIDialog.EditTextDialogBuilder editDialog1 = new QMUIDialog.EditTextDialogBuilder(activity);
                editDialog1.setTitle("加班开始时间")
                        .setPlaceholder("下班m分钟后开始计算加班")
                        .setCancelable(false)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setDefaultText("" + weekdayStartOvertime)
                        .addAction("取消", (dialog, i) -> dialog.dismiss())
                        .addAction("确定", (dialog, i) -> {
                            setWeekdayStartOvertime(editDialog1, dialog, i);
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
                break;
            case R.id.ll_minOverTimeOnWeekdays: //工作日最短加班时长
                // Same dialog pattern as the start time; setWeekdayMinOvertime leaves it open
                // until the typed value passes its checks.
                QMUIDialog.EditTextDialogBuilder editDialog2 = new QMUIDialog.EditTextDialogBuilder(activity);
                editDialog2.setTitle("最短加班时长")
                        .setPlaceholder("请输入最短加班时长")
                        .setCancelable(false)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setDefaultText("" + weekdayMinOvertime)
                        .addAction("取消", (dialog, i) -> dialog.dismiss())
                        .addAction("确定", (dialog, i) -> {
                            setWeekdayMinOvertime(editDialog2, dialog, i);
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
                break;
            case R.id.ll_maxOverTimeOnWeekdays: //最长加班时长
                // Same pattern; setWeekdayMaxOvertime keeps the dialog open while the value is not
                // above the weekday minimum.
                QMUIDialog.EditTextDialogBuilder editDialog3 = new QMUIDialog.EditTextDialogBuilder(activity);
                editDialog3.setTitle("最长加班时长")
                        .setPlaceholder("请输入最长加班时长")
                        .setCancelable(false)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setDefaultText("" + weekdayMaxOvertime)
                        .addAction("取消", (dialog, i) -> dialog.dismiss())
                        .addAction("确定", (dialog, i) -> {
                            setWeekdayMaxOvertime(editDialog3, dialog, i);
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
                break;
            case R.id.ll_deductOverTimeOnWeekdays_clockIn: //选择扣除方式
                // Sends the current weekday deduction object to the deduction screen under
                // "deductionDTO"; onActivityResult expects the same key back plus
                // "deductTypeName".
                Intent intent1 = new Intent(activity, AttendanceOverTimeDeductActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("deductionDTO", weekdayDeduction);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, REQUEST_WEEKDAY_CLOCK_DEDUCTION);
                break;
            case R.id.cb_AllowedOutWeekdays_clockIn:
                if (cb_AllowedOutWeekdays_clockIn.isChecked()) {
                    ll_overTimeOutWeekdays_clockIn.setVisibility(View.VISIBLE);
                } else {
                    ll_overTimeOutWeekdays_clockIn.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_minOverTimeOutWeekdays:
                // Offday minimum dialog; the confirm handler checks the value against
                // offdayMaxOvertime, not the weekday maximum.
                QMUIDialog.EditTextDialogBuilder editDialog4 = new QMUIDialog.EditTextDialogBuilder(activity);
                editDialog4.setTitle("最短加班时长")
                        .setPlaceholder("请输入最短加班时长")
                        .setCancelable(false)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setDefaultText("" + offdayMinOvertime)
                        .addAction("取消", (dialog, i) -> dialog.dismiss())
                        .addAction("确定", (dialog, i) -> {
                            setOffdayMinOvertime(editDialog4, dialog, i);
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
                break;
            case R.id.ll_maxOverTimeOutWeekdays:
                // Offday maximum dialog, checked against offdayMinOvertime in
                // setOffdayMaxOvertime.
                QMUIDialog.EditTextDialogBuilder editDialog5 = new QMUIDialog.EditTextDialogBuilder(activity);
                editDialog5.setTitle("最长加班时长")
                        .setPlaceholder("请输入最长加班时长")
                        .setCancelable(false)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setDefaultText("" + offdayMaxOvertime)
                        .addAction("取消", (dialog, i) -> dialog.dismiss())
                        .addAction("确定", (dialog, i) -> {
                            setOffdayMaxOvertime(editDialog5, dialog, i);
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
                break;
            case R.id.ll_deductOverTimeOutWeekdays_clockIn:
                // Passes offdayDeduction, the same object the apply-check offday row sends, so
                // either row starts from the last choice made in the other.
                Intent intent2 = new Intent(activity, AttendanceOverTimeDeductActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("deductionDTO", offdayDeduction);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, REQUEST_OFFDAY_CLOCK_DEDUCTION);
                break;
            case R.id.tv_overTimeSure:
                saveRule();
                break;
            case R.id.cb_AllowedOnWeekdays_check:
                if (cb_AllowedOnWeekdays_check.isChecked()) {
                    ll_deductOverTimeOnWeekdays_check.setVisibility(View.VISIBLE);
                } else {
                    ll_deductOverTimeOnWeekdays_check.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_deductOverTimeOnWeekdays_check:
                // Passes weekdayDeduction, the same object the clock-time weekday row edits, so a
                // choice made in one section is what the other section opens with.
                Intent intent3 = new Intent(activity, AttendanceOverTimeDeductActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("deductionDTO", weekdayDeduction);
                intent3.putExtras(bundle3);
                startActivityForResult(intent3, REQUEST_WEEKDAY_CHECK_DEDUCTION);
                break;
            case R.id.cb_AllowedOutWeekdays_check:
                if (cb_AllowedOutWeekdays_check.isChecked()) {
                    ll_deductOverTimeOutWeekdays_check.setVisibility(View.VISIBLE);
                } else {
                    ll_deductOverTimeOutWeekdays_check.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_deductOverTimeOutWeekdays_check:
                // Offday counterpart of the apply-check weekday row; its result arrives under
                // REQUEST_OFFDAY_CHECK_DEDUCTION but writes the shared offday fields.
                Intent intent4 = new Intent(activity, AttendanceOverTimeDeductActivity.class);
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("deductionDTO", offdayDeduction);
                intent4.putExtras(bundle4);
                startActivityForResult(intent4, REQUEST_OFFDAY_CHECK_DEDUCTION);
                break;
        }
    }

    /**
     * 设置非工作日最长加班时长
     */
    private void setOffdayMaxOvertime(QMUIDialog.EditTextDialogBuilder editDialog, QMUIDialog dialog, int i) {
        // An accepted value must exceed offdayMinOvertime: with a min of 30, entering 30 shows the
        // toast and keeps the dialog open, while 45 is stored and shown as "45分钟". While the min
        // is still 0, any value from 1 up is accepted.
        String time = editDialog.getEditText().getText().toString().trim();
        if (time.length() > 0) {
            int max = parseMinutes(time);
            if (max > offdayMinOvertime) {
                offdayMaxOvertime = max;
                dialog.dismiss();
                tv_maxOverTimeOutWeekdays.setText(offdayMaxOvertime + "分钟");
                // Resetting the colour undoes the red that saveRule applies when this value was
                // missing at save time.
                tv_maxOverTimeOutWeekdays.setTextColor(getResources().getColor(R.color.textGrayColor5));
            } else if (max >= 0) {
                Toast.makeText(activity, "最长加班时长应大于最短加班时长", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "请输入最长加班时长", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 设置开始加班时间
     */
    private void setWeekdayStartOvertime(QMUIDialog.EditTextDialogBuilder editDialog, QMUIDialog dialog, int i) {
        // Unlike the min and max setters, this one has no lower bound beyond a successful parse
        // and no relation to the min or max values; any accepted input closes the dialog.
        String time = editDialog.getEditText().getText().toString().trim();
        if (time.length() > 0) {
            // Empty input is taken as 0 minutes rather than refused. Only a number too large to
            // read keeps this dialog open.
            int start = parseMinutes(time);
            if (start < 0) {
                return;
            }
            weekdayStartOvertime = start;
            // Writing this label also means saveRule's "未设置" comparison no longer matches, so a
            // deliberate 0 here skips the start-time prompt.
            tv_startOverTimeOnWeekdays.setText("下班" + weekdayStartOvertime + "分钟后");
        } else {
            weekdayStartOvertime = 0;
            tv_startOverTimeOnWeekdays.setText("下班0分钟后");
        }
        dialog.dismiss();
    }

    /**
     * 设置工作日最短加班时长
     */
    private void setWeekdayMinOvertime(QMUIDialog.EditTextDialogBuilder editDialog2, QMUIDialog dialog, int i) {
        // Example with weekdayMaxOvertime at 60: entering 60 gets the "should be less than the
        // maximum" toast, 59 is stored and shown as "59分钟", and 0 gets the under-one-minute toast.
        String time = editDialog2.getEditText().getText().toString().trim();
        if (time.length() > 0) {
            int min = parseMinutes(time);
            // Zero and empty input get the same toast and the dialog stays open. Any min confirmed
            // here is therefore at least 1, and below the max when one is set.
            if (min >= 1 && (weekdayMaxOvertime == 0 || min < weekdayMaxOvertime)) {
                weekdayMinOvertime = min;
                dialog.dismiss();
                tv_minOverTimeOnWeekdays.setText(weekdayMinOvertime + "分钟");
                tv_minOverTimeOnWeekdays.setTextColor(getResources().getColor(R.color.textGrayColor5));
            } else if (min >= 1) {
                Toast.makeText(activity, "最短加班时长应小于最长加班时长", Toast.LENGTH_LONG).show();
            } else if (min == 0) {
                Toast.makeText(activity, "不足1分钟记录为未加班", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "不足1分钟记录为未加班", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 设置工作日最长加班时长
     */
    private void setWeekdayMaxOvertime(QMUIDialog.EditTextDialogBuilder editDialog3, QMUIDialog dialog, int i) {
        // Mirrors the offday maximum setter but checks against weekdayMinOvertime; with the min
        // still 0, any value from 1 up is accepted.
        String time = editDialog3.getEditText().getText().toString().trim();
        if (time.length() > 0) {
            int max = parseMinutes(time);
            // Example with weekdayMinOvertime at 30: 20 gets the toast and stays open, 120 is
            // stored and shown as "120分钟".
            if (max > weekdayMinOvertime) {
                weekdayMaxOvertime = max;
                dialog.dismiss();
                tv_maxOverTimeOnWeekdays.setText(weekdayMaxOvertime + "分钟");
                tv_maxOverTimeOnWeekdays.setTextColor(getResources().getColor(R.color.textGrayColor5));
            } else if (max >= 0) {
                Toast.makeText(activity, "最长加班时长应大于最短加班时长", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "请输入最长加班时长", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 设置非工作日最短加班时长
     */
    private void setOffdayMinOvertime(QMUIDialog.EditTextDialogBuilder editDialog4, QMUIDialog dialog, int i) {
        // Reads only offday fields, so weekday limits never constrain offday values.
        String time = editDialog4.getEditText().getText().toString().trim();
        if (time.length() > 0) {
            int min = parseMinutes(time);
            // Same rule as the weekday min: confirmed values are at least 1, and below the offday
            // max when one is set.
            if (min >= 1 && (offdayMaxOvertime == 0 || min < offdayMaxOvertime)) {
                offdayMinOvertime = min;
                dialog.dismiss();
                tv_minOverTimeOutWeekdays.setText(offdayMinOvertime + "分钟");
                tv_minOverTimeOutWeekdays.setTextColor(getResources().getColor(R.color.textGrayColor5));
            } else if (min >= 1) {
                Toast.makeText(activity, "最短加班时长应小于最长加班时长", Toast.LENGTH_LONG).show();
            } else if (min == 0) {
                Toast.makeText(activity, "不足1分钟记录为未加班", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "不足1分钟记录为未加班", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the minutes typed, or -1 after a toast when the number is too large to read.
     */
    private int parseMinutes(String time) {
        // Integer.parseInt throws on any text outside the int range, such as "3000000000", and on
        // anything that is not a plain decimal integer; every caller treats -1 as already reported
        // and leaves the dialog open.
        try {
            return Integer.parseInt(time);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, "输入的数值过大", Toast.LENGTH_LONG).show();
            return -1;
        }
    }

    /**
     * 设置参数及默认值
     */
    private void initData() {
        // A missing extra falls back to 0, which is TYPE_APPLY.
        overtimeType = getIntent().getIntExtra("overtimeType", 0);
        Log.e("ypeccc",overtimeType+"");
        // Each DTO is replaced only when its extra is present; otherwise the empty instances from
        // the field initialisers remain, and initView reads whichever is held.
        if (getIntent().getSerializableExtra("overtimeRuleDTO") != null) {
            overtimeRuleDTO = (AttendanceOvertimeRuleDTO) getIntent().getSerializableExtra("overtimeRuleDTO");
        }
        if (getIntent().getSerializableExtra("overtimeApplyRuleDTO") != null) {
            overtimeApplyRuleDTO = (AttendanceOvertimeApplyRuleDTO) getIntent().getSerializableExtra("overtimeApplyRuleDTO");
        }
        // Both deduction objects start with type 0 and every count at 0, so the deduction screen
        // always receives a filled object; initView swaps in the stored deduction only when the
        // incoming rule has a non-zero isDeduction.
        weekdayDeduction.setDeductionType(0);
        weekdayDeduction.setStartRest(StringUtils2.toRestTime(""));
        weekdayDeduction.setEndRest(StringUtils2.toRestTime(""));
        weekdayDeduction.setOvertime(0);
        weekdayDeduction.setDeductionTime(0);
        weekdayDeduction.setOvertimeOne(0);
        weekdayDeduction.setDeductionTimeOne(0);

        offdayDeduction.setDeductionType(0);
        offdayDeduction.setStartRest(StringUtils2.toRestTime(""));
        offdayDeduction.setEndRest(StringUtils2.toRestTime(""));
        offdayDeduction.setOvertime(0);
        offdayDeduction.setDeductionTime(0);
        offdayDeduction.setOvertimeOne(0);
        offdayDeduction.setDeductionTimeOne(0);
    }

    /**
     * 设置页面信息
     */
    private void initView() {
        //设置加班类型
        if (overtimeType == TYPE_APPLY) {
            // Apply type: both sections are hidden, all four checkboxes are cleared, and no DTO is
            // read.
            tv_OverTimeType.setText("以加班申请为准");
            ll_primaryClockTime.setVisibility(View.GONE);
            ll_primaryOverTimeCheck.setVisibility(View.GONE);

            cb_AllowedOnWeekdays_clockIn.setChecked(false);
            cb_AllowedOutWeekdays_clockIn.setChecked(false);

            cb_AllowedOnWeekdays_check.setChecked(false);
            cb_AllowedOutWeekdays_check.setChecked(false);
        } else if (overtimeType == TYPE_CLOCK_TIME) {
            tv_OverTimeType.setText("以打卡时间为准");
            ll_primaryClockTime.setVisibility(View.VISIBLE);
            ll_primaryOverTimeCheck.setVisibility(View.GONE);
            // Detail values are loaded only when isWeekday is non-zero; otherwise the fields keep
            // 0 and the labels keep their layout text, so saveRule would report them as unset if
            // the box is ticked later.
            if (overtimeRuleDTO.getIsWeekday() == 0) {
                cb_AllowedOnWeekdays_clockIn.setChecked(false);
            } else {
                cb_AllowedOnWeekdays_clockIn.setChecked(true);
                ll_overTimeOnWeekdays_clockIn.setVisibility(View.VISIBLE);
                // Relies on getOvertime_weekday() returning an object whenever isWeekday is
                // non-zero.
                weekdayStartOvertime = overtimeRuleDTO.getOvertime_weekday().getStartOvertime();
                weekdayMinOvertime = overtimeRuleDTO.getOvertime_weekday().getMinOvertime();
                weekdayMaxOvertime = overtimeRuleDTO.getOvertime_weekday().getMaxOvertime();
                // The start label is always written here, even for 0, so a loaded rule never
                // triggers the start-time prompt in saveRule.
                tv_startOverTimeOnWeekdays.setText("下班" + weekdayStartOvertime + "分钟后");
                // A 0 minimum or maximum leaves the label as laid out; saveRule then treats that
                // value as missing.
                if (weekdayMinOvertime > 0) {
                    tv_minOverTimeOnWeekdays.setText(weekdayMinOvertime + "分钟");
                }
                if (weekdayMaxOvertime > 0) {
                    tv_maxOverTimeOnWeekdays.setText(weekdayMaxOvertime + "分钟");
                }
                // isDeduction 0 shows "不扣除"; otherwise the stored deduction replaces the initData
                // default and the label follows its type, 1 or 2. Any other type leaves the label
                // unchanged.
                weekdayIsDeduction = overtimeRuleDTO.getOvertime_weekday().getIsDeduction();
                if (weekdayIsDeduction == 0) {
                    tv_deductOverTimeOnWeekdays_clockIn.setText("不扣除");
                } else {
                    weekdayDeduction = overtimeRuleDTO.getOvertime_weekday().getDeduction();
                    if (weekdayDeduction.getDeductionType() == 1) {
                        tv_deductOverTimeOnWeekdays_clockIn.setText("指定休息时间");
                    } else if (weekdayDeduction.getDeductionType() == 2) {
                        tv_deductOverTimeOnWeekdays_clockIn.setText("按加班时长扣除");
                    }
                }
            }

            // Offday counterpart of the weekday block above; there is no offday start time, so
            // only min, max and deduction are loaded.
            if (overtimeRuleDTO.getIsOffday() == 0) {
                cb_AllowedOutWeekdays_clockIn.setChecked(false);
            } else {
                cb_AllowedOutWeekdays_clockIn.setChecked(true);
                ll_overTimeOutWeekdays_clockIn.setVisibility(View.VISIBLE);
                offdayMinOvertime = overtimeRuleDTO.getOvertime_offday().getMinOvertime();
                offdayMaxOvertime = overtimeRuleDTO.getOvertime_offday().getMaxOvertime();
                if (offdayMinOvertime > 0) {
                    tv_minOverTimeOutWeekdays.setText(offdayMinOvertime + "分钟");
                }
                if (offdayMaxOvertime > 0) {
                    tv_maxOverTimeOutWeekdays.setText(offdayMaxOvertime + "分钟");
                }
                offdayIsDeduction = overtimeRuleDTO.getOvertime_offday().getIsDeduction();
                if (offdayIsDeduction == 0) {
                    tv_deductOverTimeOutWeekdays_clockIn.setText("不扣除");
                } else {
                    offdayDeduction = overtimeRuleDTO.getOvertime_offday().getDeduction();
                    if (offdayDeduction.getDeductionType() == 1) {
                        tv_deductOverTimeOutWeekdays_clockIn.setText("指定休息时间");
                    } else if (offdayDeduction.getDeductionType() == 2) {
                        tv_deductOverTimeOutWeekdays_clockIn.setText("按加班时长扣除");
                    }
                }
            }
        } else if (overtimeType == TYPE_APPLY_CHECK) {
            // Only deduction settings exist in this mode; the clock-time minute fields stay at 0.
            tv_OverTimeType.setText("以加班申请核算打卡记录为准");
            ll_primaryClockTime.setVisibility(View.GONE);
            ll_primaryOverTimeCheck.setVisibility(View.VISIBLE);
            if (overtimeApplyRuleDTO.getIsWeekday() == 0) {
                cb_AllowedOnWeekdays_check.setChecked(false);
            } else {
                cb_AllowedOnWeekdays_check.setChecked(true);
                ll_deductOverTimeOnWeekdays_check.setVisibility(View.VISIBLE);
                // Relies on getOvertime_apply_weekday() returning an object whenever isWeekday is
                // non-zero.
                weekdayIsDeduction = overtimeApplyRuleDTO.getOvertime_apply_weekday().getIsDeduction();
                if (weekdayIsDeduction==0){

                    tv_deductOverTimeOnWeekdays_check.setText("不扣除");
                }else {
                    weekdayDeduction = overtimeApplyRuleDTO.getOvertime_apply_weekday().getDeduction();
                    if (weekdayDeduction.getDeductionType()==1){
                        tv_deductOverTimeOnWeekdays_check.setText("指定休息时间");
                    }else if (weekdayDeduction.getDeductionType()==2){
                        tv_deductOverTimeOnWeekdays_check.setText("按加班时长扣除");
                    }
                }

            }
            if (overtimeApplyRuleDTO.getIsOffday() == 0) {
                cb_AllowedOutWeekdays_check.setChecked(false);
            } else {
                cb_AllowedOutWeekdays_check.setChecked(true);
                ll_deductOverTimeOutWeekdays_check.setVisibility(View.VISIBLE);
                // Same rule for the offday apply object: it is read only when isOffday is
                // non-zero.
                offdayIsDeduction =overtimeApplyRuleDTO.getOvertime_apply_offday().getIsDeduction();
                if (offdayIsDeduction==0){

                    tv_deductOverTimeOutWeekdays_check.setText("不扣除");
                }else {
                    offdayDeduction = overtimeApplyRuleDTO.getOvertime_apply_offday().getDeduction();
                    if (offdayDeduction.getDeductionType()==1){
                        tv_deductOverTimeOutWeekdays_check.setText("指定休息时间");
                    }else if (offdayDeduction.getDeductionType()==2){
                        tv_deductOverTimeOutWeekdays_check.setText("按加班时长扣除");
                    }
                }
            }
        }

    }

    /**
     * Each type branch ends in setResult and finish; any failed check returns early with the
     * screen still open and nothing returned.
     */
    private void saveRule() {
        if (overtimeType == TYPE_APPLY) {
            // The apply type returns only the type and its name, with no rule DTO.
            overtimeTypeName = "以加班申请为准";
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("overtimeTypeName", overtimeTypeName);
            bundle.putInt("overtimeType", overtimeType);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (overtimeType == TYPE_CLOCK_TIME) {
            overtimeTypeName = "以打卡时间为准";
            // This local shadows the overtimeRuleDTO field, so the rule received through the
            // intent is left as it was and the result carries only what is currently on screen.
            AttendanceOvertimeRuleDTO overtimeRuleDTO = new AttendanceOvertimeRuleDTO();
            if (cb_AllowedOnWeekdays_clockIn.isChecked()) {
                //判断必填项
                if (weekdayStartOvertime == 0 && tv_startOverTimeOnWeekdays.getText().toString().equals("未设置")) {
                    // Fires only while the label still shows its unset text. The label is then
                    // changed to "下班0分钟后" and the method returns, so the next tap on confirm
                    // passes this check and saves 0.
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setCancelable(false)
                            .setMessage("加班开始时间未设置，将记录为下班0分钟后开始计算加班")
                            .addAction("我知道了", (dialog, i) -> {
                                dialog.dismiss();

                            })
                            .show();
                    tv_startOverTimeOnWeekdays.setText("下班0分钟后");
                    return;
                }

                // Min is checked before max, so one tap flags at most one field in red; the
                // setters reset the colour once a valid value is entered.
                if (weekdayMinOvertime == 0) {
                    tv_minOverTimeOnWeekdays.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置工作日最短加班时长", Toast.LENGTH_SHORT).show();
                    return;
                } else if (weekdayMaxOvertime == 0) {
                    tv_maxOverTimeOnWeekdays.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置工作日最长加班时长", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The deduction flag and object are passed as held, whether the initData default,
                // the one loaded by initView, or the one returned by the deduction screen.
                AttendanceOvertimeWeekdayDTO overtimeWeekdayDTO = new AttendanceOvertimeWeekdayDTO();
                overtimeWeekdayDTO.setStartOvertime(weekdayStartOvertime);
                overtimeWeekdayDTO.setMinOvertime(weekdayMinOvertime);
                overtimeWeekdayDTO.setMaxOvertime(weekdayMaxOvertime);
                overtimeWeekdayDTO.setIsDeduction(weekdayIsDeduction);
                overtimeWeekdayDTO.setDeduction(weekdayDeduction);
                overtimeRuleDTO.setIsWeekday(1);
                overtimeRuleDTO.setOvertime_weekday(overtimeWeekdayDTO);
            } else {
                // With the box off only the flag is set and no weekday detail object is attached.
                overtimeRuleDTO.setIsWeekday(0);
            }

            if (cb_AllowedOutWeekdays_clockIn.isChecked()) {
                // A weekday error returns before this point, so offday problems are reported only
                // once the weekday part passes.
                if (offdayMinOvertime == 0) {
                    tv_minOverTimeOutWeekdays.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置非工作日最短加班时长", Toast.LENGTH_SHORT).show();
                    return;
                } else if (offdayMaxOvertime == 0) {
                    tv_maxOverTimeOutWeekdays.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置非工作日最长加班时长", Toast.LENGTH_SHORT).show();
                    return;
                }
                AttendanceOvertimeOffdayDTO overtimeOffdayDTO = new AttendanceOvertimeOffdayDTO();
                overtimeOffdayDTO.setMinOvertime(offdayMinOvertime);
                overtimeOffdayDTO.setMaxOvertime(offdayMaxOvertime);
                overtimeOffdayDTO.setIsDeduction(offdayIsDeduction);
                overtimeOffdayDTO.setDeduction(offdayDeduction);
                overtimeRuleDTO.setIsOffday(1);
                overtimeRuleDTO.setOvertime_offday(overtimeOffdayDTO);
            } else {
                overtimeRuleDTO.setIsOffday(0);
            }
            // The caller reads the rule under "overtimeRuleDTO" together with the type and its
            // display name.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("overtimeRuleDTO", overtimeRuleDTO);
            bundle.putString("overtimeTypeName", overtimeTypeName);
            bundle.putInt("overtimeType", overtimeType);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (overtimeType == TYPE_APPLY_CHECK) {
            overtimeTypeName = "以加班申请核算打卡记录为准";
            // No minute checks apply in this mode; each day kind returns only its deduction flag
            // and object.
            AttendanceOvertimeApplyRuleDTO dto = new AttendanceOvertimeApplyRuleDTO();
            if (cb_AllowedOnWeekdays_check.isChecked()) {
                AttendanceOvertimeApplyWeekdayDTO applyWeekdayDTO = new AttendanceOvertimeApplyWeekdayDTO();
                applyWeekdayDTO.setIsDeduction(weekdayIsDeduction);
                applyWeekdayDTO.setDeduction(weekdayDeduction);
                dto.setIsWeekday(1);
                dto.setOvertime_apply_weekday(applyWeekdayDTO);
            } else {
                dto.setIsWeekday(0);
            }
            if (cb_AllowedOutWeekdays_check.isChecked()) {
                AttendanceOvertimeApplyOffdayDTO applyOffdayDTO = new AttendanceOvertimeApplyOffdayDTO();
                applyOffdayDTO.setIsDeduction(offdayIsDeduction);
                applyOffdayDTO.setDeduction(offdayDeduction);
                dto.setIsOffday(1);
                dto.setOvertime_apply_offday(applyOffdayDTO);
            }else {
                dto.setIsOffday(0);
            }

            // The rule goes back under "overtimeApplyRuleDTO", a different key from the clock-time
            // rule, so the caller can tell the two DTO classes apart.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("overtimeApplyRuleDTO", dto);
            bundle.putString("overtimeTypeName", overtimeTypeName);
            bundle.putInt("overtimeType", overtimeType);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 选择加班类型
     */
    private void selectOvertimeType(QMUIBottomSheet dialog, View itemView, int position, String tag) {

        // Only the type, its label and section visibility change; the newly shown section keeps
        // whatever initView loaded, which came from a DTO only if the screen opened with that
        // type.
        dialog.dismiss();
        switch (position) {
            case 0:
                overtimeType = TYPE_APPLY;
                tv_OverTimeType.setText("以加班申请为准");
                ll_primaryClockTime.setVisibility(View.GONE);
                ll_primaryOverTimeCheck.setVisibility(View.GONE);
                break;
            case 1:
                overtimeType = TYPE_CLOCK_TIME;
                tv_OverTimeType.setText("以打卡时间为准");
                ll_primaryClockTime.setVisibility(View.VISIBLE);
                ll_primaryOverTimeCheck.setVisibility(View.GONE);
                break;
            case 2:
                overtimeType = TYPE_APPLY_CHECK;
                tv_OverTimeType.setText("以加班申请核算打卡记录为准");
                ll_primaryClockTime.setVisibility(View.GONE);
                ll_primaryOverTimeCheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the deduction screen, leaves
        // both deduction objects and their flags as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_WEEKDAY_CLOCK_DEDUCTION: //工作日加班扣除
                    // The returned object replaces the field, and the flag comes from the display
                    // name alone: exactly "不扣除" gives 0, any other name gives 1.
                    weekdayDeduction = (AttendanceDeductionDTO) data.getSerializableExtra("deductionDTO");
                    String deductTypeName = data.getStringExtra("deductTypeName");
                    tv_deductOverTimeOnWeekdays_clockIn.setText(deductTypeName);
                    if (deductTypeName.equals("不扣除")) {
                        weekdayIsDeduction = 0;
                    } else {
                        weekdayIsDeduction = 1;
                    }
                    break;
                case REQUEST_OFFDAY_CLOCK_DEDUCTION: //非工作日加班扣除
                    // Same handling for the offday clock-time row; the object sent out was
                    // offdayDeduction and the one returned takes its place.
                    offdayDeduction = (AttendanceDeductionDTO) data.getSerializableExtra("deductionDTO");
                    String offdayDeductTypeName = data.getStringExtra("deductTypeName");
                    tv_deductOverTimeOutWeekdays_clockIn.setText(offdayDeductTypeName);
                    if (offdayDeductTypeName.equals("不扣除")) {
                        offdayIsDeduction = 0;
                    } else {
                        offdayIsDeduction = 1;
                    }
                    break;
                case REQUEST_WEEKDAY_CHECK_DEDUCTION: //申请核算工作日加班扣除
                    // Writes the same weekdayDeduction and weekdayIsDeduction as the clock-time
                    // weekday case; only the label updated differs.
                    weekdayDeduction = (AttendanceDeductionDTO) data.getSerializableExtra("deductionDTO");
                    String weekDeductTypeName = data.getStringExtra("deductTypeName");
                    tv_deductOverTimeOnWeekdays_check.setText(weekDeductTypeName);
                    if (weekDeductTypeName.equals("不扣除")) {
                        weekdayIsDeduction = 0;
                    } else {
                        weekdayIsDeduction = 1;
                    }
                    break;
                case REQUEST_OFFDAY_CHECK_DEDUCTION: //申请核算非工作日加班扣除
                    // Writes the shared offday fields, so a later switch to the clock-time type
                    // would save this choice for that type too.
                    offdayDeduction = (AttendanceDeductionDTO) data.getSerializableExtra("deductionDTO");
                    String offDeductTypeName = data.getStringExtra("deductTypeName");
                    tv_deductOverTimeOutWeekdays_check.setText(offDeductTypeName);
                    if (offDeductTypeName.equals("不扣除")) {
                        offdayIsDeduction = 0;
                    } else {
                        offdayIsDeduction = 1;
                    }
                    break;

            }

        }

    }
}
