/*
 * Shows one day's attendance statistics for the date picked in a calendar. Each selection rebuilds
 * a zero-padded date string and calls loadAttendanceData, which requests that single day. The
 * callback parses the reply into an in-person list and a field-work list, and counts normal and
 * abnormal people and the late, early-leave and missing-punch totals. Those results feed the
 * animated progress ring, the duty grid through the shared statusCounts array, and the field-work
 * avatar grid. onCreateView runs setDefaultDate before initView, so the callback relies on the
 * reply arriving after initView has created both adapters. Clicks hand the current lists and date
 * to detail activities.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.activity.attendance.AttendanceCurrentPersonActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceInPersonDetailActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceOutRecordActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceStatisticsMonthlyActivity;
import com.zenlator.jtgj.adapter.attendance.AttendanceDutyAdapter;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.model.attendance.dto.AttendanceStatisticDTO;
import com.zenlator.jtgj.model.attendance.dto.RecordCountDTO;
import com.zenlator.jtgj.net.ResponseCallback;
import com.zenlator.jtgj.util.CircleCropTransform;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.view.AutoHeightGridView;
import com.zenlator.jtgj.view.attendance.AttendanceRainbowProgress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤——视图统计
 */
public class StatisticsFragment extends BaseFragment {

    /**
     * Every view field below is injected by ButterKnife.bind in onCreateView, so each is null
     * until the first inflation.
     */
    @BindView(R.id.cv_kqCalendarLayout)
    CalendarLayout cv_kqCalendarLayout;
    @BindView(R.id.cv_kqCalendar)
    CalendarView cv_kqCalendar;
    @BindView(R.id.rp_kqProgress)
    AttendanceRainbowProgress rp_kqProgress;
    @BindView(R.id.tv_kqTitle)
    TextView tv_kqTitle;
    @BindView(R.id.tv_kqMonthly)
    TextView tv_kqMonthly;
    @BindView(R.id.iv_kqBack)
    ImageView iv_kqBack;
    @BindView(R.id.gv_kqDutyData)
    AutoHeightGridView gv_kqDutyData;
    @BindView(R.id.gv_kqOutData)
    AutoHeightGridView gv_kqOutData;
    @BindView(R.id.tv_recordOut)
    TextView tv_recordOut;
    @BindView(R.id.tv_currentDayAttendance)
    TextView tv_currentDayAttendance;
    @BindView(R.id.ll_currentDayAttendance)
    LinearLayout ll_currentDayAttendance;
    @BindView(R.id.cl_statistics)
    ConstraintLayout cl_statistics;

    //月度视图
    @BindView(R.id.sv_monthly)
    ScrollView sv_monthly;
    /**
     * Cached so that onCreateView inflates, binds and loads only on its first call; later calls
     * return the same view.
     */
    private View rootView;
    /**
     * Created in setDefaultDate; loadAttendanceData must not run before that.
     */
    private AttendanceApi attendanceRequest;
    /**
     * Date in yyyy-MM-dd form with zero-padded month and day; it is both the start and the end of
     * the query and is passed to the detail screens.
     */
    private String selectedDate = "";
    /**
     * Set once in setDefaultDate; compared with selectedDate to choose which panel is shown.
     */
    private String todayDate = "";

    /**
     * Duty grid labels; index 0 is late, 1 is early leave and 2 is missing punch, matching the
     * slots of statusCounts.
     */
    private final String[] statusLabels = new String[]{"迟到", "早退", "缺卡"};
    /**
     * The same array instance is handed to AttendanceDutyAdapter, so setStatusCounts writes into
     * it in place instead of replacing it.
     */
    private final int[] statusCounts = new int[]{0, 0, 0};
    private AttendanceDutyAdapter dutyAdapter;

    /**
     * These count people, not records: each person adds one to exactly one of them, or to neither
     * if they have no records.
     */
    private int normalCount = 0, abnormalCount = 0;
    /**
     * One entry per person from the reply's "record" array; handed whole to the detail activities.
     */
    private final List<RecordCountDTO> inPersonRecords = new ArrayList<>();
    /**
     * All entries from the reply's "out_record" array, including people whose field-work list is
     * null or empty.
     */
    private final List<RecordCountDTO> outRecords = new ArrayList<>();
    /**
     * Only the people with field-work entries; backs OutRecordAdapter, and grid click positions
     * index into it.
     */
    private final List<RecordCountDTO> outRecordsWithData = new ArrayList<>();
    private OutRecordAdapter outAdapter;

    /**
     * Requests one day's records, then refills the lists and counters and refreshes the ring and
     * both grids; a loading dialog covers the request.
     */
    private void loadAttendanceData() {
        normalCount = 0;
        abnormalCount = 0;
        showLoadingTip("加载中", false);
        // The same date is passed as start and end, so the query covers only selectedDate.
        attendanceRequest.countRecordByDays(activity, selectedDate, selectedDate,
                new ResponseCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {
                        // Failure only logs and hides the dialog; the lists and views keep the
                        // previous date's data.
                        Log.e("PeriodAttendanceRecordFailure", e + "");
                        dismissTipDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.e("PeriodAttendanceRecord", result);
                        try {
                            JSONObject jb = new JSONObject(result.toString());
                            // Code 0 is treated as success; any other code shows the server's msg
                            // and leaves the lists untouched.
                            if (jb.optInt("code") == 0) {
                                // Cleared before refilling so repeated loads do not stack entries
                                // from earlier dates.
                                inPersonRecords.clear();
                                outRecords.clear();
                                outRecordsWithData.clear();
                                normalCount = 0;
                                abnormalCount = 0;

                                // getJSONObject and getJSONArray throw if a key is missing; the
                                // catch below then skips the rest, and the dialog is still
                                // dismissed.
                                JSONObject jsonObject = jb.getJSONObject("data");

                                JSONArray record = jsonObject.getJSONArray("record");
                                for (int m = 0; m < record.length(); m++) {
                                    JSONObject jsonObject3 = record.getJSONObject(m);
                                    String record1Json = jsonObject3.toString();
                                    RecordCountDTO recordCountDTO = JsonUtils.fromJson(record1Json, RecordCountDTO.class);
                                    inPersonRecords.add(recordCountDTO);
                                }

                                JSONArray out_record = jsonObject.getJSONArray("out_record");
                                for (int m = 0; m < out_record.length(); m++) {
                                    JSONObject jsonObject3 = out_record.getJSONObject(m);
                                    String record1Json = jsonObject3.toString();
                                    RecordCountDTO recordCountDTO = JsonUtils.fromJson(record1Json, RecordCountDTO.class);
                                    outRecords.add(recordCountDTO);
                                }

                                // A person with any record marked isError 1 counts as abnormal
                                // once, however many errors they have, and each of late, early and
                                // missing adds at most one per person. For example, records
                                // {isError 1, state 1} and {isError 1, state 3} give abnormal +1,
                                // late +1, missing +1. An error with a state other than 1 to 3
                                // makes the person abnormal without raising any of the three.
                                int lateCounts = 0, earlyCounts = 0, lackCounts = 0;
                                for (RecordCountDTO dto : inPersonRecords) {
                                    if (dto.getRecord() != null && dto.getRecord().size() > 0) {
                                        boolean flag = false;
                                        boolean late = false;
                                        boolean early = false;
                                        boolean lack = false;
                                        for (AttendanceStatisticDTO attendanceStatisticDTO : dto.getRecord()) {
                                            if (attendanceStatisticDTO.getIsError() == 1) {
                                                if (attendanceStatisticDTO.getState() == 1) {
                                                    late = true;
                                                } else if (attendanceStatisticDTO.getState() == 2) {
                                                    early = true;
                                                } else if (attendanceStatisticDTO.getState() == 3) {
                                                    lack = true;
                                                }
                                                flag = true;
                                            }
                                        }
                                        if (flag) {
                                            abnormalCount++;
                                        } else {
                                            normalCount++;
                                        }
                                        if (late) {
                                            lateCounts++;
                                        }
                                        if (early) {
                                            earlyCounts++;
                                        }
                                        if (lack) {
                                            lackCounts++;
                                        }
                                    }
                                }

                                Log.e("shuju", "normalPerson:" + normalCount + "        abnormalPerson:" + abnormalCount +
                                        "        lackCardPerson:" + lackCounts);

                                // Writes into the shared array and redraws the duty grid.
                                setStatusCounts(lateCounts, earlyCounts, lackCounts);


                                new ArrayList<RecordCountDTO>();
                                // Keeps only people whose field-work list is non-empty, so the
                                // avatar grid shows no empty entries.
                                for (RecordCountDTO dto : outRecords) {
                                    if (dto.getOut_record() != null && dto.getOut_record().size() > 0) {
                                        outRecordsWithData.add(dto);
                                    }
                                }

                                // With fewer than six people, the column count equals the count so
                                // the avatars fill one row; from six up, five columns. For
                                // example, 3 people give 3 columns and 7 give 5 columns in two
                                // rows. With 0 people the grid is hidden below.
                                if (outRecordsWithData.size() < 6) {
                                    gv_kqOutData.setNumColumns(outRecordsWithData.size());
                                } else {
                                    gv_kqOutData.setNumColumns(5);
                                }

                                // When no one has field-work entries, the tv_recordOut text
                                // replaces the grid.
                                if (outRecordsWithData.size() > 0) {
                                    gv_kqOutData.setVisibility(View.VISIBLE);
                                    tv_recordOut.setVisibility(View.GONE);
                                    outAdapter.notifyDataSetChanged();
                                } else {
                                    gv_kqOutData.setVisibility(View.GONE);
                                    tv_recordOut.setVisibility(View.VISIBLE);
                                }

                                // Max progress is 0 when nobody was counted and 100 otherwise,
                                // matching the percentage animated below.
                                if ((normalCount + abnormalCount) == 0) {
                                    rp_kqProgress.setmMaxProgress(0);
                                } else {
                                    rp_kqProgress.setmMaxProgress(100);
                                }
                                rp_kqProgress.setNormalText("正常" + normalCount + "人");
                                rp_kqProgress.setAbnormalText("异常" + abnormalCount + "人");

                                // Animates from 0 to the abnormal share in percent: 3 normal and 1
                                // abnormal give 1 / 4 * 100 = 25 over 800 ms, slowing toward the
                                // end.
                                ValueAnimator animator = ObjectAnimator.ofFloat(0, ((float) abnormalCount / (normalCount + abnormalCount)) * 100f);
                                animator.setDuration(800);
                                animator.setInterpolator(new DecelerateInterpolator());
                                animator.addUpdateListener(animation -> updateProgressAnimation(animation));
                                animator.start();

                            } else {
                                Toast.makeText(activity, jb.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException v) {
                            v.printStackTrace();
                        }
                        // Reached after both success and a caught JSON error, so the dialog is
                        // closed in either case.
                        dismissTipDialog();
                    }
                });
    }

    /**
     * Builds today's date from the calendar's current year, month and day, padding a month or day
     * below 10 with a leading zero; month 3, day 7 gives Y-03-07. Both selectedDate and todayDate
     * take that value, then the first load starts.
     */
    private void setDefaultDate() {
        attendanceRequest = new AttendanceApi(activity);
        if (cv_kqCalendar.getCurMonth() < 10) {
            if (cv_kqCalendar.getCurDay() < 10) {
                selectedDate = "" + cv_kqCalendar.getCurYear() + "-" + "0" + cv_kqCalendar.getCurMonth() + "-" + "0" + cv_kqCalendar.getCurDay();
                todayDate = selectedDate;
            } else {
                selectedDate = "" + cv_kqCalendar.getCurYear() + "-" + "0" + cv_kqCalendar.getCurMonth() + "-" + cv_kqCalendar.getCurDay();
                todayDate = selectedDate;
            }
        } else {
            if (cv_kqCalendar.getCurDay() < 10) {
                selectedDate = "" + cv_kqCalendar.getCurYear() + "-" + cv_kqCalendar.getCurMonth() + "-" + "0" + cv_kqCalendar.getCurDay();
                todayDate = selectedDate;
            } else {
                selectedDate = "" + cv_kqCalendar.getCurYear() + "-" + cv_kqCalendar.getCurMonth() + "-" + cv_kqCalendar.getCurDay();
                todayDate = selectedDate;
            }
        }

        loadAttendanceData();
    }

    /**
     * Wires the calendar, title, year view and both grids; called from initView after the adapters
     * exist.
     */
    private void bindListeners() {
        //重要：在Activity或者Fragment中设置回调监听
        cv_kqCalendar.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Keeps the title in step with the month the calendar is paged to.
                tv_kqTitle.setText(year + "年" + month + "月");
            }
        });

        //重要：在Activity或者Fragment中设置回调监听
        cv_kqCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Same zero-padding as setDefaultDate, so a string equal to todayDate means the
                // same day.
                if (calendar.getMonth() < 10) {
                    if (calendar.getDay() < 10) {
                        selectedDate = "" + calendar.getYear() + "-" + "0" + calendar.getMonth() + "-" + "0" + calendar.getDay();
                    } else {
                        selectedDate = "" + calendar.getYear() + "-" + "0" + calendar.getMonth() + "-" + calendar.getDay();
                    }
                } else {
                    if (calendar.getDay() < 10) {
                        selectedDate = "" + calendar.getYear() + "-" + calendar.getMonth() + "-" + "0" + calendar.getDay();
                    } else {
                        selectedDate = "" + calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                    }
                }
                // Every selection reloads, including re-selecting the same day.
                loadAttendanceData();
                // The panel switches at once, before the reply arrives: today shows the
                // current-day entry, and any other day shows the statistics block.
                if (todayDate.equals(selectedDate)) {
                    ll_currentDayAttendance.setVisibility(View.VISIBLE);
                    cl_statistics.setVisibility(View.GONE);
                } else {
                    ll_currentDayAttendance.setVisibility(View.GONE);
                    cl_statistics.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_kqTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the calendar and opens its year picker at the current year.
                cv_kqCalendarLayout.expand();
                cv_kqCalendar.showYearSelectLayout(cv_kqCalendar.getCurYear());
            }
        });

        cv_kqCalendar.setOnYearViewChangeListener(new CalendarView.OnYearViewChangeListener() {
            @Override
            public void onYearViewChange(boolean isClose) {
                // The monthly link is shown only while the year view is closed.
                if (isClose) {
                    tv_kqMonthly.setVisibility(View.VISIBLE);
                } else {
                    tv_kqMonthly.setVisibility(View.GONE);
                }
            }

        });

        //日常结果数据
        gv_kqDutyData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectType is position + 3, so the duty items late, early and missing (0, 1, 2)
                // send 3, 4 and 5, while the progress ring sends 0.
                Intent intent = new Intent(activity, AttendanceInPersonDetailActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("inPersonList", (Serializable) inPersonRecords);
                bundle1.putBoolean("isMonthly", false);
                bundle1.putInt("selectType", position + 3);
                bundle1.putString("selectDate", selectedDate);
                intent.putExtras(bundle1);
                startActivity(intent);
            }
        });

        //外勤
        gv_kqOutData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the adapter, since both read outRecordsWithData.
                RecordCountDTO recordCountDTO = outRecordsWithData.get(position);
                //判断是不是自己，如果是就把姓名修改成“我”
                if (recordCountDTO.getMobile().equals(appHelper.getUserMobile())) {
                    recordCountDTO.setName("我");
                }
                Intent intent = new Intent(activity, AttendanceOutRecordActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("outRecordPerson", recordCountDTO);
                intent.putExtras(bundle1);
                startActivity(intent);
            }
        });
    }


    /**
     * The cast truncates, so an animated 33.7 sets progress 33.
     */
    private void updateProgressAnimation(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();   // 从0逐渐增大到异常人数所占的百分比
        rp_kqProgress.setmCurrentProgress((int) value);
    }


    /**
     * Slot order follows statusLabels: late, early leave, missing punch.
     */
    private void setStatusCounts(int lateCount, int earlyCount, int absenceCount) {
        statusCounts[0] = lateCount;
        statusCounts[1] = earlyCount;
        statusCounts[2] = absenceCount;
        dutyAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after setDefaultDate has already issued the first request; it creates the adapters that
     * the request's callback refreshes.
     */
    private void initView() {
        outAdapter = new OutRecordAdapter();
        gv_kqOutData.setAdapter(outAdapter);

        tv_kqTitle.setText(cv_kqCalendar.getCurYear() + "年" + cv_kqCalendar.getCurMonth() + "月");
        // Scrolls the calendar to today.
        cv_kqCalendar.scrollToCalendar(cv_kqCalendar.getCurYear(), cv_kqCalendar.getCurMonth(), cv_kqCalendar.getCurDay());
        // The adapter gets the label and count arrays themselves; later count changes reach it
        // through setStatusCounts.
        dutyAdapter = new AttendanceDutyAdapter(activity, statusLabels, statusCounts);
        gv_kqDutyData.setAdapter(dutyAdapter);
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attendance_statistics, container, false);
            ButterKnife.bind(this, rootView);
            // setDefaultDate must come first because it creates attendanceRequest; initView then
            // builds the adapters and listeners.
            setDefaultDate();
            initView();
        }
        return rootView;
    }


    /**
     * Click handler bound by ButterKnife for the back icon, progress ring, monthly link and
     * current-day entry.
     */
    @OnClick({R.id.iv_kqBack, R.id.rp_kqProgress, R.id.tv_kqMonthly,R.id.tv_currentDayAttendance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_kqBack:
                // Back closes the host activity, not just this fragment.
                activity.finish();
                break;
            case R.id.rp_kqProgress:
                Intent intent = new Intent(activity, AttendanceInPersonDetailActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("inPersonList", (Serializable) inPersonRecords);
                bundle1.putBoolean("isMonthly", false);
                // Type 0 is the overall view opened from the ring.
                bundle1.putInt("selectType", 0);
                bundle1.putString("selectDate", selectedDate);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            case R.id.tv_kqMonthly:
                //切换到月度视角
                Intent intentMonthly = new Intent(activity, AttendanceStatisticsMonthlyActivity.class);
                startActivity(intentMonthly);

                break;
            case R.id.tv_currentDayAttendance:
                // Opens only when the list has entries; an empty list, whether still loading or a
                // day with no records, shows a please-wait toast.
                if(inPersonRecords.size()>0) {
                    Intent iCurrentPersonIntent = new Intent(activity, AttendanceCurrentPersonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recordCountInDTOS", (Serializable) inPersonRecords);
                    bundle.putString("selectDate", selectedDate);
                    iCurrentPersonIntent.putExtras(bundle);
                    startActivity(iCurrentPersonIntent);
                }else{
                    Toast.makeText(activity, "请稍后...", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Each time the fragment becomes visible, it replays the ring animation from the last counts,
     * using the same max-progress rule and formula as the load callback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if ((normalCount + abnormalCount) == 0) {
                rp_kqProgress.setmMaxProgress(0);
            } else {
                rp_kqProgress.setmMaxProgress(100);
            }
            rp_kqProgress.setNormalText("正常" + normalCount + "人");
            rp_kqProgress.setAbnormalText("异常" + abnormalCount + "人");

            ValueAnimator animator = ObjectAnimator.ofFloat(0, ((float) abnormalCount / (normalCount + abnormalCount)) * 100f);
            animator.setDuration(800);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(animation -> updateProgressAnimation(animation));
            animator.start();
        }
    }


    /**
     * 外勤记录adapter
     */
    class OutRecordAdapter extends BaseAdapter {

        /**
         * The item count follows outRecordsWithData, so notifyDataSetChanged after each reload is
         * enough to refresh the grid.
         */
        @Override
        public int getCount() {
            return outRecordsWithData.size();
        }

        @Override
        public Object getItem(int position) {
            return outRecordsWithData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; entries carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches a holder only for a new view; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.ruleinadd_helpmanage_person_item, parent, false);
                holder = new ViewHolder();
                holder.avatarView = convertView.findViewById(R.id.iv_icon);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(outRecordsWithData.get(position).getName());
            // Avatar URL is the API base plus a fixed head-image path and the person's mobile
            // number.
            String picurl = AppConfig.API_V3_URL + "/redirect/files/head/hd/"
                    + outRecordsWithData.get(position).getMobile();
            // Glide center-crops the image and then crops it to a circle, showing contact_mr while
            // loading and on error.
            Glide.with(activity).load(picurl).centerCrop()
                    .transform(new CircleCropTransform()).placeholder(R.drawable.contact_mr)
                    .error(R.drawable.contact_mr).into(holder.avatarView);
            return convertView;
        }

        /**
         * Holds the two child views so getView skips findViewById on recycled rows.
         */
        class ViewHolder {
            public ImageView avatarView;
            public TextView nameView;
        }
    }
}
