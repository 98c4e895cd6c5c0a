/*
 * Lets the user choose how rest time is taken out of overtime: no deduction, a designated rest
 * period, or up to two threshold rules of the form "after N overtime minutes, deduct M minutes".
 * onCreate copies any AttendanceDeductionDTO from the launching intent into plain fields, and
 * initView then shows the matching option and rows. Clicks, number dialogs and a time picker
 * change those fields and which condition rows are visible, and submit reads that visibility as
 * state too. submit checks the chosen mode, writes every field into the DTO and returns it with a
 * display label as the activity result.
 */
package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceDeductionDTO;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The result is sent through setResult with the extras "deductionDTO" and "deductTypeName". The
 * back arrow calls finish without setting a result, so the caller gets Activity.RESULT_CANCELED.
 */
public class AttendanceOverTimeDeductActivity extends BaseActivity {

    /**
     * All views below are injected by ButterKnife.bind in onCreate. They are null until that call,
     * so no method that touches them may run earlier.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_restTimeNotDeduct)
    ImageView iv_restTimeNotDeduct;
    @BindView(R.id.ll_restTimeNotDeduct)
    LinearLayout ll_restTimeNotDeduct;
    @BindView(R.id.iv_restTimeDesignated)
    ImageView iv_restTimeDesignated;
    @BindView(R.id.ll_restTimeDesignated)
    LinearLayout ll_restTimeDesignated;
    @BindView(R.id.iv_deductOnOvertime)
    ImageView iv_deductOnOvertime;
    @BindView(R.id.ll_deductOnOvertime)
    LinearLayout ll_deductOnOvertime;
    @BindView(R.id.ll_settingRestTime)
    LinearLayout ll_settingRestTime;
    @BindView(R.id.tv_settingStartRestTime)
    TextView tv_settingStartRestTime;
    @BindView(R.id.ll_settingStartRestTime)
    LinearLayout ll_settingStartRestTime;
    @BindView(R.id.tv_settingEndRestTime)
    TextView tv_settingEndRestTime;
    @BindView(R.id.ll_settingEndRestTime)
    LinearLayout ll_settingEndRestTime;
    @BindView(R.id.ll_makeDeductConditions)
    LinearLayout ll_makeDeductConditions;
    @BindView(R.id.ll_makeDeductConditions1)
    LinearLayout ll_makeDeductConditions1;
    @BindView(R.id.ll_makeDeductConditions2)
    LinearLayout ll_makeDeductConditions2;
    @BindView(R.id.ll_addDeductConditions)
    LinearLayout ll_addDeductConditions;
    @BindView(R.id.ll_overMinutes1)
    LinearLayout ll_overMinutes1;
    @BindView(R.id.ll_deductMinutes1)
    LinearLayout ll_deductMinutes1;
    @BindView(R.id.ll_overMinutes2)
    LinearLayout ll_overMinutes2;
    @BindView(R.id.ll_deductMinutes2)
    LinearLayout ll_deductMinutes2;
    @BindView(R.id.tv_overTimeDeductSure)
    TextView tv_overTimeDeductSure;
    @BindView(R.id.tv_overMinutes1)
    TextView tv_overMinutes1;
    @BindView(R.id.tv_deductMinutes1)
    TextView tv_deductMinutes1;
    @BindView(R.id.tv_overMinutes2)
    TextView tv_overMinutes2;
    @BindView(R.id.tv_deductMinutes2)
    TextView tv_deductMinutes2;
    @BindView(R.id.tv_deleteConditions1)
    TextView tv_deleteConditions1;
    @BindView(R.id.tv_conditions1)
    TextView tv_conditions1;
    @BindView(R.id.tv_deleteConditions2)
    TextView tv_deleteConditions2;
    @BindView(R.id.tv_conditions2)
    TextView tv_conditions2;

    /**
     * Starting hour and minute for the rest-time picker, taken from the current clock in initData;
     * they are never updated after a pick.
     */
    private int defaultHour = 0;
    private int defaultMinute = 0;

    /**
     * Display label returned alongside the DTO; submit overwrites it to match deductionType before
     * returning.
     */
    private String deductTypeName = "不扣除";

    /**
     * Rest times kept as "HH:mm:ss" strings, or "" when not set; showTimePicker and submit test
     * for "" with length checks.
     */
    private String startRestTime = "";
    private String endRestTime = "";
    /**
     * Slot 1 and slot 2 of the threshold rules, in minutes; 0 means not set, and submit refuses a
     * visible row that still holds 0.
     */
    private int overtimeMinutes1 = 0;
    private int deductionMinutes1 = 0;
    private int overtimeMinutes2 = 0;
    private int deductionMinutes2 = 0;
    private int deductionType = 0;//0不扣除，1指定休息时间，2按加班时长扣除

    /**
     * These must keep the same values as the literals 0, 1 and 2 that onViewClicked assigns to
     * deductionType; initView and submit branch on these constants.
     */
    private final int deductTypeNone=0;
    private final int deductTypeRestDesignated=1;
    private final int deductTypeOvertime=2;

    /**
     * Starts as an empty DTO for a fresh setting, or is replaced by the incoming one in initData;
     * submit writes every field of it before returning it.
     */
    private AttendanceDeductionDTO deductionDTO = new AttendanceDeductionDTO();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_over_time_deduct);
        StatusBarUtils.setBlueStatusBar(this);
        // Binding must come before initView, which sets visibility and text on the bound views.
        // initData must run before initView because initView reads the fields initData fills.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        // The clock is read in the GMT+8 time zone, so the picker opens at the current hour and
        // minute in that zone whatever the device's own zone is.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        defaultHour = calendar.get(Calendar.HOUR_OF_DAY);
        defaultMinute = calendar.get(Calendar.MINUTE);

        // The same "deductionDTO" key is used when the result is sent back, so a caller can pass
        // the last result in again to reopen the screen with it. Without the extra, every field
        // keeps its default and the screen opens in "no deduction" mode.
        if ((AttendanceDeductionDTO) getIntent().getSerializableExtra("deductionDTO") != null) {
            deductionDTO = (AttendanceDeductionDTO) getIntent().getSerializableExtra("deductionDTO");
            deductionType = deductionDTO.getDeductionType();
            // The rest values are turned into strings with toString, and the check below compares
            // them with "00:00:00", so an "HH:mm:ss" form is expected here.
            startRestTime = deductionDTO.getStartRest().toString();
            endRestTime = deductionDTO.getEndRest().toString();
            overtimeMinutes1 = deductionDTO.getOvertime();
            overtimeMinutes2 = deductionDTO.getOvertimeOne();
            deductionMinutes1 = deductionDTO.getDeductionTime();
            deductionMinutes2 = deductionDTO.getDeductionTimeOne();

            //开始和结束休息时间都为00:00:00时视为未设置
            if (startRestTime.equals("00:00:00") && endRestTime.equals("00:00:00")) {
                startRestTime = "";
                endRestTime = "";
            }
        }
    }

    /**
     * Restores the UI for the loaded deductionType: the check mark on the selected option, the
     * rest-time row for mode 1, and the condition rows for mode 2. Any other type value leaves the
     * layout's default visibility.
     */
    private void initView() {
        if (deductionType == deductTypeNone) {
            iv_restTimeNotDeduct.setVisibility(View.VISIBLE);
            iv_restTimeDesignated.setVisibility(View.GONE);
            iv_deductOnOvertime.setVisibility(View.GONE);
            ll_settingRestTime.setVisibility(View.GONE);
            ll_makeDeductConditions.setVisibility(View.GONE);
            ll_addDeductConditions.setVisibility(View.VISIBLE);
            ll_makeDeductConditions2.setVisibility(View.GONE);
            tv_deleteConditions1.setVisibility(View.GONE);
        } else if (deductionType == deductTypeRestDesignated) {
            iv_restTimeNotDeduct.setVisibility(View.GONE);
            iv_restTimeDesignated.setVisibility(View.VISIBLE);
            iv_deductOnOvertime.setVisibility(View.GONE);
            ll_settingRestTime.setVisibility(View.VISIBLE);
            ll_makeDeductConditions.setVisibility(View.GONE);
            ll_addDeductConditions.setVisibility(View.VISIBLE);
            ll_makeDeductConditions1.setVisibility(View.VISIBLE);
            ll_makeDeductConditions2.setVisibility(View.GONE);
            tv_deleteConditions1.setVisibility(View.GONE);

            // Drops the seconds for display, so "12:30:00" is shown as "12:30".
            tv_settingStartRestTime.setText(startRestTime.substring(0, 5));
            tv_settingEndRestTime.setText(endRestTime.substring(0, 5));
        } else if (deductionType == deductTypeOvertime) {
            iv_restTimeNotDeduct.setVisibility(View.GONE);
            iv_restTimeDesignated.setVisibility(View.GONE);
            iv_deductOnOvertime.setVisibility(View.VISIBLE);
            ll_settingRestTime.setVisibility(View.GONE);
            ll_makeDeductConditions.setVisibility(View.VISIBLE);
            // Row 1 text is filled only when both of its values are non-zero; otherwise the
            // layout's default placeholder text stays.
            if (overtimeMinutes1 != 0 && deductionMinutes1 != 0) {
                tv_overMinutes1.setText(overtimeMinutes1 + "分钟");
                tv_deductMinutes1.setText(deductionMinutes1 + "分钟");
            }
            // A non-zero second threshold means two rules were saved, so the UI is put in the same
            // state as after tapping "add condition": both rows numbered, both delete buttons
            // shown, the add button hidden.
            if (overtimeMinutes2 != 0) {
                ll_makeDeductConditions2.setVisibility(View.VISIBLE);
                tv_conditions1.setText("扣除条件1");
                tv_conditions2.setText("扣除条件2");
                tv_deleteConditions1.setVisibility(View.VISIBLE);
                tv_deleteConditions2.setVisibility(View.VISIBLE);
                ll_addDeductConditions.setVisibility(View.GONE);
                tv_overMinutes2.setText(overtimeMinutes2 + "分钟");
                tv_deductMinutes2.setText(deductionMinutes2 + "分钟");
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_restTimeNotDeduct, R.id.ll_restTimeDesignated, R.id.ll_deductOnOvertime, R.id.ll_overMinutes1,
            R.id.ll_overMinutes2, R.id.ll_deductMinutes1, R.id.ll_deductMinutes2, R.id.tv_overTimeDeductSure,
            R.id.tv_deleteConditions1, R.id.tv_deleteConditions2, R.id.ll_settingStartRestTime,
            R.id.ll_settingEndRestTime, R.id.ll_addDeductConditions})
    public void onViewClicked(View view) {
        // Each option case sets deductionType and clears the values that do not belong to that
        // mode, so submit never sends leftovers from a mode the user left.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_restTimeNotDeduct://"不扣除"选项
                deductionType = 0;
                startRestTime = "";
                endRestTime = "";

                overtimeMinutes1 = 0;
                deductionMinutes1 = 0;
                overtimeMinutes2 = 0;
                deductionMinutes2 = 0;

                iv_restTimeNotDeduct.setVisibility(View.VISIBLE);
                iv_restTimeDesignated.setVisibility(View.GONE);
                iv_deductOnOvertime.setVisibility(View.GONE);
                ll_settingRestTime.setVisibility(View.GONE);
                ll_makeDeductConditions.setVisibility(View.GONE);

                ll_addDeductConditions.setVisibility(View.VISIBLE);
                // Row 1 is made visible again here so that a later switch to the overtime mode
                // starts with exactly one condition row.
                ll_makeDeductConditions1.setVisibility(View.VISIBLE);
                ll_makeDeductConditions2.setVisibility(View.GONE);
                tv_deleteConditions1.setVisibility(View.GONE);
                break;
            case R.id.ll_restTimeDesignated://"指定休息时间"选项
                // The rest times are kept here, so switching away and back to this option does not
                // lose the values that were picked. The threshold values are cleared.
                deductionType = 1;
                overtimeMinutes1 = 0;
                deductionMinutes1 = 0;
                overtimeMinutes2 = 0;
                deductionMinutes2 = 0;

                iv_restTimeNotDeduct.setVisibility(View.GONE);
                iv_restTimeDesignated.setVisibility(View.VISIBLE);
                iv_deductOnOvertime.setVisibility(View.GONE);
                ll_settingRestTime.setVisibility(View.VISIBLE);
                ll_makeDeductConditions.setVisibility(View.GONE);
                ll_addDeductConditions.setVisibility(View.VISIBLE);
                ll_makeDeductConditions1.setVisibility(View.VISIBLE);
                ll_makeDeductConditions2.setVisibility(View.GONE);
                tv_deleteConditions1.setVisibility(View.GONE);

                break;
            case R.id.ll_deductOnOvertime://"按加班时长扣除"选项
                // Only the rest times are cleared; the condition values and row visibility stay as
                // they were, so the user's earlier rules reappear.
                deductionType = 2;
                startRestTime = "";
                endRestTime = "";

                iv_restTimeNotDeduct.setVisibility(View.GONE);
                iv_restTimeDesignated.setVisibility(View.GONE);
                iv_deductOnOvertime.setVisibility(View.VISIBLE);
                ll_settingRestTime.setVisibility(View.GONE);
                ll_makeDeductConditions.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_deductMinutes1:
                showDeductMinutesDialog(0);
                break;
            case R.id.ll_deductMinutes2:
                showDeductMinutesDialog(1);
                break;
            case R.id.ll_overMinutes1:
                showOvertimeMinutesDialog(0);
                break;
            case R.id.ll_overMinutes2:
                showOvertimeMinutesDialog(1);
                break;
            case R.id.ll_addDeductConditions:
                // Reveals the second row and hides the add button. There is no third slot, so the
                // toast tells the user that two conditions is the limit.
                ll_makeDeductConditions1.setVisibility(View.VISIBLE);
                ll_makeDeductConditions2.setVisibility(View.VISIBLE);
                tv_conditions1.setText("扣除条件1");
                tv_conditions2.setText("扣除条件2");
                tv_deleteConditions1.setVisibility(View.VISIBLE);
                tv_deleteConditions2.setVisibility(View.VISIBLE);
                ll_addDeductConditions.setVisibility(View.GONE);
                Toast.makeText(activity, "最多可添加两个扣除条件", Toast.LENGTH_LONG).show();
                break;
            case R.id.tv_deleteConditions1:
                // Removing rule 1 leaves row 2 as the only rule, with its label reset to the
                // unnumbered form and its delete button hidden. This way one row always stays on
                // screen. submit later moves row 2's values into slot 1.
                overtimeMinutes1 = 0;
                deductionMinutes1 = 0;

                ll_addDeductConditions.setVisibility(View.VISIBLE);
                ll_makeDeductConditions1.setVisibility(View.GONE);
                ll_makeDeductConditions2.setVisibility(View.VISIBLE);
                tv_deleteConditions2.setVisibility(View.GONE);
                tv_conditions2.setText("扣除条件");
                break;
            case R.id.tv_deleteConditions2:
                // Removing rule 2 clears slot 2 and returns to the single-row state on row 1,
                // showing the add button again.
                overtimeMinutes2 = 0;
                deductionMinutes2 = 0;

                ll_addDeductConditions.setVisibility(View.VISIBLE);
                ll_makeDeductConditions1.setVisibility(View.VISIBLE);
                ll_makeDeductConditions2.setVisibility(View.GONE);
                tv_deleteConditions1.setVisibility(View.GONE);
                tv_conditions1.setText("扣除条件");
                break;
            case R.id.ll_settingStartRestTime:
                showTimePicker(true);
                break;
            case R.id.ll_settingEndRestTime:
                showTimePicker(false);
                break;
            case R.id.tv_overTimeDeductSure:
                submit();
                break;
        }
    }

    /**
     * Each mode validates only what it needs, then writes all seven DTO fields and finishes with
     * RESULT_OK. A failed check colours the offending label red, shows a toast and returns without
     * finishing, so the user can correct it and tap confirm again.
     */
    private void submit() {
        if (deductionType == deductTypeNone) {
            deductTypeName = "不扣除";

            deductionDTO.setDeductionType(deductionType);
            deductionDTO.setStartRest(StringUtils2.parseTime(startRestTime));
            deductionDTO.setEndRest(StringUtils2.parseTime(endRestTime));
            deductionDTO.setOvertime(overtimeMinutes1);
            deductionDTO.setDeductionTime(deductionMinutes1);
            deductionDTO.setOvertimeOne(overtimeMinutes2);
            deductionDTO.setDeductionTimeOne(deductionMinutes2);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("deductionDTO", deductionDTO);
            bundle.putString("deductTypeName", deductTypeName);
            intent.putExtras(bundle);

            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (deductionType == deductTypeRestDesignated) {
            deductTypeName = "指定休息时间";
            // Both rest times must be set. showTimePicker already clears the end time when it is
            // not after the start, so an end time that is still set here is later than the start.
            if (startRestTime.length() <= 0) {
                tv_settingStartRestTime.setTextColor(getResources().getColor(R.color.kq_red));
                Toast.makeText(activity, "请设置开始休息时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (endRestTime.length() <= 0) {
                tv_settingEndRestTime.setTextColor(getResources().getColor(R.color.kq_red));
                Toast.makeText(activity, "请设置结束休息时间", Toast.LENGTH_SHORT).show();
                return;
            }

            deductionDTO.setDeductionType(deductionType);
            deductionDTO.setStartRest(StringUtils2.parseTime(startRestTime));
            deductionDTO.setEndRest(StringUtils2.parseTime(endRestTime));
            deductionDTO.setOvertime(overtimeMinutes1);
            deductionDTO.setDeductionTime(deductionMinutes1);
            deductionDTO.setOvertimeOne(overtimeMinutes2);
            deductionDTO.setDeductionTimeOne(deductionMinutes2);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("deductionDTO", deductionDTO);
            bundle.putString("deductTypeName", deductTypeName);
            intent.putExtras(bundle);

            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (deductionType == deductTypeOvertime) {
            deductTypeName = "按加班时长扣除";

            // Which row pair is visible decides which slots are checked. The three branches cover
            // row 1 only, row 2 only, and both rows.
            if (ll_makeDeductConditions1.getVisibility() == View.VISIBLE && ll_makeDeductConditions2.getVisibility() == View.GONE) {
                if (overtimeMinutes1 == 0) {
                    tv_overMinutes1.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置满加班时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (deductionMinutes1 == 0) {
                    tv_deductMinutes1.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置对应扣除时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (ll_makeDeductConditions1.getVisibility() == View.GONE && ll_makeDeductConditions2.getVisibility() == View.VISIBLE) {
                //只剩第二个条件时，把它移到第一个条件的位置
                if (overtimeMinutes2 == 0) {
                    tv_overMinutes2.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置满加班时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (deductionMinutes2 == 0) {
                    tv_deductMinutes2.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置对应扣除时间", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The lone second rule is moved into slot 1 and slot 2 is zeroed. For example,
                    // overtime2 = 60 and deduction2 = 10 become overtime = 60, deductionTime = 10,
                    // with overtimeOne = deductionTimeOne = 0, so a single rule always reaches the
                    // DTO in its first slot.
                    overtimeMinutes1 = overtimeMinutes2;
                    overtimeMinutes2 = 0;
                    deductionMinutes1 = deductionMinutes2;
                    deductionMinutes2 = 0;
                }
            } else if (ll_makeDeductConditions1.getVisibility() == View.VISIBLE && ll_makeDeductConditions2.getVisibility() == View.VISIBLE) {
                if (overtimeMinutes1 == 0) {
                    tv_overMinutes1.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置满加班时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (deductionMinutes1 == 0) {
                    tv_deductMinutes1.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置对应扣除时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (overtimeMinutes2 == 0) {
                    tv_overMinutes2.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置满加班时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (deductionMinutes2 == 0) {
                    tv_deductMinutes2.setTextColor(getResources().getColor(R.color.kq_red));
                    Toast.makeText(activity, "请设置对应扣除时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Rest times are cleared when the overtime option is selected, so the strings parsed
            // here are whatever that click left.
            deductionDTO.setDeductionType(deductionType);
            deductionDTO.setStartRest(StringUtils2.parseTime(startRestTime));
            deductionDTO.setEndRest(StringUtils2.parseTime(endRestTime));
            deductionDTO.setOvertime(overtimeMinutes1);
            deductionDTO.setDeductionTime(deductionMinutes1);
            deductionDTO.setOvertimeOne(overtimeMinutes2);
            deductionDTO.setDeductionTimeOne(deductionMinutes2);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("deductionDTO", deductionDTO);
            bundle.putString("deductTypeName", deductTypeName);
            intent.putExtras(bundle);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    /**
     * 设置加班扣除时间，然后点击确定按钮
     */
    private void onDeductMinutesConfirmed(QMUIDialog.EditTextDialogBuilder builder, int index, QMUIDialog dialog, int which) {
        // 点击“确定”按钮的时候，去获取输入框的内容文字来用
        CharSequence text = builder.getEditText().getText();
        // The value is trimmed before parsing. The dialog uses a numeric input type, so the text
        // is expected to hold only digits.
        text = text.toString().trim();
        if (text.length() > 0) {
            // 5 minutes is the smallest deduction accepted. Anything below that, or an empty
            // field, keeps the dialog open with a toast, because dismiss is called only on
            // success.
            if (Integer.parseInt(text + "") >= 5) {
                //如果输入的扣除时间不小于最小扣除时间
                if (index == 0) {
                    int deduction = Integer.parseInt(text + "");
                    // A deduction equal to the threshold is accepted. For example, with overtime
                    // 30, a deduction of 30 is stored and 31 is rejected. If the threshold is
                    // still 0, every deduction of 5 or more is rejected, so the threshold has to
                    // be set first.
                    if (overtimeMinutes1 >= deduction) {
                        deductionMinutes1 = deduction;
                        tv_deductMinutes1.setText(deductionMinutes1 + "分钟");
                        // Resets the colour to the normal gray in case submit had marked this
                        // value red.
                        tv_deductMinutes1.setTextColor(getResources().getColor(R.color.textGrayColor5));
                        dialog.dismiss();
                    } else {
                        Toast.makeText(activity, "扣除时间应小于满加班时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    int deduction = Integer.parseInt(text + "");
                    if (overtimeMinutes2 >= deduction) {
                        deductionMinutes2 = deduction;
                        tv_deductMinutes2.setText(deductionMinutes2 + "分钟");
                        tv_deductMinutes2.setTextColor(getResources().getColor(R.color.textGrayColor5));
                        dialog.dismiss();
                    } else {
                        Toast.makeText(activity, "扣除时间应小于满加班时间", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(activity, "对应扣除时间至少需大于等于5分钟", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "请设置对应扣除时间", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * index 0 edits the first rule and index 1 the second. The field is pre-filled with the
     * current value, which shows "0" when the rule is not set yet.
     */
    private void showDeductMinutesDialog(final int index) {
        String inputContent = "";
        if (index == 0) {
            inputContent = deductionMinutes1 + "";
        } else {
            inputContent = deductionMinutes2 + "";
        }
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
        // setCancelable(false) means the dialog closes only through "取消", which discards the
        // input, or through a successful "确定".
        builder.setTitle("对应扣除时间(分钟)").setPlaceholder("请输入扣除时间").setCancelable(false).setInputType(InputType.TYPE_CLASS_NUMBER).setDefaultText(inputContent).addAction("取消", (dialog, which) -> {
            dialog.dismiss();
        }).addAction("确定", (dialog, which) -> {
            onDeductMinutesConfirmed(builder, index, dialog, which);
        }).create(R.style.QMUI_Dialog).show();
    }

    /**
     * 设置满加班时间，然后点击确定按钮
     */
    private void onOvertimeMinutesConfirmed(QMUIDialog.EditTextDialogBuilder builder, int index, QMUIDialog dialog, int which) {
        // 点击“确定”按钮的时候，去获取输入框的内容文字来用
        CharSequence text = builder.getEditText().getText();
        text = text.toString().trim();
        if (text.length() > 0) {
            // 15 minutes is the smallest overtime threshold accepted; smaller or empty input keeps
            // the dialog open with a toast.
            if (Integer.parseInt(text + "") >= 15) {
                //如果输入的满加班时间不小于最小加班时间
                if (index == 0) {
                    // Only the threshold is stored here; the row's deduction value is left as it
                    // is.
                    overtimeMinutes1 = Integer.parseInt(text + "");
                    tv_overMinutes1.setText(overtimeMinutes1 + "分钟");
                    tv_overMinutes1.setTextColor(getResources().getColor(R.color.textGrayColor5));
                } else {
                    overtimeMinutes2 = Integer.parseInt(text + "");
                    tv_overMinutes2.setText(overtimeMinutes2 + "分钟");
                    tv_overMinutes2.setTextColor(getResources().getColor(R.color.textGrayColor5));
                }
                dialog.dismiss();
            } else {
                Toast.makeText(activity, "加班时间至少需大于等于15分钟", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "请设置满加班时间", Toast.LENGTH_SHORT).show();
        }
    }

    private void showOvertimeMinutesDialog(final int index) {
        String inputContent = "";
        if (index == 0) {
            inputContent = overtimeMinutes1 + "";
        } else {
            inputContent = overtimeMinutes2 + "";
        }
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
        builder.setTitle("满加班时间(分钟)").setPlaceholder("请输入满加班时间").setCancelable(false).setInputType(InputType.TYPE_CLASS_NUMBER).setDefaultText(inputContent).addAction("取消", (dialog, which) -> {
            dialog.dismiss();
        }).addAction("确定", (dialog, which) -> {
            onOvertimeMinutesConfirmed(builder, index, dialog, which);
        }).create(R.style.QMUI_Dialog).show();
    }

    /**
     * isStart selects whether the pick sets the start or the end of the rest period. The picker
     * opens at defaultHour:defaultMinute in 24-hour mode and cannot be dismissed by tapping
     * outside it.
     */
    private void showTimePicker(boolean isStart) {
        TimePickerDialog dialog = new TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                //小时和分钟不足两位时在前面补0
                String hour = "";
                String min = "";

                // Zero padding keeps the fixed "HH:mm:ss" layout that the substring offsets below
                // and in initView depend on. For example, 9:05 becomes "09:05:00".
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = hourOfDay + "";
                }
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = minute + "";
                }

                if (isStart) {
                    // Setting a new start time does not re-check an end time picked earlier.
                    startRestTime = hour + ":" + min + ":" + "00";
                    tv_settingStartRestTime.setText(hour + ":" + min);
                    tv_settingStartRestTime.setTextColor(getResources().getColor(R.color.textGrayColor5));
                } else {
                    // An end time can only be checked against a start, so picking the end first
                    // clears it and marks the start label red.
                    if (startRestTime.length() > 0) {
                        endRestTime = hour + ":" + min + ":" + "00";
                        // This is a strict "end after start" test on the same day. If the end
                        // minute is larger, the end hour may equal the start hour; otherwise the
                        // end hour must be larger. Traces: start 12:30, end 12:45 is accepted
                        // (30<45, 12<=12); end 13:10 is accepted (12<13); end 12:30 is rejected
                        // (12<12 is false); end 11:45 is rejected (12<=11 is false).
                        if (Integer.parseInt(startRestTime.substring(3, 5)) < Integer.parseInt(endRestTime.substring(3, 5))) {
                            if (Integer.parseInt(startRestTime.substring(0, 2)) <= Integer.parseInt(endRestTime.substring(0, 2))) {
                                tv_settingEndRestTime.setText(hour + ":" + min);
                                tv_settingEndRestTime.setTextColor(getResources().getColor(R.color.textGrayColor5));
                            } else {
                                // A rejected end time is cleared, so submit's empty check blocks
                                // confirmation until a valid end is picked.
                                endRestTime = "";
                                tv_settingEndRestTime.setText("未设置");
                                tv_settingEndRestTime.setTextColor(getResources().getColor(R.color.kq_red));
                                Toast.makeText(activity, "设置结束休息时间应大于开始休息时间", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (Integer.parseInt(startRestTime.substring(0, 2)) < Integer.parseInt(endRestTime.substring(0, 2))) {
                                tv_settingEndRestTime.setText(hour + ":" + min);
                                tv_settingEndRestTime.setTextColor(getResources().getColor(R.color.textGrayColor5));
                            } else {
                                endRestTime = "";
                                tv_settingEndRestTime.setText("未设置");
                                tv_settingEndRestTime.setTextColor(getResources().getColor(R.color.kq_red));
                                Toast.makeText(activity, "设置结束休息时间应大于开始休息时间", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        endRestTime = "";
                        tv_settingEndRestTime.setText("未设置");
                        tv_settingStartRestTime.setTextColor(getResources().getColor(R.color.kq_red));
                        Toast.makeText(activity, "请先设置开始休息时间", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, defaultHour, defaultMinute, true);
        // setCanceledOnTouchOutside(false) stops a stray tap outside from closing the picker; it
        // still closes through its own buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
