/*
 * Shows one person's monthly attendance as a half-year month picker, a progress bar of normal
 * against abnormal days, and three count grids for abnormal, leave and overtime items. onCreate
 * binds the views, then initData builds the year list and today's date and starts loadRecords for
 * the current month, and initView sets up the pager, adapters and listeners. Tapping another month
 * calls loadRecords again. Its callback resets or fills the shared count arrays, markPerson and
 * personRecord, then refreshes the grids and the bar. Taps on the bar or on a grid cell pass
 * markPerson or personRecord to a detail screen.
 */
package com.zenlator.jtgj.activity.attendance;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.widget.QMUIPagerAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.attendance.AttendanceDutyAdapter;
import com.zenlator.jtgj.adapter.attendance.MonthAdapter;
import com.zenlator.jtgj.adapter.attendance.MonthViewPagerAdapter;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.custom.AttendanceMarkPerson;
import com.zenlator.jtgj.model.attendance.dto.AttendanceRecordOutDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceStatisticDTO;
import com.zenlator.jtgj.model.attendance.dto.RecordCountDTO;
import com.zenlator.jtgj.net.ResponseCallback;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.AutoHeightGridView;
import com.zenlator.jtgj.view.attendance.AttendanceRainbowProgress;
import com.zenlator.jtgj.view.attendance.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceRecordMonthlyActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView iv_back;                          //返回按钮
    @BindView(R.id.tv_kqTitle)
    TextView tv_kqTitle;                        //标题
    @BindView(R.id.tv_year)
    ShimmerTextView tv_year;                    //显示年份
    @BindView(R.id.vp_month)
    QMUIViewPager vp_month;                     //月份的ViewPager
    @BindView(R.id.cv_kqCalendar)
    CalendarView cv_kqCalendar;                 //月历控件
    @BindView(R.id.sv_monthly)
    ScrollView sv_monthly;                      //月内容

    @BindView(R.id.rp_kqProgress)
    AttendanceRainbowProgress rp_kqProgress;    //进度条

    @BindView(R.id.gv_kqDutyData)
    AutoHeightGridView gv_kqDutyData;           //考勤数据（异常）
    @BindView(R.id.gv_kqLeaveData)
    AutoHeightGridView gv_kqLeaveData;          //考勤数据（请假）
    @BindView(R.id.gv_kqOvertimeData)
    AutoHeightGridView gv_kqOvertimeData;       //考勤数据（加班）

    private MonthViewPagerAdapter monthAdapter; //月份适配器
    private AttendanceDutyAdapter dutyAdapter;  //考勤数据（异常）适配器
    private AttendanceDutyAdapter leaveAdapter; //考勤数据（请假）适配器
    private AttendanceDutyAdapter overtimeAdapter;  //考勤数据（加班）适配器

    private AttendanceApi attendanceApi;
    private RecordCountDTO personRecord;//个人外出记录

    /**
     * Each label array goes to one AttendanceDutyAdapter together with the count array of the same
     * length (6, 3 and 12). Leave index 2 is the outing entry, and both the leave grid listener
     * and loadRecords depend on that position.
     */
    private final String[] abnormalLabels = {"迟到","早退","旷工","缺卡", "地点异常", "设备异常"};               //考勤数据（异常）标签
    private final String[] overtimeLabels = {"工作日加班","休息日加班","节假日加班"};                         //考勤数据（加班）标签
    private final String[] leaveLabels = {"打卡补卡", "外勤", "外出", "出差","年假","事假","病假","调休假","婚假","产假","陪产假","其他"};                            //考勤数据（请假）标签

    /**
     * These final arrays are handed to the adapters once in initView, so the set*Counts methods
     * overwrite their elements in place instead of replacing the arrays.
     */
    private final int[] dutyCounts = {0, 0, 0, 0, 0, 0};                                            //考勤数据项目数量（异常）
    private final int[] overtimeCounts = {0, 0, 0};                                                //考勤数据项目数量（加班）
    private final int[] leaveCounts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0,0};                                                //考勤数据项目数量（请假）
    private final List<RecordCountDTO> recordCounts = new ArrayList<>();
    /**
     * Day totals rebuilt by loadRecords: each counted day adds to exactly one of the two, and
     * their ratio drives refreshProgress.
     */
    private int normalDays = 0;             //正常天数
    private int abnormalDays = 0;           //考勤异常出勤

    /**
     * Page p of vp_month covers year baseYear + p / 2, with even pages for January to June and odd
     * pages for July to December (see initView).
     */
    private final int baseYear = 1000;                  //日历基础年
    /**
     * Today's date as yyyy-MM-dd, set once in initData; loadRecords counts only days not after it,
     * whichever month is shown.
     */
    private String selectedDate = "";                //当天日期
    private final List<String> yearMonths = new ArrayList<>();  //日历的年份列表，每年两项 示例：["2018", "2018", "2019", "2019", "2020", "2020"]
    /**
     * Passed as a Serializable to the detail screen; each load replaces its in-record list.
     */
    private final AttendanceMarkPerson markPerson = new AttendanceMarkPerson();//个人考勤记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_record_monthly);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    /**
     * Both ids reach this method through the binding class; selectType 0 from the progress bar
     * stays apart from the grid's position + 3 values.
     */
    @OnClick({R.id.iv_back, R.id.rp_kqProgress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:  //返回按钮
                finish();
                break;
            case R.id.rp_kqProgress://progress
                Intent intentf = new Intent(activity, AttendanceInPersonMoreDetailActivity.class);
                Bundle oo = new Bundle();
                oo.putSerializable("inPerson", markPerson);//个人日历详情
                oo.putInt("selectType", 0);
                intentf.putExtras(oo);
                startActivity(intentf);
                break;
        }
    }

    //1.初始化数据
    private void initData() {
        // The year list must be filled before initView builds the month adapter from it.
        // loadRecords below already sends the first request, and its callback writes through the
        // grid adapters that initView creates.
        attendanceApi = new AttendanceApi(activity);
        personRecord = new RecordCountDTO();
        personRecord.setName("我");
        personRecord.setOut_record(new ArrayList<>());
        //填充年份列表yearMonths，示例：2018、2018、2019、2019、2020、2020
        for (int i = 0; i < 2000; i++) {
            yearMonths.add((i + baseYear) + "");
            yearMonths.add((i + baseYear) + "");
        }
        String monthMonth = "";
        // Zero padding gives, for example, 2020-03 for March, which is the month format
        // loadRecords sends and the prefix of selectedDate (2020-03-05).
        if (cv_kqCalendar.getCurMonth() < 10) { //如果当前月份是1~9，则补充一个0，例如2020-03
            monthMonth = cv_kqCalendar.getCurYear() + "-0" + cv_kqCalendar.getCurMonth();
        } else {
            monthMonth = cv_kqCalendar.getCurYear() + "-" + cv_kqCalendar.getCurMonth();
        }
        String monthDay = "";
        if (cv_kqCalendar.getCurDay() < 10) { //如果当前日期是1~9，则补充一个0，例如03
            monthDay = "-0" + cv_kqCalendar.getCurDay();
        } else {
            monthDay = "-" + cv_kqCalendar.getCurDay();
        }
        selectedDate = monthMonth + monthDay;
        loadRecords(monthMonth);//获取该月考勤数据
    }


    //2.初始化监听器
    private void initListener() {
        //选中月份监听器
        monthAdapter.setOnMonthSelectListener(new MonthViewPagerAdapter.OnMonthSelectListener() {
            @Override
            public void onMonthSelected(int year, int month, int pos, MonthAdapter monthAdapter) {
                tv_kqTitle.setText(year + "年" + month + "月");
                // The parameter monthAdapter shadows the field, so the field is named through the
                // outer class. Every page's grid selection is cleared first, and then only the
                // tapped page marks pos.
                AttendanceRecordMonthlyActivity.this.monthAdapter.each(new QMUIPagerAdapter.Action() {
                    @Override
                    public boolean call(Object item) {
                        ((MonthViewPagerAdapter.ItemView) item).setGridViewCurrentIndex(-1);
                        return false;
                    }
                });
                monthAdapter.setSelectedPosition(pos);
                String strDate = "";
                if (month < 10) {       //如果选中的月份在1~9，进行补充一个0
                    strDate = year + "-0" + month;
                } else {
                    strDate = year + "-" + month;
                }
                loadRecords(strDate);//获取该月考勤数据
            }
        });
        //滑动切换月份
        vp_month.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the year label follows swiping; the title and the data change only when a
                // month is tapped.
                tv_year.setText(monthAdapter.getPageTitle(position) + "年");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //考勤数据（异常）监听器
        gv_kqDutyData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, AttendanceInPersonMoreDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("inPerson", markPerson);//个人日历详情
                // Offset by 3, so the six abnormal cells map to selectType 3 to 8, apart from the
                // 0 sent by the progress bar.
                bundle.putInt("selectType", position + 3);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //考勤数据（请假）监听器
        gv_kqLeaveData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the outing cell (leave index 2) opens a screen; taps on the other leave
                // cells do nothing.
                if (2 == position) {//外出
                    Intent intent = new Intent(activity, AttendanceOutRecordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("outRecordPerson", personRecord);//个人外出记录
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }


    //3.初始化视图
    private void initView() {
        //初始化进度数据
        refreshProgress();
        //初始化月历
        monthAdapter = new MonthViewPagerAdapter(activity, yearMonths, vp_month);
        vp_month.setAdapter(monthAdapter);
        // The page is (year − 1000) × 2, plus 1 from July onward. For September 2020 that gives
        // page 2041, and selected index (9 − 1) % 6 = 2, the third month of that half-year.
        if (cv_kqCalendar.getCurMonth() >= 7) {
            vp_month.setCurrentItem(((cv_kqCalendar.getCurYear() - baseYear) * 2) + 1);
        } else {
            vp_month.setCurrentItem((cv_kqCalendar.getCurYear() - baseYear) * 2);
        }
        monthAdapter.setSelectedIndex((cv_kqCalendar.getCurMonth() - 1) % 6);
        //显示头部时间
        tv_kqTitle.setText(cv_kqCalendar.getCurYear() + "年" + cv_kqCalendar.getCurMonth() + "月");
        tv_year.setText(cv_kqCalendar.getCurYear() + "年");
        //初始化考勤数据
        dutyAdapter = new AttendanceDutyAdapter(activity, abnormalLabels, dutyCounts);
        gv_kqDutyData.setAdapter(dutyAdapter);
        overtimeAdapter = new AttendanceDutyAdapter(activity, overtimeLabels, overtimeCounts);
        gv_kqOvertimeData.setAdapter(overtimeAdapter);
        leaveAdapter = new AttendanceDutyAdapter(activity, leaveLabels, leaveCounts);
        gv_kqLeaveData.setAdapter(leaveAdapter);
        //设置监听器
        initListener();
    }

    /**
     * 刷新进度条
     */
    private void refreshProgress() {
        //初始化进度条
        if (normalDays + abnormalDays == 0) {
            rp_kqProgress.setmMaxProgress(0);
        } else {
            rp_kqProgress.setmMaxProgress(100);
        }
        rp_kqProgress.setNormalText("正常" + normalDays + "天");
        rp_kqProgress.setAbnormalText("异常" + (abnormalDays) + "天");
        // Animates over 800 ms from 0 to the abnormal share in percent; for example, 3 abnormal
        // and 17 normal days end at 3 / 20 × 100 = 15.
        ValueAnimator anim = ObjectAnimator.ofFloat(0,
                ((float) abnormalDays / (float) (normalDays + abnormalDays)) * 100);
        anim.setDuration(800);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(valueAnimator -> updateProgress(valueAnimator));
        anim.start();
    }

    /**
     * 进度刷新
     *
     * @param valueAnimator 进度
     */
    private void updateProgress(ValueAnimator valueAnimator) {
        float progress = (float) valueAnimator.getAnimatedValue();
        // The cast truncates the animated float, so 14.9 shows as 14.
        rp_kqProgress.setmCurrentProgress((int) progress);
    }

    /**
     * 设置考勤数据(异常)
     *
     * @param counts 异常各项数量
     */
    private void setDutyCounts(int... counts) {
        // counts needs at least six values or the indexing throws; any extra values are ignored.
        dutyCounts[0] = counts[0];
        dutyCounts[1] = counts[1];
        dutyCounts[2] = counts[2];
        dutyCounts[3] = counts[3];
        dutyCounts[4] = counts[4];
        dutyCounts[5] = counts[5];
        dutyAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the twelve leave counts in label order; index 2 is the outing total. counts needs at
     * least twelve values.
     */
    private void setLeaveCounts(int... counts) {
        leaveCounts[0] = counts[0];
        leaveCounts[1] = counts[1];
        leaveCounts[2] = counts[2];
        leaveCounts[3] = counts[3];
        leaveCounts[4] = counts[4];
        leaveCounts[5] = counts[5];
        leaveCounts[6] = counts[6];
        leaveCounts[7] = counts[7];
        leaveCounts[8] = counts[8];
        leaveCounts[9] = counts[9];
        leaveCounts[10]= counts[10];
        leaveCounts[11]= counts[11];
        leaveAdapter.notifyDataSetChanged();
    }

    /**
     * 设置考勤数据(加班)
     *
     * @param counts 写在数组里 （加班）
     */
    private void setOvertimeCounts(int... counts) {

        // counts needs at least three values; any extras are ignored.
        overtimeCounts[0] = counts[0];
        overtimeCounts[1] = counts[1];
        overtimeCounts[2] = counts[2];
        overtimeAdapter.notifyDataSetChanged();
    }

    /**
     * 获取月份考勤记录
     */
    private void loadRecords(String month) {
        // Totals and recordCounts are cleared before the request, so the previous month's day
        // totals are not carried into this load.
        showLoading("加载中...");
        normalDays = 0;
        abnormalDays = 0;
        if (recordCounts.size() > 0) {
            recordCounts.clear();
        }
        attendanceApi.countByMonth(activity, month, new ResponseCallback() {

            @Override
            public void onFailure(okhttp3.Call call, Exception ex) {
                Log.e("getPersonRecordFailure",ex+"");
                dismissLoading();
                // On failure every list and count is emptied and the bar is redrawn, so the screen
                // shows zeros instead of the previous month.
                markPerson.setInRecord(new ArrayList<>());
                personRecord.setOut_record(new ArrayList<>());
                setDutyCounts(0, 0, 0, 0, 0, 0);
                setOvertimeCounts(0, 0, 0);
                setLeaveCounts(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                refreshProgress();
            }
            @Override
            public void onSuccess(String result) {
                Log.e("PersonAttendanceRecord",result);
                dismissLoading();
                try {
                    JSONObject resultJsonObj = new JSONObject(result.toString());
                    int code = resultJsonObj.optInt("code");
                    // Any other code only shows msg, so the grids and bar keep their earlier
                    // contents even though the day totals were zeroed above.
                    if (code == 0) {
                        // These count error records by state 1, 2 and 3, and they end up in duty
                        // slots 0, 1 and 3 (迟到, 早退, 缺卡).
                        int normalCount = 0;//迟到
                        int abnormalCount1 = 0;//早退
                        int abnormalCount3 = 0;//缺卡
                        JSONArray dataArr = resultJsonObj.getJSONArray("data");
                        List<AttendanceStatisticDTO> statisticsList = new ArrayList<>();//打卡
                        List<AttendanceRecordOutDTO> outRecordList = new ArrayList<>();//外出
                        for (int i = 0; i < dataArr.length(); i++) {
                            RecordCountDTO recordCount = JsonUtils.fromJson(dataArr.getJSONObject(i).toString(), RecordCountDTO.class);
                            recordCounts.add(recordCount);
                            // The day's date is formatted with a time part so it can be compared
                            // against selectedDate plus 00:00:00. Days with no records, or days
                            // that StringUtils2.isDateNotAfter rejects, add nothing to the totals
                            // or to markPerson.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String recordDay = sdf.format(recordCount.getDate());
                            List<AttendanceStatisticDTO> arr = recordCount.getRecord();
                            if (arr.size() > 0) {
                                if (StringUtils2.isDateNotAfter(recordDay, selectedDate + " 00:00:00")) {
                                    boolean flag = false;


                                    // A day is abnormal if any of its records has isError 1. An
                                    // error record whose state is not 1 to 3 still marks the day
                                    // but adds to no slot. Every record of a counted day, with or
                                    // without error, goes into statisticsList.
                                    for (AttendanceStatisticDTO a : arr) {
                                        if (a.getIsError() == 1) {//0:正常1：有错误
                                            flag = true;
                                            if (1 == a.getState()) {
                                                normalCount += 1;//迟到
                                            } else if (2 == a.getState()) {//早退
                                                abnormalCount1 += 1;
                                            } else if (3 == a.getState()) {//缺卡
                                                abnormalCount3 += 1;
                                            }
                                        }
                                        statisticsList.add(a);//打卡记录
                                    }
                                    if (flag) {//有异常
                                        abnormalDays++;//统计
                                    } else {
                                        normalDays++;//统计
                                    }
                                }
                            }
                            // Outing records are gathered from every returned day, whether or not
                            // it passed the date check above.
                            if (recordCount.getOut_record() != null) {//外出记录
                                outRecordList.addAll(recordCount.getOut_record());
                            }
                        }
                        //个人记录
                        if (!statisticsList.isEmpty()) {
                            // Rule and mobile come from the first counted record; when there is
                            // none, markPerson keeps its previous values.
                            markPerson.setRuleID(statisticsList.get(0).getRuleId());
                            markPerson.setRuleName(statisticsList.get(0).getRuleName());
                            markPerson.setMobile(statisticsList.get(0).getMobile());
                        }
                        markPerson.setName("我");
                        markPerson.setInRecord(statisticsList);
                        //外出记录
                        personRecord.setOut_record(outRecordList);
                        // Duty slots 2, 4 and 5 and all overtime counts are set to zero on every
                        // successful load.
                        setDutyCounts(normalCount, abnormalCount1, 0, abnormalCount3,0,0);   //迟到 早退 旷工 缺卡
                        setOvertimeCounts(0,0,0);//加班
                        setLeaveCounts(0, 0, outRecordList.size(), 0,0,0,0,0,0,0,0,0); //外出
                        refreshProgress();
                    } else {
                        Toast.makeText(activity, resultJsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
