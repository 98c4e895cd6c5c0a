/*
 * Runs an attendance shift-scheduling screen. It takes people and shift types from the launching
 * intent, fetches the server's current date, and then lets the user pick a person and a future day
 * in a month grid or a week list and tag that day with a shift label. One shared Calendar is the
 * cursor for every date step; setWeekDays, addDayLabel and the click handlers move it, so each
 * handler first puts it on a known day before rebuilding a view. Assignments sit in
 * shiftAssignments, keyed by row and yyyy-MM-dd date, and both views draw from it. Nothing is
 * built until the server date arrives, since todayDate and maxDate bound every selection check.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.ShiftDate;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftCycleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftUserDTO;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.attendance.ScrollPanelAdapter;
import com.zenlator.jtgj.view.attendance.ScrollablePanel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields rather than being passed between methods. selectedIndex and
 * selectedDate describe the chosen cell, calendar the shown position, and baseDate the fallback
 * position when nothing is selected.
 */
public class AttendanceScheduleActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_shiftTitle)
    TextView tv_shiftTitle;
    @BindView(R.id.tv_cycleTitle)
    TextView tv_cycleTitle;
    @BindView(R.id.tv_editCycle)
    TextView tv_editCycle;
    @BindView(R.id.fl_shiftLabel)
    TagFlowLayout fl_shiftLabel;
    @BindView(R.id.fl_cycleLabel)
    TagFlowLayout fl_cycleLabel;
    @BindView(R.id.tv_shiftSave)
    TextView tv_shiftSave;
    @BindView(R.id.iv_shiftSelectOff)
    ImageView iv_shiftSelectOff;
    @BindView(R.id.tv_shiftMonth)
    TextView tv_shiftMonth;
    @BindView(R.id.tv_noCycleLabel)
    TextView tv_noCycleLabel;
    @BindView(R.id.iv_shiftMonthPrevious)
    ImageView iv_shiftMonthPrevious;
    @BindView(R.id.iv_shiftMonthNext)
    ImageView iv_shiftMonthNext;
    /**
     * Month grid, filled through shiftPanelAdapter; refreshMonthTable refills its data and the
     * caller then calls notifyDataSetChanged on the panel.
     */
    @BindView(R.id.sp_month_shiftTable)
    ScrollablePanel sp_month_shiftTable;
    /**
     * Week view container, shown in place of the month grid, never together with it.
     */
    @BindView(R.id.ll_week_shiftTable)
    LinearLayout ll_week_shiftTable;
    @BindView(R.id.tv_shiftWeek)
    TextView tv_shiftWeek;
    @BindView(R.id.tv_shiftTable_title)
    TextView tv_shiftTable_title;
    @BindView(R.id.iv_shiftWeekPrevious)
    ImageView iv_shiftWeekPrevious;
    @BindView(R.id.iv_shiftWeekNext)
    ImageView iv_shiftWeekNext;
    /**
     * One row per person, each row holding a seven-day grid.
     */
    @BindView(R.id.lv_shiftArrange)
    RecyclerView lv_shiftArrange;
    /**
     * Bottom panel with the shift labels. It slides in when a valid cell is picked and slides out
     * from iv_shiftSelectOff.
     */
    @BindView(R.id.ll_shiftSelect)
    LinearLayout ll_shiftSelect;
    /**
     * The seven header cells for the shown week, Monday first; setWeekDays writes each
     * day-of-month number into them in order.
     */
    @BindView(R.id.tv_shiftMonthNum1)
    TextView tv_shiftMonthNum1;
    @BindView(R.id.tv_shiftMonthNum2)
    TextView tv_shiftMonthNum2;
    @BindView(R.id.tv_shiftMonthNum3)
    TextView tv_shiftMonthNum3;
    @BindView(R.id.tv_shiftMonthNum4)
    TextView tv_shiftMonthNum4;
    @BindView(R.id.tv_shiftMonthNum5)
    TextView tv_shiftMonthNum5;
    @BindView(R.id.tv_shiftMonthNum6)
    TextView tv_shiftMonthNum6;
    @BindView(R.id.tv_shiftMonthNum7)
    TextView tv_shiftMonthNum7;
    /**
     * Month paging bar, visible only while the month grid is shown; ll_weekSwitch is its week
     * counterpart.
     */
    @BindView(R.id.ll_monthSwitch)
    LinearLayout ll_monthSwitch;
    @BindView(R.id.ll_weekSwitch)
    LinearLayout ll_weekSwitch;


    /**
     * Shared cursor for every date computation, and its position after a call matters. setWeekDays
     * leaves it on the Sunday of the week it built, and the week-next and week-previous handlers
     * count from there.
     */
    private Calendar calendar;
    /**
     * In the week list it holds position + 1, so the first person is 1, and -1 means nothing is
     * chosen. A month-grid pick stores the panel's row as given.
     */
    private int selectedIndex = -1;//选择的排班行
    /**
     * Hand-off slot. onBindViewHolder writes the row here right before creating a
     * ShiftGridAdapter, whose field initializer copies it.
     */
    private int currentRow = -1;   // 周排班表当前行
    /**
     * Exclusive bound in yyyy-MM-dd: the 1st of the month three months after today's month. With
     * today in month M it is the 1st of M+3, so months M to M+2 can be scheduled.
     */
    private String maxDate="";//最大日期 //仅限排3个月班次
    /**
     * Today in yyyy-MM-dd, taken from the server rather than the device. Today and earlier days
     * can't be scheduled.
     */
    private String todayDate = "";//今天的日期
    /**
     * yyyy-MM-dd of the picked cell; it stays empty until the first valid pick.
     */
    private String selectedDate = "";//选择的日期
    /**
     * Set to the Monday of each week setWeekDays builds, and to the calendar's day when the month
     * view pages. The view switches use it as the position when no date is selected.
     */
    private String baseDate = "";//日期基准（月排班使用）
    /**
     * Holds only the first character of the tapped label, which is what cells display.
     */
    private String selectedShift = "";//选择的班次（选择的类型）
    private AttendanceShiftRuleDTO shiftRule = new AttendanceShiftRuleDTO();   //排班规则
    /**
     * One row per person in both views; list order defines the row numbers used in
     * shiftAssignments keys.
     */
    private List<AttendanceShiftUserDTO> users = new ArrayList<>(); // 排班人员
    /**
     * Shift types from the rule. Their names become shiftLabels, and the list is passed to the
     * cycle editors.
     */
    private List<AttendanceShiftTimeDTO> shiftTimes=new ArrayList<>();
    private List<AttendanceShiftCycleDTO> cycles=new ArrayList<>();
    /**
     * Rebuilt from users on every refreshMonthTable call, as the month grid's row titles.
     */
    private List<String> userNames = new ArrayList<>();
    /**
     * One entry per column of the month grid, rebuilt by refreshMonthTable.
     */
    private List<ShiftDate> shiftDates = new ArrayList<>();
    /**
     * Shift names in rule order followed by the rest entry; the index of a tapped tag is looked up
     * here.
     */
    private List<String> shiftLabels=new ArrayList<>();
    /**
     * The seven yyyy-MM-dd dates of the shown week, in order. ShiftGridAdapter reads it by grid
     * position 0 to 6, so it must be cleared before each setWeekDays call after the first, or the
     * old week would stay in front.
     */
    private List<String> weekDates = new ArrayList<>();
    /**
     * Cell values keyed "row,date", for example "2,yyyy-MM-15" for the second person in the week
     * list; each value is a single character. The month panel receives this map and the week grids
     * read it.
     */
    private HashMap<String, String> shiftAssignments = new HashMap<>();

    private ScrollPanelAdapter shiftPanelAdapter; // 月排班表适配器
    /**
     * Assigned only in initView, after the server date arrives; the week handlers that notify it
     * run after that.
     */
    private ShiftArrangeAdapter arrangeAdapter;//周班次适配器
    //网络请求
    private AttendanceApi requester;
    /**
     * Passed to startActivityForResult for both cycle editor screens.
     */
    private final int requestCode=300;

    private final SimpleDateFormat chineseDateFormat=new SimpleDateFormat("yyyy年MM月dd日");
    private final SimpleDateFormat chineseMonthFormat=new SimpleDateFormat("yyyy年MM月");
    private final SimpleDateFormat monthFormat=new SimpleDateFormat("yyyy-MM");
    /**
     * All stored dates use this pattern. Comparisons append " 00:00:00" before calling
     * StringUtils2.isDateBefore.
     */
    private final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Day of month without padding, for example 5 rather than 05.
     */
    private final SimpleDateFormat dayFormat=new SimpleDateFormat("d");
    /**
     * Chinese short weekday names. Callers drop the first character with substring(1), and the
     * remainder is what setWeekDays switches on.
     */
    private final SimpleDateFormat weekdayFormat=new SimpleDateFormat("E", Locale.SIMPLIFIED_CHINESE);

    /**
     * Moves the shared calendar by days without restoring it, returns the new day of month, and
     * appends the new yyyy-MM-dd to weekDates. setWeekDays calls it once with a zero or negative
     * offset to reach Monday and then six times with 1, giving seven consecutive dates.
     */
    private String addDayLabel(int days) { //根据日期所差的天数添加标签
        String day;
        String week;
        calendar.add(Calendar.DATE, days);
        day=dayFormat.format(calendar.getTime());
        week=dateFormat.format(calendar.getTime());
        weekDates.add(week);
        return day;
    }

    /**
     * Single dispatcher for the screen's buttons, chosen by view id.
     */
    @OnClick({R.id.iv_back,R.id.tv_shiftSave,R.id.tv_shiftTitle,R.id.tv_cycleTitle,R.id.tv_editCycle,R.id.tv_shiftTable_title,
            R.id.iv_shiftMonthNext,R.id.iv_shiftMonthPrevious,R.id.iv_shiftWeekNext,R.id.iv_shiftWeekPrevious,
            R.id.iv_shiftSelectOff})
    public void onViewClicked(View view) {
        String week;
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            // Both branches pass the same extras and request code; only the target screen depends
            // on whether any cycles exist.
            case R.id.tv_editCycle:  //编辑周期
                if(cycles.size()>0){
                    Intent intent=new Intent(activity,AttendanceScheduleCycleAddActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast to Serializable needs the list implementation to be serializable,
                    // otherwise it throws ClassCastException.
                    bundle.putSerializable("shiftTimeDTOS", (Serializable) shiftTimes);
                    bundle.putBoolean("isReBack",false);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,requestCode);
                }else{
                    Intent intent=new Intent(activity,AttendanceScheduleCycleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shiftTimeDTOS", (Serializable) shiftTimes);
                    bundle.putBoolean("isReBack",false);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,requestCode);
                }
                break;
            // Shows the cycle tab. The edit button's text, and whether the cycle labels or the
            // empty notice appear, depend on cycles being non-empty.
            case R.id.tv_cycleTitle:   //周期排班
                tv_shiftTitle.setTextColor(getResources().getColor(R.color.textBlack));
                tv_shiftTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_cycleTitle.setTextColor(getResources().getColor(R.color.tabTextBlueColor));
                tv_cycleTitle.setBackground(getResources().getDrawable(R.drawable.shift_select_title_selected));
                tv_editCycle.setVisibility(View.VISIBLE);
                fl_shiftLabel.setVisibility(View.GONE);

                if(cycles.size()>0){
                    tv_editCycle.setText("\u7f16\u8f91");
                    fl_cycleLabel.setVisibility(View.VISIBLE);
                    tv_noCycleLabel.setVisibility(View.GONE);
                }else{
                    tv_editCycle.setText("\u65b0\u5efa");
                    fl_cycleLabel.setVisibility(View.GONE);
                    tv_noCycleLabel.setVisibility(View.VISIBLE);
                }
                break;
            // Shows the shift tab and hides every cycle control, including the empty notice.
            case R.id.tv_shiftTitle:   //班次排班
                tv_shiftTitle.setTextColor(getResources().getColor(R.color.tabTextBlueColor));
                tv_shiftTitle.setBackground(getResources().getDrawable(R.drawable.shift_select_title_selected));
                tv_cycleTitle.setTextColor(getResources().getColor(R.color.textBlack));
                tv_cycleTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
                fl_shiftLabel.setVisibility(View.VISIBLE);
                fl_cycleLabel.setVisibility(View.GONE);
                tv_editCycle.setVisibility(View.GONE);
                tv_noCycleLabel.setVisibility(View.GONE);
                break;
            // Switches to month view at the month holding selectedDate or, with none, at baseDate,
            // which the week view last set to its Monday.
            case R.id.tv_shiftTable_title:  //周表切换到月表
                if (tv_shiftTable_title.getVisibility() == View.VISIBLE) { //切换到月排班
                    ll_week_shiftTable.setVisibility(View.GONE);
                    sp_month_shiftTable.setVisibility(View.VISIBLE);
                    ll_weekSwitch.setVisibility(View.GONE);
                    ll_monthSwitch.setVisibility(View.VISIBLE);
                    if(!StringUtils2.isEmpty(selectedDate)){
                        calendar.setTime(StringUtils2.parseDate(selectedDate));
                        shiftPanelAdapter.setSelectedDate(selectedDate);
                    }else{
                        calendar.setTime(StringUtils2.parseDate(baseDate));
                    }
                    tv_shiftMonth.setText(chineseMonthFormat.format(calendar.getTime()));
                    // A 1-based selectedIndex from the week list is passed to the panel unchanged.
                    shiftPanelAdapter.setSelectedIndex(selectedIndex);
                    refreshMonthTable();
                    sp_month_shiftTable.notifyDataSetChanged();
                }
                break;
            // calendar sits on the shown Sunday, so minus 7 lands on the previous Sunday and
            // setWeekDays walks back to that week's Monday. No lower limit applies here.
            case R.id.iv_shiftWeekPrevious: //上一周
                weekDates.clear();
                calendar.add(Calendar.DAY_OF_MONTH,-7);
                week=weekdayFormat.format(calendar.getTime());
                setWeekDays(week.substring(1));
                arrangeAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_shiftWeekNext:  //下一周
                // From the shown Sunday, one day forward is the next Monday.
                calendar.add(Calendar.DAY_OF_MONTH,1);      //切换到下一周
                // The limit is checked on the 1st of the new Monday's month. A week starting in
                // the last allowed month is therefore shown even if it runs past maxDate, and its
                // later cells get the unclickable background.
                String maxDateCompare = monthFormat.format(calendar.getTime()) + "-01 00:00:00";
                if (StringUtils2.isDateBefore(maxDateCompare, maxDate + " 00:00:00")) {
                    week=weekdayFormat.format(calendar.getTime());
                    weekDates.clear();
                    setWeekDays(week.substring(1));
                    arrangeAdapter.notifyDataSetChanged();
                } else {
                    // From the rejected Monday, minus 7 is the current week's Monday, so the same
                    // week is rebuilt and calendar ends on its Sunday again.
                    calendar.add(Calendar.DAY_OF_MONTH,-7);     //回到原位置
                    week=weekdayFormat.format(calendar.getTime());
                    weekDates.clear();
                    setWeekDays(week.substring(1));
                    arrangeAdapter.notifyDataSetChanged();
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage("最多支持未来三个月的排班！")
                            .setCancelable(false)
                            .addAction("我知道了", (dialog, which) -> dialog.dismiss()).show();
                }
                break;
            case R.id.iv_shiftMonthNext: //下一个月
                // With today in month M, paging to M+1 and M+2 passes. Paging to M+3 gives the 1st
                // of M+3, which is not before maxDate, so the step is undone.
                calendar.add(Calendar.MONTH,1);//切换到下一个月
                String maxDateCompare2 = monthFormat.format(calendar.getTime()) + "-01 00:00:00";
                if (StringUtils2.isDateBefore(maxDateCompare2, maxDate + " 00:00:00")) {
                    // baseDate keeps the day of month the calendar had, carried into the new
                    // month.
                    baseDate = dateFormat.format(calendar.getTime());
                    tv_shiftMonth.setText(chineseMonthFormat.format(calendar.getTime()));
                    refreshMonthTable();
                    sp_month_shiftTable.notifyDataSetChanged();
                } else {
                    calendar.add(Calendar.MONTH,-1);    //别忘了加回去
                    // The table is rebuilt for the month restored just above.
                    tv_shiftMonth.setText(chineseMonthFormat.format(calendar.getTime()));
                    refreshMonthTable();
                    sp_month_shiftTable.notifyDataSetChanged();
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage("最多支持未来三个月的排班！")
                            .setCancelable(false)
                            .addAction("我知道了", (dialog, which) -> dialog.dismiss()).show();
                }
                break;
            case R.id.iv_shiftMonthPrevious: //上一个月
                // No lower bound applies. Past months can be shown, but the cell-click check
                // refuses their days.
                calendar.add(Calendar.MONTH,-1);
                baseDate = dateFormat.format(calendar.getTime());
                tv_shiftMonth.setText(chineseMonthFormat.format(calendar.getTime()));
                refreshMonthTable();
                sp_month_shiftTable.notifyDataSetChanged();
                break;
            case R.id.iv_shiftSelectOff: //收起班次选择弹框
                // Moves the panel from its place down by its parent's full height (Y from 0 to 1.0
                // of the parent) over 500 ms.
                TranslateAnimation hideAction = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);

                hideAction.setDuration(500);
                ll_shiftSelect.startAnimation(hideAction);
                ll_shiftSelect.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * ButterKnife.bind has to follow setContentView so the annotated fields resolve. initData only
     * starts loading; the views are filled once the server date returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_schedule);
        StatusBarUtils.setBlueStatusBar(this);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Reads the rule from the "shiftRule" extra. Without it, users and shiftTimes stay empty and
     * shiftLabels holds only the rest entry.
     */
    private void initData() {
        requester=new AttendanceApi(activity);
        calendar = Calendar.getInstance();  //月份日历
        if(getIntent().getSerializableExtra("shiftRule")!=null){
            shiftRule = (AttendanceShiftRuleDTO) getIntent().getSerializableExtra("shiftRule");
            users=shiftRule.getShift_user();
            shiftTimes=shiftRule.getShift_time();
            for(AttendanceShiftTimeDTO shiftTime:shiftTimes){
                shiftLabels.add(shiftTime.getName());
            }
        }
        // The rest label is always last. initView colours the last label grey and picks colors by
        // position for the rest, starting over after the ninth.
        shiftLabels.add("休息");

        //获取服务器时间
        loadServerTime();
        // Created here but first configured in initView, which runs from the server-date callback
        // and relies on this field being set.
        shiftPanelAdapter = new ScrollPanelAdapter(activity);
    }

    /**
     * Takes today's date from the server so the past-day and three-month checks follow server
     * time. A response with code 0 sets todayDate and maxDate and builds the views; any other code
     * shows the server's msg. A failure shows a message only for unknown-host and connection
     * errors, matched by the exception text.
     */
    private void loadServerTime() {
        requester.getServerDate(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("getServerTimeFailure",e+"");
                if (e.toString().contains("UnknownHostException")) {
                    StringUtils2.showMessage(activity, "请检查网络连接", 4);
                } else if (e.toString().contains("ConnectException")) {
                    StringUtils2.showMessage(activity, "服务器罢工了", 4);
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("getServerTime",result);
                try {
                    JSONObject backResult = new JSONObject(result.toString());
                    int resultCode=backResult.optInt("code");
                    if (resultCode == 0) {
                        String serverTime = backResult.optString("data");
                        // From here calendar points at the server's current time; computeMaxDate
                        // and initView both read it.
                        calendar.setTime(StringUtils2.parseDate(serverTime));
                        todayDate = dateFormat.format(calendar.getTime());
                        //计算三个月后的最大日期
                        computeMaxDate();
                        //初始化月排班表
                        initView();
                    } else {
                        Toast.makeText(activity,backResult.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes calendar's month, moves to its 1st and adds three months. Today in month M gives the
     * 1st of M+3, and Calendar rolls the year over, so month 11 gives month 2 of the next year.
     */
    public void computeMaxDate() {
        Calendar curtemp = Calendar.getInstance();
        curtemp.setTime(StringUtils2.parseDate((monthFormat.format(calendar.getTime())) + "-01"));
        curtemp.add(Calendar.MONTH,3);  //限定排班时间为三个月
        maxDate = dateFormat.format(curtemp.getTime());
    }

    /**
     * Runs once the server date is known, in a fixed order: month table first, then the week
     * (which moves calendar and is reset afterwards), then the week list adapter, and listeners
     * last.
     */
    private void initView() {
        //班次、周期显示所用颜色
        String[] colors = {"#990033", "#CC6699", "#99FFFF", "#66FF66", "#99CC00", "#FF00FF",
                "#FFCCFF", "#663399", "#FF0000"};
        //班次分类
        TagAdapter<String> tagAdapter1 = new TagAdapter<String>(shiftLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tag_flow_item,parent, false);
                tv.setText(s);
                // The last label is the rest entry and is grey. The others take colors by
                // position, which has nine entries and starts over after the ninth.
                if(position==shiftLabels.size()-1){
                    tv.setTextColor(getResources().getColor(R.color.textGrayColor4));
                }else{
                    tv.setTextColor(Color.parseColor(colors[position % colors.length]));
                }
                return tv;
            }
        };
        fl_shiftLabel.setAdapter(tagAdapter1);

        //班次周期
        TagAdapter<String> tagAdapter2 = new TagAdapter<String>(shiftLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tag_flow_item,parent, false);
                tv.setText(s);
                if(position==shiftLabels.size()-1){
                    tv.setTextColor(getResources().getColor(R.color.textGrayColor4));
                }else{
                    tv.setTextColor(Color.parseColor(colors[position % colors.length]));
                }
                return tv;
            }
        };
        fl_cycleLabel.setAdapter(tagAdapter2);

        //月份标题
        tv_shiftMonth.setText(chineseMonthFormat.format(calendar.getTime()));

        refreshMonthTable();
        // Tells the panel which day is today before the adapter is attached.
        shiftPanelAdapter.setCurrentDate(todayDate);
        sp_month_shiftTable.setPanelAdapter(shiftPanelAdapter);

        //周排班
        String dayOfWeek = weekdayFormat.format(calendar.getTime()); //一 ... 日 根据日历里面日期对应的数字返回是星期几的字符串
        // This also moves calendar to the Sunday of the current week and sets baseDate to its
        // Monday. calendar is then put back on today for the month view.
        setWeekDays(dayOfWeek.substring(1)); //一 ... 日 每个星期只显示当周的星期
        calendar.setTime(StringUtils2.parseDate(todayDate));
        lv_shiftArrange.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        arrangeAdapter = new ShiftArrangeAdapter();
        lv_shiftArrange.setAdapter(arrangeAdapter);

        // Listeners come last because they use arrangeAdapter and shiftPanelAdapter, which are set
        // above.
        initListener();
    }

    /**
     * Wires the month panel's title and cell clicks and the shift-label click; all three read and
     * write the shared selection fields.
     */
    private void initListener() {
        // Tapping the panel title switches to week view at the week holding selectedDate, or
        // baseDate when nothing is selected.
        shiftPanelAdapter.setOnTitleClickListener(view -> {
            if (sp_month_shiftTable.getVisibility() == View.VISIBLE) {
                sp_month_shiftTable.setVisibility(View.GONE);
                ll_week_shiftTable.setVisibility(View.VISIBLE);
                ll_weekSwitch.setVisibility(View.VISIBLE);
                ll_monthSwitch.setVisibility(View.GONE);
                if(!StringUtils2.isEmpty(selectedDate)){   //日期不为空
                    calendar.setTime(StringUtils2.parseDate(selectedDate));
                }else{
                    calendar.setTime(StringUtils2.parseDate(baseDate));
                }
                String dayOfWeek=weekdayFormat.format(calendar.getTime());
                // Cleared so the new week's seven dates start at index 0.
                weekDates.clear();
                setWeekDays(dayOfWeek.substring(1));
                arrangeAdapter.notifyDataSetChanged();
            }
        });

        // The date is built from calendar's month, so calendar has to be on the month the grid
        // shows.
        shiftPanelAdapter.setOnCellClickListener((row, day) -> {
            //row: 人员所在行   day: 月份中的日期对应的数字
            if (day < 10) {
                selectedDate = (monthFormat.format(calendar.getTime())) + "-0"+day;
            } else {
                selectedDate = (monthFormat.format(calendar.getTime()))+ "-"+day;
            }
            String compareTodate=todayDate+" 00:00:00";
            String compareSelectedDate=selectedDate+" 00:00:00";
            // Days before today and today itself are refused here.
            if(!StringUtils2.isDateBefore(compareSelectedDate,compareTodate)&&!selectedDate.equals(todayDate)){
                // The panel's row is stored without adding 1, unlike the week list.
                selectedIndex = row;
                shiftPanelAdapter.setSelectedDate(selectedDate);
                shiftPanelAdapter.setSelectedIndex(row);
                sp_month_shiftTable.notifyDataSetChanged();
                // The slide-in plays only while the panel is hidden, so repeated picks don't
                // replay it.
                if (ll_shiftSelect.getVisibility() != View.VISIBLE) {
                    //班次选择框从下往上滑出的效果
                    TranslateAnimation showAction = new TranslateAnimation(
                            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                    showAction.setDuration(500);
                    ll_shiftSelect.startAnimation(showAction);
                    ll_shiftSelect.setVisibility(View.VISIBLE);
                }
            }else{
                new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("提示")
                        .setMessage("只能设置今天之后的排班！")
                        .setCancelable(false)
                        .addAction("我知道了", (dialog, which) -> dialog.dismiss()).show();
            }
        });

        fl_shiftLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the first character is kept, so labels sharing a first character look the
                // same in the cells.
                selectedShift = shiftLabels.get(position).substring(0,1);
                // Overwrites any earlier value for the same person and day. ShiftGridAdapter reads
                // keys as row + 1, which matches selectedIndex set from the week list.
                shiftAssignments.put(selectedIndex + "," + selectedDate, selectedShift);
                if (sp_month_shiftTable.getVisibility() == View.VISIBLE) {
                    sp_month_shiftTable.notifyDataSetChanged();
                }
                if (tv_shiftTable_title.getVisibility() == View.VISIBLE) {
                    arrangeAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the month grid's columns from the 1st of calendar's month and its row titles from
     * users, then hands both, plus shiftAssignments, to shiftPanelAdapter. Both lists are cleared
     * first so repeated calls don't stack entries; callers still refresh sp_month_shiftTable
     * themselves.
     */
    private void refreshMonthTable() {
        shiftDates.clear();
        userNames.clear();
        Calendar _c = Calendar.getInstance();
        _c.setTime(StringUtils2.parseDate((monthFormat.format(calendar.getTime())) + "-01"));
        // A 30-day month gives 31 entries, the last being the 1st of the next month.
        int days = _c.getActualMaximum(Calendar.DATE)+1;    //多设置了一天
        for (int i = 0; i < days; i++) {
            ShiftDate shiftDate = new ShiftDate();
            String _d = dateFormat.format(_c.getTime());
            String _w = weekdayFormat.format(_c.getTime());
            String _day=dayFormat.format(_c.getTime());
            shiftDate.setDate(_d);
            // Stores the weekday without its first character, the same form setWeekDays uses.
            shiftDate.setWeek(_w.substring(1));
            shiftDate.setDay(_day);
            shiftDates.add(shiftDate);
            _c.add(Calendar.DATE, 1);
        }
        shiftPanelAdapter.setShiftDates(shiftDates);
        shiftPanelAdapter.setCellTexts(shiftAssignments);
        for(AttendanceShiftUserDTO shiftUser:users){
            userNames.add(shiftUser.getName());
        }
        shiftPanelAdapter.setColumnTitles(userNames);
    }

    /**
     * 获取每天班次
     */
    private class ShiftGridAdapter extends BaseAdapter {
        /**
         * Each instance draws one person's seven days, one cell per weekDates entry. Cell text
         * comes from shiftAssignments, and the background marks a cell as selected, locked or
         * open.
         */
        private LayoutInflater inflater;
        /**
         * Set only for the row whose 1-based selectedIndex matches; empty means no cell in this
         * grid is highlighted.
         */
        private String selectedDay = "";
        /**
         * Fixed at seven because weekDates always holds exactly one week after setWeekDays.
         */
        private final int dayCount=7;
        // The row being bound when this grid was made, so each grid keeps its own person.
        private final int row = currentRow;

        public void setSelectedDate(String date) {
            selectedDay = date;
        }

        public ShiftGridAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public Object getItem(int i) {
            return shiftTimes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private class ShiftCellHolder {
            public TextView nameView;
            public LinearLayout cellLayout;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ShiftCellHolder holder;
            // View-holder reuse: a new cell is inflated only when GridView offers none to recycle.
            if (view == null) {
                view = inflater.inflate(R.layout.shift_item, parent, false);
                holder = new ShiftCellHolder();
                holder.nameView = (TextView)view.findViewById(R.id.tv_shiftName);
                holder.cellLayout = (LinearLayout)view.findViewById(R.id.ll_shiftItem);
                view.setTag(holder);
            } else {
                holder = (ShiftCellHolder)view.getTag();
            }
            // The key row is row + 1, matching the 1-based selectedIndex used when the
            // label was stored.
            holder.nameView.setText(shiftAssignments.get((row + 1) + "," + weekDates.get(i)));
            // The selected check comes first, although the week list never lets a locked day
            // become selected.
            if (weekDates.get(i).equals(selectedDay)) {
                holder.cellLayout.setBackground(getResources().getDrawable(R.drawable.shift_tv_bg_seleted));
            } else if(StringUtils2.isDateBefore(weekDates.get(i)+" 00:00:00",todayDate+" 00:00:00")||weekDates.get(i).equals(todayDate)||!StringUtils2.isDateBefore(weekDates.get(i)+" 00:00:00",maxDate+" 00:00:00")){
                holder.cellLayout.setBackground(getResources().getDrawable(R.drawable.shift_tv_bg_unclick));
            } else {
                holder.cellLayout.setBackground(getResources().getDrawable(R.drawable.shift_tv_bg_unselected));
            }
            return view;
        }

        @Override
        public int getCount() {
            return dayCount;
        }
    }

    /**
     * One row per person in users, each holding a GridView of that person's week.
     */
    private class ShiftArrangeAdapter extends RecyclerView.Adapter<ShiftArrangeAdapter.ShiftArrangeHolder> {
        private LayoutInflater inflater;
        private class ShiftArrangeHolder extends  RecyclerView.ViewHolder {
            private TextView nameView;
            private GridView gridView;
            public ShiftArrangeHolder(View itemView) {
                super(itemView);
                this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
                this.gridView = (GridView) itemView.findViewById(R.id.gv_shiftName);
            }
        }

        public ShiftArrangeAdapter() {
            inflater =  ( LayoutInflater ) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(ShiftArrangeHolder holder, int position) {
            // Has to be set before the ShiftGridAdapter below is created, since its row field
            // copies currentRow at construction.
            currentRow = position;
            holder.nameView.setText(users.get(position).getName());
            final ShiftGridAdapter gridAdapter = new ShiftGridAdapter();
            holder.gridView.setAdapter(gridAdapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                    String selected = weekDates.get(i);
                    String compareSelected=selected+" 00:00:00";
                    String compareTodate=todayDate+" 00:00:00";
                    String compareMaxDate=maxDate+" 00:00:00";
                    if (!StringUtils2.isDateBefore(compareSelected,compareTodate)&&!selected.equals(todayDate)) {
                        if(!StringUtils2.isDateBefore(compareSelected,compareMaxDate)){   //超出最大日期
                            selectedIndex=-1;
                            new QMUIDialog.MessageDialogBuilder(activity)
                                    .setTitle("提示")
                                    .setMessage("最多支持未来三个月的排班！")
                                    .setCancelable(false)
                                    .addAction("我知道了", (dialog, which) -> dialog.dismiss()).show();
                        }else{    //当前选择日期小于最大日期：

                            selectedDate = selected;
                            // Tapping the first person gives selectedIndex 1; on rebind, 1 - 1 ==
                            // 0 marks that row's grid.
                            selectedIndex = position + 1;   //记录第几行
                            // Rebinds every row so the previous highlight is dropped and the new
                            // one is drawn.
                            arrangeAdapter.notifyDataSetChanged();  //刷新周排班选中状态
                            if (ll_shiftSelect.getVisibility() != View.VISIBLE) {
                                //班次选择框从下往上滑出的效果
                                TranslateAnimation showAction = new TranslateAnimation(
                                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                                        Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                                showAction.setDuration(500);
                                ll_shiftSelect.startAnimation(showAction);
                                ll_shiftSelect.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{    //当前选择的日期已过去（今天前的日期及今天），显示选择不符合请求弹窗
                        selectedIndex=-1;
                        new QMUIDialog.MessageDialogBuilder(activity)
                                .setTitle("提示")
                                .setMessage("只能设置今天之后的排班！")
                                .setCancelable(false)
                                .addAction("我知道了", (dialog, which) -> dialog.dismiss()).show();
                    }
                }
            });
            // Only the row matching the 1-based selectedIndex learns the selected date; every
            // other row draws none.
            if (selectedIndex - 1 == position) {
                gridAdapter.setSelectedDate(selectedDate);
            }
        }

        @Override
        public int getItemCount() {
            // Guards against a rule whose user list is null, showing an empty list.
            return users==null?0:users.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public ShiftArrangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShiftArrangeHolder(inflater.inflate(R.layout.attendance_shift_arrange_item,
                    parent, false));
        }
    }

    /**
     * Takes the weekday of calendar's day, steps back to that week's Monday (0 days for Monday up
     * to 6 for Sunday), stores it in baseDate, then steps forward six single days, filling the
     * seven header cells and weekDates. It ends with calendar on the Sunday and tv_shiftWeek
     * showing the Monday-to-Sunday range. Called on a Wednesday, it moves back 2 days and then
     * forward six. A weekday that matches no case changes nothing.
     */
    private void setWeekDays(String week) {
        String selected;
        switch(week){
            case "一":
                selected = addDayLabel(0);
                tv_shiftMonthNum1.setText(selected);
                // Captured right after reaching Monday, for the start of the range title.
                String str1=chineseDateFormat.format(calendar.getTime());
                baseDate = dateFormat.format(calendar.getTime()); //记录一周中一的日期

                selected = addDayLabel(1);
                tv_shiftMonthNum2.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum3.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum4.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum5.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum6.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum7.setText(selected);

                // After six one-day steps calendar is on Sunday, the end of the range.
                String str2=chineseDateFormat.format(calendar.getTime());
                tv_shiftWeek.setText(str1 + "-" + str2);
                break;
            case "二":
                // Tuesday is one day after Monday; the rest follows the Monday case.
                selected = addDayLabel(-1);
                tv_shiftMonthNum1.setText(selected);
                String str3=chineseDateFormat.format(calendar.getTime());
                baseDate = dateFormat.format(calendar.getTime()); //记录一周中一的日期

                selected = addDayLabel(1);
                tv_shiftMonthNum2.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum3.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum4.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum5.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum6.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum7.setText(selected);

                String str4=chineseDateFormat.format(calendar.getTime());
                tv_shiftWeek.setText(str3 + "-" + str4);
                break;
            case "三":
                // Wednesday: two days back to Monday.
                selected = addDayLabel(-2);
                tv_shiftMonthNum1.setText(selected);
                String str5=chineseDateFormat.format(calendar.getTime());
                baseDate = dateFormat.format(calendar.getTime()); //记录一周中一的日期

                selected = addDayLabel(1);
                tv_shiftMonthNum2.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum3.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum4.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum5.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum6.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum7.setText(selected);

                String str6=chineseDateFormat.format(calendar.getTime());
                tv_shiftWeek.setText(str5 + "-" + str6);
                break;
            case "四":
                // Thursday: three days back to Monday.
                selected = addDayLabel(-3);
                tv_shiftMonthNum1.setText(selected);
                String str7=chineseDateFormat.format(calendar.getTime());
                baseDate = dateFormat.format(calendar.getTime()); //记录一周中一的日期

                selected = addDayLabel(1);
                tv_shiftMonthNum2.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum3.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum4.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum5.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum6.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum7.setText(selected);

                String str8=chineseDateFormat.format(calendar.getTime());
                tv_shiftWeek.setText(str7 + "-" + str8);
                break;
            case "五":
                // Friday: four days back to Monday.
                selected = addDayLabel(-4);
                tv_shiftMonthNum1.setText(selected);
                String str9=chineseDateFormat.format(calendar.getTime());
                baseDate = dateFormat.format(calendar.getTime()); //记录一周中一的日期

                selected = addDayLabel(1);
                tv_shiftMonthNum2.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum3.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum4.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum5.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum6.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum7.setText(selected);

                String str10=chineseDateFormat.format(calendar.getTime());
                tv_shiftWeek.setText(str9 + "-" + str10);
                break;
            case "六":
                // Saturday: five days back to Monday.
                selected = addDayLabel(-5);
                tv_shiftMonthNum1.setText(selected);
                String str11=chineseDateFormat.format(calendar.getTime());
                baseDate = dateFormat.format(calendar.getTime()); //记录一周中一的日期

                selected = addDayLabel(1);
                tv_shiftMonthNum2.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum3.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum4.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum5.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum6.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum7.setText(selected);

                String str12=chineseDateFormat.format(calendar.getTime());
                tv_shiftWeek.setText(str11 + "-" + str12);
                break;
            case "日":
                // Sunday is treated as the last day of the week, six days after Monday.
                selected = addDayLabel(-6);
                tv_shiftMonthNum1.setText(selected);
                String str13=chineseDateFormat.format(calendar.getTime());
                baseDate = dateFormat.format(calendar.getTime()); //记录一周中一的日期

                selected = addDayLabel(1);
                tv_shiftMonthNum2.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum3.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum4.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum5.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum6.setText(selected);
                selected = addDayLabel(1);
                tv_shiftMonthNum7.setText(selected);

                String str14=chineseDateFormat.format(calendar.getTime());
                tv_shiftWeek.setText(str13 + "-" + str14);
                break;
        }
    }
}
