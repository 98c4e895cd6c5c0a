/*
 * Shows one month's attendance statistics for the current user's records: a half-year month pager
 * picks the month, the server returns per-person punch records and out records for that date
 * range, and the results fill a progress bar and three count grids. onCreate calls initData to
 * create the calendar and API objects and start the first load. It then calls initView to build
 * the pager and grid adapters and wire the listeners. Each month tap rebuilds a first-to-last-day
 * range and calls loadPeriodRecords. That method refills the shared lists and counters and then
 * pushes them into the count arrays and the progress bar. The grids and the progress bar open
 * detail screens with those same lists.
 */
package com.zenlator.jtgj.activity.attendance;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import com.zenlator.jtgj.model.attendance.dto.AttendanceStatisticDTO;
import com.zenlator.jtgj.model.attendance.dto.RecordCountDTO;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.AutoHeightGridView;
import com.zenlator.jtgj.view.attendance.AttendanceRainbowProgress;
import com.zenlator.jtgj.view.attendance.ShimmerTextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceStatisticsMonthlyActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_kqTitle)
    TextView tv_kqTitle;
    @BindView(R.id.tv_year)
    ShimmerTextView tv_year;
    @BindView(R.id.vp_month)
    QMUIViewPager vp_month;

    @BindView(R.id.sv_monthly)
    ScrollView sv_monthly;
    @BindView(R.id.rp_kqProgress)
    AttendanceRainbowProgress rp_kqProgress;
    @BindView(R.id.gv_kqDutyData)
    AutoHeightGridView gv_kqDutyData;
    @BindView(R.id.gv_kqOvertimeData)
    AutoHeightGridView gv_kqOvertimeData;
    @BindView(R.id.gv_kqLeaveData)
    AutoHeightGridView gv_kqLeaveData;

    /**
     * Pager adapter built from pageTitles in initView; its month-select listener drives every
     * reload after the first.
     */
    private MonthViewPagerAdapter monthAdapter;
    private AttendanceDutyAdapter dutyAdapter;
    private AttendanceDutyAdapter overtimeAdapter;
    private AttendanceDutyAdapter leaveAdapter;
    /**
     * Created in initData before the first request; every loadPeriodRecords call goes through it.
     */
    private AttendanceApi recordService;

    /**
     * Created only to read the current year and month; the shown code never adds it to the layout.
     */
    private CalendarView calendarView;

    /**
     * Year range of the pager: one title per half-year for each year from minYear up to but not
     * including maxYear.
     */
    private final int minYear = 1000, maxYear = 3000;
    /**
     * People counted per load: a person with at least one error record is abnormal, otherwise
     * normal; people with no records count in neither.
     */
    private int normalCount = 0, abnormalCount = 0;

    /**
     * Filled from the response's "record" array; also sent whole to
     * AttendanceInPersonDetailActivity.
     */
    private List<RecordCountDTO> inPersonList = new ArrayList<>();//我参与的考勤
    private List<RecordCountDTO> outRecordList = new ArrayList<>();//休假记录
    /**
     * Subset of outRecordList whose out_record list is non-empty; its size is the only leave count
     * shown.
     */
    private List<RecordCountDTO> leaveRecordList = new ArrayList<>();//休假统计

    private String[] errorTypeNames = {"迟到", "早退", "缺卡", "旷工", "地点异常", "设备异常"};
    private String[] overtimeTypeNames = {"工作日加班", "休息日加班", "节假日加班"};
    private String[] leaveTypeNames = {"打卡补卡", "外勤", "外出", "出差", "年假", "事假", "病假", "调休假", "婚假", "产假", "陪产假", "其他"};

    /**
     * Each count array shares its index with the matching name array and is handed to a grid
     * adapter in initView; the setters write into it and then notify that adapter.
     */
    private int[] dutyCounts = {0, 0, 0, 0, 0, 0};//errorTypeNames对应的下标
    private int[] overtimeCounts = {0, 0, 0};//overtimeTypeNames对应的下标
    private int[] leaveCounts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};//leaveTypeNames对应的下标

    private List<String> pageTitles = new ArrayList<>();

    /**
     * Clears the lists and counters first, so a failed or rejected load never mixes with the
     * previous month's data. This relies on the adapters from initView already existing, because
     * both callbacks call the setters that notify them.
     */
    private void loadPeriodRecords(String startDate, String endDate) {
        showLoading("加载中...");
        normalCount = 0;
        abnormalCount = 0;
        if (inPersonList.size() > 0) {
            inPersonList.clear();
        }
        if (outRecordList.size() > 0) {
            outRecordList.clear();
        }
        if (leaveRecordList.size() > 0) {
            leaveRecordList.clear();
        }
        recordService.countRecordByDays(activity, startDate, endDate, new HttpCallbacks.ResponseCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure every grid shows zeros, and since the counters were reset above, the
                // progress bar shows no people.
                Log.e("PeriodAttendanceRecordFailure", "" + e);
                dismissLoading();
                setDutyCounts(0, 0, 0, 0, 0, 0);
                setOvertimeCounts(0, 0, 0);
                setLeaveCounts(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                refreshProgress();
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String res) {
                Log.e("PeriodAttendanceRecord", res);
                dismissLoading();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(res.toString());
                    // Only code 0 is parsed; any other code shows the server's msg and leaves
                    // lists and grids as they were before the call.
                    if (obj.optInt("code") == 0) {
                        JSONObject data = obj.getJSONObject("data");
                        JSONArray record = data.getJSONArray("record");
                        for (int i = 0; i < record.length(); i++) {
                            JSONObject object = record.getJSONObject(i);
                            RecordCountDTO recordCountDTO = JsonUtils.fromJson(object.toString(), RecordCountDTO.class);
                            inPersonList.add(recordCountDTO);
                        }
                        JSONArray outRecord = data.getJSONArray("out_record");
                        for (int i = 0; i < outRecord.length(); i++) {
                            JSONObject object = outRecord.getJSONObject(i);
                            RecordCountDTO recordCountDTO = JsonUtils.fromJson(object.toString(), RecordCountDTO.class);
                            outRecordList.add(recordCountDTO);
                        }
                        int late = 0, leaveEarly = 0, malpractice = 0;//迟到、早退、缺卡
                        // Flags are per person, so each person adds at most one to each of late,
                        // leaveEarly and malpractice. For example, two late records for one person
                        // count that person once as late and once as abnormal.
                        for (RecordCountDTO r : inPersonList) {
                            if (r.getRecord() != null && r.getRecord().size() > 0) {
                                boolean isAbnormal = false, isLate = false, isLeaveEarly = false, isMalpractice = false;
                                for (AttendanceStatisticDTO s : r.getRecord()) {
                                    if (s.getIsError() == 1) {
                                        isAbnormal = true;
                                        if (s.getState() == 1) {//迟到
                                            isLate = true;
                                        } else if (s.getState() == 2) {//早退
                                            isLeaveEarly = true;
                                        } else if (s.getState() == 3) {//缺卡
                                            isMalpractice = true;
                                        }
                                    }
                                }
                                if (isAbnormal) {
                                    abnormalCount++;//异常
                                } else {
                                    normalCount++;//正常
                                }
                                if (isLate) late++;
                                if (isLeaveEarly) leaveEarly++;
                                if (isMalpractice) malpractice++;
                            }
                        }
                        for (RecordCountDTO r : outRecordList) {
                            if (r.getOut_record() != null && r.getOut_record().size() > 0) {
                                leaveRecordList.add(r);
                            }
                        }
                        // The fourth argument lands in dutyCounts[2] (缺卡) and the third in
                        // dutyCounts[3], because setDutyCounts does not store them in parameter
                        // order.
                        setDutyCounts(late, leaveEarly, 0, malpractice, 0, 0);
                        setOvertimeCounts(0, 0, 0);
                        // The number of people with out records goes into leaveCounts[2], the
                        // third leave label; all other leave counts stay zero.
                        setLeaveCounts(0, 0, leaveRecordList.size(), 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        refreshProgress();
                    } else {
                        Toast.makeText(activity, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //更新进度条数据
    private void updateProgress(ValueAnimator animation) {
        // 获得当前动画的进度值，0-100之间
        Float currentProgress = (Float) animation.getAnimatedValue();
        // Truncates the animated float, so 24.9 draws as 24.
        rp_kqProgress.setmCurrentProgress(currentProgress.intValue());
    }

    /**
     * Writes index 2 from malpractice and index 3 from absenteeism, so the arguments are matched
     * by name, not by their position in errorTypeNames.
     */
    private void setDutyCounts(int late, int leaveEarly, int absenteeism, int malpractice, int leavePost, int readyDismiss) {
        dutyCounts[0] = late;
        dutyCounts[1] = leaveEarly;
        dutyCounts[2] = malpractice;
        dutyCounts[3] = absenteeism;
        dutyCounts[4] = leavePost;
        dutyCounts[5] = readyDismiss;
        dutyAdapter.notifyDataSetChanged();
    }

    private void setLeaveCounts(int cardRepairCount, int businessTravelCount, int outCount, int goOutCount, int annualCount,
                                int personalLeaveCount, int sickLeaveCount, int shiftLeaveCount, int marryLeaveCount,
                                int maternityLeaveCount, int accompanyLeaveCount, int otherLeaveCount) {
        leaveCounts[0] = cardRepairCount;
        leaveCounts[1] = businessTravelCount;
        leaveCounts[2] = outCount;
        leaveCounts[3] = goOutCount;
        leaveCounts[4] = annualCount;
        leaveCounts[5] = personalLeaveCount;
        leaveCounts[6] = sickLeaveCount;
        leaveCounts[7] = shiftLeaveCount;
        leaveCounts[8] = marryLeaveCount;
        leaveCounts[9] = maternityLeaveCount;
        leaveCounts[10] = accompanyLeaveCount;
        leaveCounts[11] = otherLeaveCount;
        leaveAdapter.notifyDataSetChanged();
    }

    private void setOvertimeCounts(int workCount, int restCount, int holidayCount) {
        overtimeCounts[0] = workCount;
        overtimeCounts[1] = restCount;
        overtimeCounts[2] = holidayCount;
        overtimeAdapter.notifyDataSetChanged();
    }

    //刷新进度条数据
    private void refreshProgress() {
        // A max of 0 tells the progress view there is no data when nobody was counted.
        if (normalCount + abnormalCount == 0) {
            rp_kqProgress.setmMaxProgress(0);
        } else {
            rp_kqProgress.setmMaxProgress(100);
        }
        rp_kqProgress.setNormalText("正常" + normalCount + "人");
        rp_kqProgress.setAbnormalText("异常" + abnormalCount + "人");

        // The target is the abnormal share of all counted people; for example, 6 normal and 2
        // abnormal give 2 / 8 × 100 = 25, animated from 0 to 25 over 800 ms.
        float targetProgress = ((float) abnormalCount / ((float) normalCount + (float) abnormalCount) * 100);

        // 动画值从0过渡到异常人数所占的百分比
        final ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0f, targetProgress);

        // 动画的持续时间，执行多久？
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new DecelerateInterpolator());//添加减速插值器
        // 给目标对象的加一个动画更新的监听器
        // 每当属性值改变时，都会调用该方法
        valueAnimator.addUpdateListener(animation -> updateProgress(animation));
        valueAnimator.start();
    }

    /**
     * Must run before initView, which reads calendarView, and before any month tap, which needs
     * recordService.
     */
    private void initData() {
        calendarView = new CalendarView(activity);
        recordService = new AttendanceApi(activity);
        // Adds two identical titles per year, one for each half-year page, giving (3000 − 1000) ×
        // 2 = 4000 pages. Page index divided by 2 plus minYear gives that page's year.
        for (int i = 0; i < maxYear - minYear; i++) {
            pageTitles.add((minYear + i) + "");
            pageTitles.add((minYear + i) + "");
        }

        // Zero-pads the month so the range is "yyyy-MM"; for month 4 it becomes year-04-01 through
        // year-04-30 after the day-of-month step below.
        String startDate;
        if (calendarView.getCurMonth() < 10) {
            startDate = calendarView.getCurYear() + "-0" + calendarView.getCurMonth();
        } else {
            startDate = calendarView.getCurYear() + "-" + calendarView.getCurMonth();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(StringUtils2.parseDate(startDate + "-01"));
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        String endDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

        loadPeriodRecords(startDate + "-01", endDate);
    }

    private void initListener() {
        monthAdapter.setOnMonthSelectListener(new MonthViewPagerAdapter.OnMonthSelectListener() {
            @Override
            public void onMonthSelected(int year, int month, int position, MonthAdapter adapter) {
                tv_kqTitle.setText(year + "年" + month + "月");
                // Clears the selected cell on every half-year page before marking the tapped one,
                // so only one month looks selected across pages.
                monthAdapter.each(new QMUIPagerAdapter.Action() {
                    @Override
                    public boolean call(Object item) {
                        ((MonthViewPagerAdapter.ItemView) item).setGridViewCurrentIndex(-1);
                        return false;
                    }
                });
                adapter.setSelectedPosition(position);

                String startDate;
                if (month < 10) {
                    startDate = year + "-0" + month;
                } else {
                    startDate = year + "-" + month;
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(StringUtils2.parseDate(startDate + "-01"));
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                String endDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                // The day suffix is added only after parsing, because the parse above already
                // appended "-01" itself.
                startDate += "-01";
                Log.e("shuju", "startDate:" + startDate + "        endDate:" + endDate);
                loadPeriodRecords(startDate, endDate);
            }
        });
        vp_month.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The year label comes from the page title, so both half-year pages of a year show
                // the same year.
                tv_year.setText(monthAdapter.getPageTitle(position) + "年");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        gv_kqDutyData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, AttendanceInPersonDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("inPersonList", (Serializable) inPersonList);
                bundle.putBoolean("isMonthly", true);
                // The detail screen's type is the grid position plus 3; for example, tapping the
                // first cell (迟到) sends 3.
                bundle.putInt("selectType", position + 3);//errorTypeNames
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        gv_kqLeaveData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, AttendanceLeavePersonDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("leavePersonList", (Serializable) leaveRecordList);
                // Leave types are sent as the grid position plus 1; the first cell sends 1.
                bundle.putInt("selectType", position + 1);//leaveTypeNames
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // Draws the empty state once before the first response arrives, with both counters still
        // zero.
        refreshProgress();
        monthAdapter = new MonthViewPagerAdapter(activity, pageTitles, vp_month);
        vp_month.setAdapter(monthAdapter);
        // Page index is (year − 1000) × 2, plus 1 for July to December; for month 8 of year 1500
        // that is 500 × 2 + 1 = 1001. The offset 1000 matches minYear.
        if (calendarView.getCurMonth() >= 7) {
            vp_month.setCurrentItem((calendarView.getCurYear() - 1000) * 2 + 1);
        } else {
            vp_month.setCurrentItem((calendarView.getCurYear() - 1000) * 2);
        }
        // Cell within the half-year page: month 8 gives (8 − 1) % 6 = 1, the second cell.
        monthAdapter.setSelectedIndex((calendarView.getCurMonth() - 1) % 6);
        tv_kqTitle.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        tv_year.setText(calendarView.getCurYear() + "年");
        dutyAdapter = new AttendanceDutyAdapter(activity, errorTypeNames, dutyCounts);
        gv_kqDutyData.setAdapter(dutyAdapter);
        overtimeAdapter = new AttendanceDutyAdapter(activity, overtimeTypeNames, overtimeCounts);
        gv_kqOvertimeData.setAdapter(overtimeAdapter);
        leaveAdapter = new AttendanceDutyAdapter(activity, leaveTypeNames, leaveCounts);
        gv_kqLeaveData.setAdapter(leaveAdapter);
        // Listeners are attached last because they use monthAdapter and the grids created above.
        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_statistics_monthly);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @OnClick({R.id.iv_back, R.id.tv_kqTitle, R.id.rp_kqProgress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rp_kqProgress:
                // Tapping the progress bar opens the same detail screen as the duty grid, but
                // sends no selectType.
                Intent intent = new Intent(activity, AttendanceInPersonDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("inPersonList", (Serializable) inPersonList);
                bundle.putBoolean("isMonthly", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_kqTitle:
                // Only moves the pager back to the current half-year and resets the title; the
                // selected cell and the loaded data stay as they are.
                if (calendarView.getCurMonth() >= 7) {
                    vp_month.setCurrentItem((calendarView.getCurYear() - 1000) * 2 + 1);
                } else {
                    vp_month.setCurrentItem((calendarView.getCurYear() - 1000) * 2);
                }
                tv_kqTitle.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
                break;
        }
    }
}
