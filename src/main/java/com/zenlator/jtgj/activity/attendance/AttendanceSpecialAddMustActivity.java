/*
 * Lets a user set up one special attendance day: pick a date, build a list of start and end
 * periods, enter a reason, and return the result to the caller. initData reads the launch extras
 * (the edit flag, the dates already used and the existing DTO) into shared fields. initView then
 * hands the same mustPeriods list to the adapter, and later taps change that list in place before
 * calling notifyDataSetChanged. The pickers check each period against its neighbours, so a start
 * must follow the previous end and an end must follow its own start. submit validates in a fixed
 * order, then returns a new AttendanceMustDayDTO through setResult and finishes.
 */
package com.zenlator.jtgj.activity.attendance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.attendance.AttendanceMustAddTimeFrameAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceMustDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceMustPeriodDTO;
import com.zenlator.jtgj.util.ActivityStyleUtil;
import com.zenlator.jtgj.util.DateStringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 特殊日期设置 Activity
 */

public class AttendanceSpecialAddMustActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;//返回
    @BindView(R.id.tv_MustSure)
    TextView tv_MustSure;//保存
    @BindView(R.id.ll_mustDate)
    LinearLayout ll_mustDate;//日期选择layout
    @BindView(R.id.ll_AddMustPeriod)
    LinearLayout ll_AddMustPeriod;//添加时段
    @BindView(R.id.ll_mustReason)
    LinearLayout ll_mustReason;//事由
    @BindView(R.id.tv_mustDate)
    TextView tv_mustDate;//日期
    @BindView(R.id.tv_mustReason)
    TextView tv_mustReason;//事由
    @BindView(R.id.rv_timeFrameAdd)
    RecyclerView rv_timeFrameAdd;
    /**
     * Renders mustPeriods and reports delete, start-time and end-time taps through the listeners
     * set in initListener. It shares the list object, so after initView the list must be changed
     * in place, not replaced.
     */
    private AttendanceMustAddTimeFrameAdapter timeFrameAdapter;
    /**
     * Seed values for the date picker. The month is zero-based as in Calendar, so it needs +1 when
     * formatted.
     */
    private int selectedYear = 0;//所选年份
    private int selectedMonth = 0;//所选月份
    private int selectedDay = 0;//所选天
    /**
     * Initial hour and minute for the time picker. They are set from the current GMT+8 time only
     * when adding a new day; otherwise they stay 0.
     */
    private int pickerHour = 0;//时间选择器初始时
    private int pickerMinute = 0;//时间选择器初始分
    /**
     * The chosen day as zero-padded yyyy-MM-dd text. Empty means no day has been picked yet, which
     * submit rejects.
     */
    private String selectedDate = "";//拼接选择日期
    private String mustReason = "";
    /**
     * Flags passed to showTimePicker that decide whether the picked time becomes a period's start
     * or its end.
     */
    private final int modeStart = 0;
    private final int modeEnd = 1;
    /**
     * True when the screen is opened to edit an existing day. It relaxes the duplicate-date check
     * and is echoed back in the result.
     */
    private boolean reBack = false;//是否为再次开启
    /**
     * Replaced only in edit mode, where it holds the day being edited and supplies its date for
     * the duplicate check.
     */
    private AttendanceMustDayDTO mustDayDto = new AttendanceMustDayDTO();//日期设定的对象
    /**
     * Periods in display order; each period's timeIndex is kept equal to its position.
     */
    private List<AttendanceMustPeriodDTO> mustPeriods = new ArrayList<>();
    /**
     * Days already used, taken from the settingDates extra. A pick that matches one is refused, so
     * entries must use the same zero-padded yyyy-MM-dd form.
     */
    private List<String> settingDates = new ArrayList<>();

    /**
     * One click handler for the five bound views, dispatched on the view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_MustSure, R.id.ll_mustDate, R.id.ll_AddMustPeriod, R.id.ll_mustReason})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_mustDate:
                // Opens on the last picked day, or on today for a new entry. The result arrives in
                // dateSetListener.
                DatePickerDialog durationDialog = new DatePickerDialog(this, dateSetListener, selectedYear, selectedMonth, selectedDay);
                durationDialog.setCanceledOnTouchOutside(false);
                durationDialog.show();
                break;
            case R.id.tv_MustSure:
                //保存数据
                submit();
                break;
            case R.id.ll_AddMustPeriod:
                // Appends an empty period whose timeIndex equals its new position, then scrolls so
                // the new row is visible.
                AttendanceMustPeriodDTO newMustPeriod = new AttendanceMustPeriodDTO();
                newMustPeriod.setTimeIndex((long) mustPeriods.size());
                mustPeriods.add(newMustPeriod);
                timeFrameAdapter.notifyDataSetChanged();
                rv_timeFrameAdd.scrollToPosition(timeFrameAdapter.getItemCount()-1);
                break;
            case R.id.ll_mustReason:
                showReasonDialog();
                break;
        }
    }

    //保存
    private void submit() {
        // Checks run in a fixed order and stop at the first failure: the date, then a start on the
        // first period, then every period complete, then the reason.
        if (DateStringUtil.isEmpty(selectedDate)) {
            tv_mustDate.setTextColor(getResources().getColor(R.color.kq_red));
            Toast.makeText(activity, "请设置日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mustPeriods.get(0).getStartTime() == null){
            Toast.makeText(activity,"至少设置一段上下班时段",Toast.LENGTH_SHORT).show();
            return;
        }
        // For the first incomplete period, scrolls to it and marks the missing field in the
        // adapter (0 for start, 1 for end) so that row is highlighted before the toast.
        for (int i = 0;i<mustPeriods.size();i++){
            if (mustPeriods.get(i).getStartTime() == null){
                rv_timeFrameAdd.scrollToPosition(i);
                timeFrameAdapter.setSelectedPosition(i);
                timeFrameAdapter.setSelectedField(0);
                timeFrameAdapter.notifyDataSetChanged();
                Toast.makeText(activity,"请设置该时段的上班时段",Toast.LENGTH_SHORT).show();
                return;
            }else if (mustPeriods.get(i).getStartTime() != null && mustPeriods.get(i).getEndTime() == null){
                rv_timeFrameAdd.scrollToPosition(i);
                timeFrameAdapter.setSelectedPosition(i);
                timeFrameAdapter.setSelectedField(1);
                timeFrameAdapter.notifyDataSetChanged();
                Toast.makeText(activity,"请设置该时段的下班时段",Toast.LENGTH_SHORT).show();
                return;
            }

        }
        if (DateStringUtil.isEmpty(mustReason)){
            tv_mustReason.setTextColor(getResources().getColor(R.color.kq_red));
            Toast.makeText(activity, "请输入事由", Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds a fresh DTO instead of filling mustDayDto. The period list is handed over as the
        // same list object that was edited on screen.
        AttendanceMustDayDTO mustDayDTO = new AttendanceMustDayDTO();

        mustDayDTO.setDate(DateStringUtil.toDate(selectedDate));
        mustDayDTO.setDesp(mustReason);

        mustDayDTO.setMust_period(mustPeriods);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the day under mustDayDTO and the edit flag under isReBack.
        bundle.putSerializable("mustDayDTO", mustDayDTO);
        bundle.putBoolean("isReBack", reBack);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    //输入事由dialog
    private void showReasonDialog() {
        // The dialog is not cancelable, so it closes only through Cancel or a confirm with text;
        // the previous reason is prefilled.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
        builder
                .setTitle("不用打卡事由")
                .setPlaceholder("请输入事由")
                .setCancelable(false)
                .setDefaultText(mustReason)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, which) ->
                        dialog.dismiss())
                .addAction("确定", (dialog, which) -> {
                    saveReason(builder,dialog,which);
                })
                .create(R.style.QMUI_Dialog).show();
    }
    //获取事由结果
    private void saveReason(QMUIDialog.EditTextDialogBuilder builder, QMUIDialog dialog, int which) {
        // The trimmed text must be non-empty. On empty input the dialog stays open and only a
        // toast is shown, so mustReason keeps its old value.
        String inputReason = builder.getEditText().getText().toString().trim();
        if (inputReason.length()>0){
            dialog.dismiss();
            tv_mustReason.setTextColor(getResources().getColor(R.color.textGrayColor5));
            tv_mustReason.setText(inputReason);
            mustReason = inputReason;
        }else {
            Toast.makeText(activity, "请输入事由", Toast.LENGTH_SHORT).show();
        }
    }

    //时间选择器
    private void showTimePicker(int flag, int position){
        // A one-element array, so the anonymous listener can write the formatted time while the
        // captured variable stays effectively final.
        final String[] pickerTime = {"00:00:00"};
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT,new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Hour and minute are zero-padded to two digits. For example, 9:05 gives 09 and
                // 05, and pickerTime becomes 09:05:00.
                String dialogHour = "";
                if (hourOfDay < 10){
                    dialogHour = "0"+hourOfDay;
                }else {
                    dialogHour = hourOfDay+"";
                }
                String dialogMinute = "";
                if (minute < 10) {
                    dialogMinute = "0" + minute;
                } else {
                    dialogMinute = minute + "";
                }
                if (flag == modeStart){
                    pickerTime[0] = dialogHour+":"+dialogMinute+":00";
                    // For any period after the first, the new start must be strictly later than
                    // the previous period's end. Both times are prefixed with today's date so
                    // isBefore compares full date-time strings, and equality is checked
                    // separately. Otherwise the value is refused with a toast and left unchanged.
                    if (position-1>=0){
                        String previousEndTime = mustPeriods.get(position-1).getEndTime().toString();
                        String currentTime = DateStringUtil.currentDate("yyyy-MM-dd")+" "+pickerTime[0];
                        String previousTime = DateStringUtil.currentDate("yyyy-MM-dd")+" "+previousEndTime;
                        if (DateStringUtil.isBefore(currentTime,previousTime)||pickerTime[0].equals(previousEndTime)){
                            Toast.makeText(activity,"设置上班时间应在上一时段的下班时间之后",Toast.LENGTH_SHORT).show();
                        }else {
                            mustPeriods.get(position).setStartTime(DateStringUtil.toTime(pickerTime[0]));
                        }
                    }else {
                        mustPeriods.get(position).setStartTime( DateStringUtil.toTime(pickerTime[0]));
                    }
                }else {
                    // An end time must be strictly later than the same period's start, checked the
                    // same way. The listener opens this picker only when the start is set.
                    pickerTime[0] = dialogHour+":"+dialogMinute+":00";
                    String startTime = mustPeriods.get(position).getStartTime().toString();
                    String currentTime = DateStringUtil.currentDate("yyyy-MM-dd")+" "+pickerTime[0];
                    String previousTime = DateStringUtil.currentDate("yyyy-MM-dd")+" "+startTime;
                    if (DateStringUtil.isBefore(currentTime,previousTime)||pickerTime[0].equals(startTime)){
                        Toast.makeText(activity,"设置下班时间应在该时段的上班时间之后",Toast.LENGTH_SHORT).show();
                    }else {
                        mustPeriods.get(position).setEndTime( DateStringUtil.toTime(pickerTime[0]));
                    }
                }
                // Refreshes in every case, including refused picks.
                timeFrameAdapter.notifyDataSetChanged();
            }
        },pickerHour, pickerMinute, true);
        timePickerDialog.show();
    }

    //日期选择监听
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Stores the pick first, so the dialog reopens on it even if it is refused below.
            selectedYear = year;//选择好的年份
            selectedMonth = month;//选择好的月份
            selectedDay = dayOfMonth;//选择好的日期
            String selectedDateString = "";
            // Pads the month (converted from zero-based) and the day to two digits. For example,
            // month index 2 and day 7 give year-03-07.
            if (selectedMonth+1<10){
                if (selectedDay<10){
                    selectedDateString = new StringBuffer().append(selectedYear).append("-").append("0").append(selectedMonth+1).append("-").append("0").append(selectedDay).toString();
                }else {
                    selectedDateString = new StringBuffer().append(selectedYear).append("-").append("0").append(selectedMonth+1).append("-").append(selectedDay).toString();
                }
            }else {
                if (selectedDay<10){
                    selectedDateString = new StringBuffer().append(selectedYear).append("-").append(selectedMonth+1).append("-").append("0").append(selectedDay).toString();
                }else {
                    selectedDateString = new StringBuffer().append(selectedYear).append("-").append(selectedMonth+1).append("-").append(selectedDay).toString();
                }
            }
            if (settingDates.size()>0){
                boolean isContains = false;
                for (int i = 0;i<settingDates.size();i++){
                    // When editing, a match is ignored if it equals the edited DTO's date in
                    // string form, so the day can keep its own date. When adding, any match is
                    // refused.
                    if (reBack){
                        //编辑时允许保留原日期
                        if (settingDates.get(i).equals(selectedDateString)&&!mustDayDto.getDate().toString().equals(selectedDateString)){
                            isContains = true;
                            break;
                        }
                    }else {
                        if (settingDates.get(i).equals(selectedDateString)){
                            isContains = true;
                            break;
                        }
                    }
                }
                // A refused pick leaves selectedDate and the label unchanged.
                if (isContains){
                    Toast.makeText(activity, "不能设置重复的特殊日期", Toast.LENGTH_SHORT).show();
                }else {
                    tv_mustDate.setTextColor(getResources().getColor(R.color.textGrayColor5));
                    tv_mustDate.setText(selectedDateString);
                    selectedDate = selectedDateString;
                }
            }else {
                tv_mustDate.setTextColor(getResources().getColor(R.color.textGrayColor5));
                tv_mustDate.setText(selectedDateString);
                selectedDate = selectedDateString;
            }
        }
    };

    private void initData() {
        // settingDates stays an empty list when the extra is missing.
        reBack = getIntent().getBooleanExtra("isReBack", false);
        if (getIntent().getSerializableExtra("settingDates")!=null){
            settingDates = (List<String>) getIntent().getSerializableExtra("settingDates");
        }
        if (reBack) {
            // Edit mode shows the stored date and reason and seeds the date picker with the stored
            // day. mustPeriods becomes the DTO's own list.
            mustDayDto = (AttendanceMustDayDTO) getIntent().getSerializableExtra("mustDayDTO");
            mustPeriods = mustDayDto.getMust_period();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            selectedDate = df.format(mustDayDto.getDate());
            mustReason = mustDayDto.getDesp();
            tv_mustDate.setText(selectedDate);
            tv_mustReason.setText(mustDayDto.getDesp());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mustDayDto.getDate());
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar calendar = Calendar.getInstance();
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The time zone is set after the date fields are read, so only the time picker's
            // default hour and minute follow GMT+8.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            pickerHour = Integer.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            pickerMinute = Integer.valueOf(calendar.get(Calendar.MINUTE));
        }

        // Guarantees at least one row, so submit can read element 0 and a new or empty day starts
        // with one blank period.
        if (mustPeriods.size()<1){
            AttendanceMustPeriodDTO newMustPeriod = new AttendanceMustPeriodDTO();
            newMustPeriod.setTimeIndex(0L);
            mustPeriods.add(newMustPeriod);
        }
    }

    private void initListener() {
        // After a row is removed, timeIndex is renumbered to match each period's position again.
        // For example, deleting index 1 of three turns the old index 2 into 1.
        timeFrameAdapter.setDeleteListener(new AttendanceMustAddTimeFrameAdapter.DeleteListener() {
            @Override
            public void onClick(int deletePosition) {
                mustPeriods.remove(deletePosition);
                timeFrameAdapter.notifyDataSetChanged();
                for (int i = 0;i<mustPeriods.size();i++){
                    mustPeriods.get(i).setTimeIndex((long) i);
                }
            }
        });
        timeFrameAdapter.setTimeOnListener(new AttendanceMustAddTimeFrameAdapter.TimeOnClickListener() {
            @Override
            public void onClick(int onTimeInterval) {
                // Any tap clears the highlight that submit set.
                timeFrameAdapter.setSelectedPosition(-1);
                timeFrameAdapter.setSelectedField(-1);
                // A start can be picked only once the previous period has an end; the first period
                // needs no check.
                if (onTimeInterval-1>=0){
                    if (mustPeriods.get(onTimeInterval-1).getEndTime() != null){
                        showTimePicker(modeStart,onTimeInterval);
                    }else {
                        Toast.makeText(AttendanceSpecialAddMustActivity.this.activity,"请设置上一时段的下班时段",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    showTimePicker(modeStart,onTimeInterval);
                }

            }
        });
        timeFrameAdapter.setTimeOffListener(new AttendanceMustAddTimeFrameAdapter.TimeOffClickListener() {
            @Override
            public void onClick(int offTimeInterval) {
                timeFrameAdapter.setSelectedPosition(-1);
                timeFrameAdapter.setSelectedField(-1);
                // An end can be picked only after this period's start is set, because the end-time
                // check in showTimePicker reads that start.
                if (mustPeriods.get(offTimeInterval).getStartTime() != null){
                    showTimePicker(modeEnd,offTimeInterval);
                }else {
                    Toast.makeText(AttendanceSpecialAddMustActivity.this.activity,"请设置该时段的上班时段",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        // Must run after initData, so the adapter wraps the final mustPeriods list, which initData
        // may have replaced with the edited DTO's list.
        rv_timeFrameAdd.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        timeFrameAdapter = new AttendanceMustAddTimeFrameAdapter(this, mustPeriods);
        rv_timeFrameAdd.setAdapter(timeFrameAdapter);
        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_special_add_must);
        ActivityStyleUtil.apply(this);
        // Views are bound before initData, because initData writes the date and reason labels in
        // edit mode.
        ButterKnife.bind(this);
        initData();
        initView();
    }
}
