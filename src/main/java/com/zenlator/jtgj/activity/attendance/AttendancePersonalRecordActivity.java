/*
 * Shows one person's attendance for a month as a calendar with coloured day marks, plus the
 * selected day's on-duty and out-of-office records. initData picks whose records to show (a mobile
 * from the intent, or the user's own), fixes today's and the selected date as "yyyy-MM-dd", and
 * starts two requests: a month summary and today's live punches. Each month response colours every
 * day and fills two caches keyed by date. refreshRecordViews then reads the caches for
 * selectedDate, or the live punch list when the selected day is today, switches sections on and
 * off, and notifies three adapters. Those adapters read the shared statistics, outRecords and
 * punchRecords fields directly. Calendar listeners reload the month or just redraw when the user
 * picks another month or day.
 */
package com.zenlator.jtgj.activity.attendance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceRecordDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceRecordOutDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceStatisticDTO;
import com.zenlator.jtgj.model.attendance.dto.RecordCountDTO;
import com.zenlator.jtgj.net.ResponseCallback;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出勤记录
 */
public class AttendancePersonalRecordActivity extends BaseActivity {

    /**
     * 当前年月显示
     */
    @BindView(R.id.tv_yearMonth)
    TextView tv_yearMonth;
    /**
     * 日历
     */
    @BindView(R.id.cv_kqCalendar)
    CalendarView cv_kqCalendar;
    /**
     * 日历父布局
     */
    @BindView(R.id.cv_kqCalendarLayout)
    CalendarLayout cv_kqCalendarLayout;
    /**
     * 返回
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * scrollView
     */
    @BindView(R.id.sv_record)
    ScrollView sv_record;

    /**
     * 上下班
     */
    @BindView(R.id.rv_timLine)
    RecyclerView rv_timLine;
    /**
     * 外出记录
     */
    @BindView(R.id.rv_recordOut)
    RecyclerView rv_recordOut;
    /**
     * 内勤
     */
    @BindView(R.id.ll_recordIn)
    LinearLayout ll_recordIn;
    /**
     * 外勤
     */
    @BindView(R.id.ll_recordOut)
    LinearLayout ll_recordOut;
    /**
     * 无数据时的默认显示
     */
    @BindView(R.id.tv_record)
    TextView tv_record;

    /**
     * Clickable row of the in-office section. It is routed to onViewClicked, where it currently
     * falls into the default branch.
     */
    @BindView(R.id.ll_clickRecordIn)
    LinearLayout ll_clickRecordIn;
    /**
     * Caption of the in-office section: a fixed note for today, or the rule name of the day's
     * first statistic for other days.
     */
    @BindView(R.id.tv_inRecordDesp)
    TextView tv_inRecordDesp;

    /**
     * One dialog shared by both month loaders. It is shown before each month request, dismissed in
     * either callback, and also dismissed in onDestroy if it is still up.
     */
    private ProgressDialog progressDialog;
    /**
     * Month number (1–12) of the month whose data was last requested from initData or a day pick.
     * onCalendarSelect compares it with the picked day's month to decide between a reload and a
     * redraw. It stays 0 until initData parses selectedDate.
     */
    private int currentMonth = 0;
    /**
     * 选择的日期
     */
    private String selectedDate = "";
    /**
     * 当前日期
     */
    private String todayDate = "";
    /**
     * Mobile number whose records are shown. When it is empty after initData it is replaced by the
     * user's own mobile, and whenever it differs from that mobile the "other" endpoints and
     * otherName are used.
     */
    private String otherMobile = "";
    /**
     * Display name from the intent. It is used in the title and in each out-of-office row when
     * another person's records are shown.
     */
    private String otherName = "";

    /**
     * List of today's live punches. It gets its layout manager and PunchRecordAdapter only after
     * requestPunchRecords succeeds.
     */
    @BindView(R.id.rv_currentDayTimLine)
    RecyclerView rv_currentDayTimLine;

    /**
     * Per-day summaries of the month being loaded. The list is cleared at the start of each month
     * request and refilled from the response before the marks and caches are built from it.
     */
    private final List<RecordCountDTO> recordCounts = new ArrayList<>();

    /**
     * 当日统计记录
     */
    private List<AttendanceStatisticDTO> statistics = new ArrayList<>();
    /**
     * 当日外出记录
     */
    private List<AttendanceRecordOutDTO> outRecords = new ArrayList<>();
    /**
     * 当日打卡记录
     */
    private final List<AttendanceRecordDTO> punchRecords = new ArrayList<>();

    /**
     * 日历数据，内勤打卡记录以日期区分
     */
    private final HashMap<String, List<AttendanceStatisticDTO>> statisticsByDate = new HashMap<>();
    /**
     * 日历数据，外出记录以日期区分
     */
    private final HashMap<String, List<AttendanceRecordOutDTO>> outRecordsByDate = new HashMap<>();

    /**
     * Created in initView and fed from the statistics field. refreshRecordViews calls it without a
     * null check, so initView must run before any month response arrives.
     */
    private StatisticRecordAdapter statisticAdapter;
    /**
     * Created in initView and reads the outRecords field, which refreshRecordViews swaps for the
     * selected day's list.
     */
    private OutRecordAdapter outAdapter;
    /**
     * Stays null until the first successful response in requestPunchRecords, which is why
     * refreshRecordViews checks it before notifying.
     */
    private PunchRecordAdapter punchAdapter;
    private AttendanceApi attendanceApi;

    /**
     * ButterKnife.bind must come before initData, because initData already reads cv_kqCalendar.
     * initData must also come before initView, which uses otherName for the title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_personal_record);
        ButterKnife.bind(this);

        StatusBarUtils.setBlueStatusBar(this);
        initData();
        initView();
    }

    /**
     * Resolves whose data to show and which day to select, then fires the month request and
     * today's punch request. Both complete asynchronously and each ends in refreshRecordViews.
     */
    private void initData() {
        otherMobile = getIntent().getStringExtra("otherMobile");
        // Without an intent mobile, the page shows the user's own records and the "own" endpoints
        // are chosen below.
        if (StringUtils2.isEmpty(otherMobile)) {
            otherMobile = prefsStore.getMobile();
        }
        otherName = getIntent().getStringExtra("otherName");

        // Expected as "yyyy-MM-dd", because it is split on "-" into three integers below. An empty
        // value falls back to today.
        selectedDate = getIntent().getStringExtra("selectDate");
        attendanceApi = new AttendanceApi(activity);
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // This local shadows the currentMonth field and holds "year-MM". The month is zero-padded
        // so that keys match the "yyyy-MM-dd" format used by the caches; for example, month 3
        // becomes "-03".
        String currentMonth = cv_kqCalendar.getCurMonth() < 10
                ? cv_kqCalendar.getCurYear() + "-0" + cv_kqCalendar.getCurMonth()
                : cv_kqCalendar.getCurYear() + "-" + cv_kqCalendar.getCurMonth();

        // Pads the day the same way, so day 7 becomes "07" and todayDate reads "year-MM-dd".
        String currentDay = cv_kqCalendar.getCurDay() < 10
                ? "0" + cv_kqCalendar.getCurDay()
                : "" + cv_kqCalendar.getCurDay();
        // todayDate is compared as a string with selectedDate in refreshRecordViews, so both must
        // use this exact padded format.
        todayDate = currentMonth + "-" + currentDay;

        if (StringUtils2.isEmpty(selectedDate)) {
            selectedDate = currentMonth + "-" + currentDay;
        }

        // Splitting "Y-03-07" gives ["Y", "03", "07"]. parseInt turns "03" into 3, which is the
        // field value onCalendarSelect later compares against.
        String[] dateStr = selectedDate.split("-");
        this.currentMonth = Integer.parseInt(dateStr[1]);
        // Moves the calendar to the selected day before any marks exist. The marks arrive later,
        // when the month response is applied.
        cv_kqCalendar.scrollToCalendar(
                Integer.parseInt(dateStr[0])
                , Integer.parseInt(dateStr[1])
                , Integer.parseInt(dateStr[2])
        );

        // Another person's records are requested only when the target mobile is set and differs
        // from the user's own. Otherwise the user's own month endpoint is used.
        if (!StringUtils2.isEmpty(otherMobile) && !otherMobile.equals(prefsStore.getMobile())) {
            loadOtherRecords(dateStr[0] + "-" + dateStr[1]);
        } else {
            loadOwnRecords(dateStr[0] + "-" + dateStr[1]);
        }
        // Always asks for today's punches (todayDate), whichever day is selected.
        // refreshRecordViews shows this list only when the selected day is today.
        requestPunchRecords();
    }

    /**
     * 获取当天的打卡记录
     *
     */
    private void requestPunchRecords() {

        // Requests the punch records for todayDate and otherMobile. A failure is ignored, so the
        // today section then behaves as if there were no punches.
        attendanceApi.getByDateAndOtherMobile(
                activity
                , todayDate
                , otherMobile
                , new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onSuccess(String responseStr) {
                        Log.e("PersonAtceRecord111", responseStr);
                        try {
                            // A response with code 0 carries the records in the "data" array. A
                            // missing "data" key throws a JSONException, which is caught below and
                            // only printed.
                            JSONObject jsonObject = new JSONObject(responseStr.toString());
                            if (jsonObject.optInt("code") == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each array element is converted back to a string and mapped to
                                // an AttendanceRecordDTO. The DTOs are appended to punchRecords,
                                // which is never cleared in this class.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getJSONObject(i).toString();
                                    AttendanceRecordDTO dto = JsonUtils.fromJson(
                                            json,
                                            AttendanceRecordDTO.class
                                    );
                                    punchRecords.add(dto);
                                }
                                // The layout manager and a new adapter are set on every successful
                                // response. refreshRecordViews then decides whether the list is
                                // visible.
                                rv_currentDayTimLine.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                                punchAdapter = new PunchRecordAdapter();
                                rv_currentDayTimLine.setAdapter(punchAdapter);
                                refreshRecordViews();

                            } else {
                                // A non-zero code shows the server's "msg" as a toast. getString
                                // throws if "msg" is absent, and that exception is caught below.
                                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

    }

    /**
     * 动态加载当月可考勤记录，添加记录月份标记
     *
     */
    private void loadOwnRecords(String yearMonth) {
        // 清空数据
        if (recordCounts.size() > 0) {
            recordCounts.clear();
        }
        // The dialog cannot be dismissed by touching outside it, so it stays until one of the two
        // callbacks dismisses it.
        progressDialog.setMessage("数据加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        attendanceApi.countByMonth(
                activity
                , yearMonth
                , new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        Log.e("getPersonRecordFailure", "" + e);
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onSuccess(String responseStr) {
                        Log.e("PersonAttendanceRecord", responseStr);
                        // The dialog is dismissed before parsing, so a parse failure below does
                        // not leave it on screen.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr.toString());
                            if (jsonObject.optInt("code") == 0) {
                                // This pattern matches selectedDate and todayDate, so the cache
                                // keys written below can be looked up with those strings.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getJSONObject(i).toString();
                                    RecordCountDTO dto = JsonUtils.fromJson(
                                            json,
                                            RecordCountDTO.class
                                    );

                                    recordCounts.add(dto);
                                }

                                // Keyed by the toString of a scheme calendar and holding an equal
                                // calendar. Each day gets at most one entry, so a later put for
                                // the same day would replace an earlier one.
                                Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
                                // A single java.util.Calendar is reused to split each record's
                                // Date into year, month and day. MONTH is zero-based, hence the
                                // +1.
                                java.util.Calendar cale = java.util.Calendar.getInstance();
                                // 遍历当月记录数据，添加记录标记
                                for (RecordCountDTO record : recordCounts) {
                                    cale.setTime(record.getDate());
                                    int year = cale.get(java.util.Calendar.YEAR);
                                    int month = cale.get(java.util.Calendar.MONTH) + 1;
                                    int day = cale.get(java.util.Calendar.DAY_OF_MONTH);

                                    // 分类添加标记，打卡正常/不正常
                                    if (record.getRecord() != null && record.getRecord().size() > 0) {
                                        boolean isPunchError = false;
                                        for (AttendanceStatisticDTO attendanceStatisticDTO : record.getRecord()) {
                                            if (attendanceStatisticDTO.getIsError() == 1) {
                                                isPunchError = true;
                                                break;
                                            }
                                        }
                                        if (isPunchError) {
                                            map.put(
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.kq_mark_red),
                                                            ""
                                                    ).toString(),
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.kq_mark_red),
                                                            ""
                                                    )
                                            );
                                        } else {
                                            map.put(
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.kq_mark_green),
                                                            ""
                                                    ).toString(),
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.kq_mark_green),
                                                            ""
                                                    )
                                            );
                                        }
                                    } else {
                                        // A day without statistics is marked white only when it is
                                        // strictly before today. Today and later days get no mark.
                                        if (StringUtils2.isDateBefore(sdf.format(record.getDate()) + " 00:00:00", todayDate + " 00:00:00")) {
                                            map.put(
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.white),
                                                            ""
                                                    ).toString(),
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.white),
                                                            ""
                                                    )
                                            );
                                        }
                                    }
                                    // The cache is written for every returned day, even when the
                                    // record lists are null. refreshRecordViews replaces a null
                                    // list with an empty one. Entries from months loaded earlier
                                    // remain in both maps.
                                    statisticsByDate.put(
                                            sdf.format(record.getDate()),
                                            record.getRecord()
                                    );
                                    outRecordsByDate.put(
                                            sdf.format(record.getDate()),
                                            record.getOut_record()
                                    );
                                }
                                // Replaces all calendar marks with those of the month just loaded.
                                cv_kqCalendar.setSchemeDate(map);

                                // Redraws the sections for selectedDate now that its cache entry
                                // may exist.
                                refreshRecordViews();
                            } else {
                                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Same flow as loadOwnRecords, but asks for otherMobile's month through countOtherByMonth. It
     * fills the same recordCounts list, marks and caches.
     */
    private void loadOtherRecords(String yearMonth) {
        // 清空数据
        if (recordCounts.size() > 0) {
            recordCounts.clear();
        }
        // The shared progress dialog is configured and shown exactly as in loadOwnRecords.
        progressDialog.setMessage("数据加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        attendanceApi.countOtherByMonth(
                activity
                , yearMonth
                , otherMobile
                , new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A network failure only logs and dismisses the dialog. The marks and
                        // caches of the previous month stay as they were.
                        Log.e("getPersonRecordFailure", "" + e);
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onSuccess(String responseStr) {
                        Log.e("PersonAttendanceRecord", responseStr);
                        // The dialog is dismissed before parsing, so a malformed body cannot leave
                        // it showing.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr.toString());
                            if (jsonObject.optInt("code") == 0) {
                                // The cache keys use the same "yyyy-MM-dd" form as selectedDate.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getJSONObject(i).toString();
                                    RecordCountDTO dto = JsonUtils.fromJson(
                                            json,
                                            RecordCountDTO.class
                                    );

                                    recordCounts.add(dto);
                                }

                                // One entry per day, keyed by the scheme calendar's string form.
                                Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
                                java.util.Calendar cale = java.util.Calendar.getInstance();
                                // 遍历当月记录数据，添加记录标记
                                for (RecordCountDTO record : recordCounts) {
                                    // Year, month (made 1-based) and day of each record are taken
                                    // from its Date.
                                    cale.setTime(record.getDate());
                                    int year = cale.get(java.util.Calendar.YEAR);
                                    int month = cale.get(java.util.Calendar.MONTH) + 1;
                                    int day = cale.get(java.util.Calendar.DAY_OF_MONTH);

                                    // 分类添加标记，打卡正常/不正常
                                    if (record.getRecord() != null && record.getRecord().size() > 0) {
                                        boolean isPunchError = false;
                                        for (AttendanceStatisticDTO attendanceStatisticDTO : record.getRecord()) {
                                            if (attendanceStatisticDTO.getIsError() == 1) {
                                                isPunchError = true;
                                                break;
                                            }
                                        }
                                        if (isPunchError) {
                                            map.put(
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.kq_mark_red),
                                                            ""
                                                    ).toString(),
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.kq_mark_red),
                                                            ""
                                                    )
                                            );
                                        } else {
                                            map.put(
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.kq_mark_green),
                                                            ""
                                                    ).toString(),
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.kq_mark_green),
                                                            ""
                                                    )
                                            );
                                        }
                                    } else {
                                        // Only past days with no statistics get a white mark.
                                        // Today and future days are left unmarked.
                                        if (StringUtils2.isDateBefore(sdf.format(record.getDate()) + " 00:00:00", todayDate + " 00:00:00")) {
                                            map.put(
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.white),
                                                            ""
                                                    ).toString(),
                                                    getSchemeCalendar(
                                                            year,
                                                            month,
                                                            day,
                                                            getResources().getColor(R.color.white),
                                                            ""
                                                    )
                                            );
                                        }
                                    }
                                    // The per-day caches are filled here; refreshRecordViews and
                                    // the three adapters read from them.
                                    statisticsByDate.put(
                                            sdf.format(record.getDate()),
                                            record.getRecord()
                                    );
                                    outRecordsByDate.put(
                                            sdf.format(record.getDate()),
                                            record.getOut_record()
                                    );
                                }
                                // The marks of the previously loaded month are replaced.
                                cv_kqCalendar.setSchemeDate(map);

                                // Redraws the sections from the refreshed caches for the current
                                // selectedDate.
                                refreshRecordViews();
                            } else {
                                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Builds a calendar-view day that carries a scheme colour and text. Equal year, month and day
     * give an equal string form, which the month loaders use as the map key.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        // An empty Scheme object is added on top of the colour and text set above.
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        return calendar;
    }

    /**
     * 刷新页面（打卡、外出）显示
     */
    private void refreshRecordViews() {
        // The cache keys are "yyyy-MM-dd", so selectedDate must use the same padding, or the
        // lookup misses and the day appears empty.
        statistics = statisticsByDate.get(selectedDate);
        if (statistics == null) {
            statistics = new ArrayList<>();
        }
        outRecords = outRecordsByDate.get(selectedDate);
        if (outRecords == null) {
            outRecords = new ArrayList<>();
        }

        // For today, the in-office part shows the live punch timeline instead of the statistics
        // timeline. For example, two punches and no out-of-office records show the in-office
        // section with rv_currentDayTimLine, hide the out-of-office section and hide tv_record.
        if (todayDate.equals(selectedDate)) {
            tv_inRecordDesp.setText("当天打卡数据暂未进行统计");
            if (punchRecords.size() > 0 && outRecords.size() > 0) {
                ll_recordIn.setVisibility(View.VISIBLE);
                ll_recordOut.setVisibility(View.VISIBLE);
                rv_timLine.setVisibility(View.GONE);
                rv_currentDayTimLine.setVisibility(View.VISIBLE);
                tv_record.setVisibility(View.GONE);
            } else if (punchRecords.size() == 0 && outRecords.size() > 0) {
                ll_recordIn.setVisibility(View.GONE);
                ll_recordOut.setVisibility(View.VISIBLE);
                tv_record.setVisibility(View.GONE);
            } else if (punchRecords.size() > 0 && outRecords.size() == 0) {
                ll_recordIn.setVisibility(View.VISIBLE);
                ll_recordOut.setVisibility(View.GONE);
                rv_timLine.setVisibility(View.GONE);
                rv_currentDayTimLine.setVisibility(View.VISIBLE);
                tv_record.setVisibility(View.GONE);
            } else {
                ll_recordIn.setVisibility(View.GONE);
                ll_recordOut.setVisibility(View.GONE);
                tv_record.setVisibility(View.VISIBLE);
            }
        } else {
            // For past or future days, the caption shows the rule name of the first statistic, and
            // the statistics timeline replaces the live one.
            if (statistics.size() > 0 && outRecords.size() > 0) {
                tv_inRecordDesp.setText("打卡规则：" + statistics.get(0).getRuleName());
                ll_recordIn.setVisibility(View.VISIBLE);
                rv_timLine.setVisibility(View.VISIBLE);
                rv_currentDayTimLine.setVisibility(View.GONE);
                ll_recordOut.setVisibility(View.VISIBLE);
                tv_record.setVisibility(View.GONE);
            } else if (statistics.size() == 0 && outRecords.size() > 0) {
                ll_recordIn.setVisibility(View.GONE);
                ll_recordOut.setVisibility(View.VISIBLE);
                tv_record.setVisibility(View.GONE);
            } else if (statistics.size() > 0 && outRecords.size() == 0) {
                tv_inRecordDesp.setText("打卡规则：" + statistics.get(0).getRuleName());
                ll_recordIn.setVisibility(View.VISIBLE);
                rv_timLine.setVisibility(View.VISIBLE);
                rv_currentDayTimLine.setVisibility(View.GONE);
                ll_recordOut.setVisibility(View.GONE);
                tv_record.setVisibility(View.GONE);
            } else {
                ll_recordIn.setVisibility(View.GONE);
                rv_timLine.setVisibility(View.GONE);
                tv_record.setVisibility(View.VISIBLE);
            }
        }

        // 当天打卡记录的请求可能尚未返回
        if (punchAdapter != null) {
            punchAdapter.notifyDataSetChanged();
        }
        statisticAdapter.notifyDataSetChanged();
        outAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the title and header month, then attaches the statistics and out-of-office adapters.
     * Both must exist before refreshRecordViews runs.
     */
    private void initView() {
        tv_title.setText(otherName + "的打卡记录");
        // The header shows the calendar's current year and month, not the selected month. The
        // listeners change it when the user moves to another month.
        tv_yearMonth.setText(cv_kqCalendar.getCurYear() + "年"
                + cv_kqCalendar.getCurMonth() + "月");

        // 上下班打卡记录
        rv_timLine.setLayoutManager(new LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
        ));
        // The adapter is created once here. refreshRecordViews only reassigns the statistics field
        // it reads and then notifies it.
        statisticAdapter = new StatisticRecordAdapter();
        rv_timLine.setAdapter(statisticAdapter);

        // 外出记录
        rv_recordOut.setLayoutManager(new LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
        ));
        outAdapter = new OutRecordAdapter();
        rv_recordOut.setAdapter(outAdapter);

        // Listeners are attached after the adapters, since their callbacks lead to
        // refreshRecordViews.
        initListener();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Wires the calendar: changing the month reloads that month with day 01 selected, picking a
     * day reloads or just redraws, and tapping the header opens the year picker.
     */
    private void initListener() {
        cv_kqCalendar.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // The header shows the month without padding (for example "Y年3月"), while the
                // request key is padded ("Y-03").
                tv_yearMonth.setText(year + "年" + month + "月");
                String yearMonth = "";
                if (month < 10) {
                    yearMonth = year + "-0" + month;
                } else {
                    yearMonth = year + "-" + month;
                }
                // Moving to another month selects its first day, so refreshRecordViews shows day
                // 01 once the data arrives. The currentMonth field is not changed here.
                selectedDate = yearMonth + "-01";

                if (!StringUtils2.isEmpty(otherMobile) && !otherMobile.equals(prefsStore.getMobile())) {
                    loadOtherRecords(yearMonth);
                } else {
                    loadOwnRecords(yearMonth);
                }

            }
        });

        // Tapping the year-month header expands the calendar layout and opens the year selector at
        // the calendar's current year.
        tv_yearMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cv_kqCalendarLayout.expand();
                cv_kqCalendar.showYearSelectLayout(cv_kqCalendar.getCurYear());
            }
        });

        cv_kqCalendar.setOnYearViewChangeListener(new CalendarView.OnYearViewChangeListener() {
            @Override
            public void onYearViewChange(boolean closed) {

            }
        });

        // Turns the picked day into the padded "yyyy-MM-dd" key. It reloads only when the month
        // number differs from currentMonth; otherwise it redraws from the cached data.
        cv_kqCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                String yearMonth = "";
                // Padding gives, for example, month 3 and day 7 as "Y-03-07", which matches the
                // cache keys and todayDate.
                if (calendar.getMonth() < 10) {
                    yearMonth = calendar.getYear() + "-0" + calendar.getMonth();
                } else {
                    yearMonth = calendar.getYear() + "-" + calendar.getMonth();
                }

                String selectedDay = "";
                if (calendar.getDay() < 10) {
                    selectedDay = "0" + calendar.getDay();
                } else {
                    selectedDay = "" + calendar.getDay();
                }

                selectedDate = yearMonth + "-" + selectedDay;

                // Only the month number is compared, so a pick within the loaded month just calls
                // refreshRecordViews. currentMonth is updated after the request is started.
                if (currentMonth != calendar.getMonth()) {
                    tv_yearMonth.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
                    if (!StringUtils2.isEmpty(otherMobile) && !otherMobile.equals(prefsStore.getMobile())) {
                        loadOtherRecords(yearMonth);
                    } else {
                        loadOwnRecords(yearMonth);
                    }
                    currentMonth = calendar.getMonth();
                } else {
                    refreshRecordViews();
                }
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }
        });
    }

    /**
     * Handles the bound clicks. The back arrow closes the page; ll_clickRecordIn reaches the
     * default branch.
     */
    @OnClick({R.id.iv_back, R.id.ll_clickRecordIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 打卡记录adapter(上下班)
     *
     */
    private class PunchRecordAdapter extends RecyclerView.Adapter<PunchRecordAdapter.PunchViewHolder> {

        private LayoutInflater inflater;

        /**
         * The inflater comes from the application context and is kept for every row this adapter
         * creates.
         */
        public PunchRecordAdapter() {
            inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public PunchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PunchViewHolder(inflater.inflate(R.layout.record_in_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PunchViewHolder holder, int position) {
            // Keeps the first five characters of the time's string form, prefixed with a label. A
            // null time leaves the prefix empty.
            String punchTime = punchRecords.get(position).getTime() != null ?
                    "打卡时间" + punchRecords.get(position).getTime().toString().substring(0, 5) : "";
            String errorDesp = punchRecords.get(position).getErrorDesp();
            // The main text is cut from errorDesp: up to five characters after the first
            // full-width colon. For example, with the colon at index 2 it takes substring(3,
            // min(length, 8)). Without a colon, indexOf is -1 and the first five characters are
            // shown.
            if (StringUtils2.isEmpty(errorDesp)) {
                holder.inTimeView.setText("暂无记录");
            } else {
                holder.inTimeView.setText(errorDesp.substring(
                        errorDesp.indexOf("：") + 1,
                        Math.min(errorDesp.length(), errorDesp.indexOf("：") + 6)
                ));
            }
            // workState 0 shows the off-duty label; any other value shows the on-duty label.
            if (punchRecords.get(position).getWorkState() == 0) {
                holder.statusView.setText("下班");
            } else {
                holder.statusView.setText("上班");
            }

            // isError 0 keeps black text; any other value turns both the label and the detail red.
            if (punchRecords.get(position).getIsError() == 0) {
                holder.statusView.setTextColor(getResources().getColor(R.color.textBlack));
                holder.statusMoreView.setTextColor(getResources().getColor(R.color.textBlack));
            } else {
                holder.statusView.setTextColor(getResources().getColor(R.color.kq_red));
                holder.statusMoreView.setTextColor(getResources().getColor(R.color.kq_red));
            }

            // The detail line adds the part of errorDesp from the first "(" through the first ")".
            // It is added only when ")" comes after "(", so "x(late)" adds "(late)". Full-width
            // brackets are not matched.
            holder.statusMoreView.setText(
                    punchTime
                            + " "
                            + (!StringUtils2.isEmpty(errorDesp) && errorDesp.indexOf("(") >= 0
                                    && errorDesp.indexOf(")") > errorDesp.indexOf("(")
                                    ? errorDesp.substring(errorDesp.indexOf("("), errorDesp.indexOf(")")+1) : "")
            );

            // The last row shows the full-width divider and the other rows show the middle
            // divider. This is reset on every bind because rows are recycled.
            if (punchRecords.size() - 1 == position) {
                holder.middleDividerView.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.middleDividerView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
            }

            // 只有一条记录时隐藏时间轴上下连线，否则按上下班显示
            if (punchRecords.size() == 1) {
                holder.timeTopView.setVisibility(View.INVISIBLE);
                holder.timeBottomView.setVisibility(View.INVISIBLE);
            } else {
                // With several rows, an on-duty row (workState 1) shows only the connector below
                // its dot, and any other row shows only the one above.
                if (punchRecords.get(position).getWorkState() == 1) {
                    holder.timeTopView.setVisibility(View.INVISIBLE);
                    holder.timeBottomView.setVisibility(View.VISIBLE);
                } else {
                    holder.timeTopView.setVisibility(View.VISIBLE);
                    holder.timeBottomView.setVisibility(View.INVISIBLE);
                }
            }

        }

        /**
         * The count is read live from punchRecords, so rows appended by requestPunchRecords appear
         * after notifyDataSetChanged.
         */
        @Override
        public int getItemCount() {
            return punchRecords.size();
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding does not search
         * the view tree again.
         */
        private class PunchViewHolder extends RecyclerView.ViewHolder {

            private final TextView inTimeView;
            private final TextView statusView;
            private final TextView statusMoreView;
            private final View timeTopView;
            private final View timeBottomView;
            private final View middleDividerView;
            private final View dividerView;

            public PunchViewHolder(@NonNull View itemView) {
                super(itemView);
                inTimeView = itemView.findViewById(R.id.tv_inTime);
                statusView = itemView.findViewById(R.id.tv_status);
                statusMoreView = itemView.findViewById(R.id.tv_statusMore);
                timeTopView = itemView.findViewById(R.id.v_timeTop);
                timeBottomView = itemView.findViewById(R.id.v_timeBottom);
                middleDividerView = itemView.findViewById(R.id.v_middleDivider);
                dividerView = itemView.findViewById(R.id.v_divider);
            }
        }
    }

    /**
     * 统计记录adapter(上下班)
     *
     */
    private class StatisticRecordAdapter extends RecyclerView.Adapter<StatisticRecordAdapter.StatisticViewHolder> {

        private LayoutInflater inflater;

        /**
         * The inflater is taken from the application context.
         */
        public StatisticRecordAdapter() {
            inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public StatisticViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StatisticViewHolder(inflater.inflate(R.layout.record_in_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StatisticViewHolder holder, int position) {
            // The punch time is trimmed to its first five characters and wrapped in full-width
            // parentheses. It stays empty when there is no punch.
            String punchTime = statistics.get(position).getPunchTime() != null ?
                    "（打卡时间" + statistics.get(position).getPunchTime().toString().substring(0, 5) + "）" : "";
            // The scheduled work time is trimmed to its first five characters. Unlike the punch
            // time, it has no null check before toString.
            holder.inTimeView.setText(statistics.get(position).getWorkTime().toString().substring(0, 5));
            if (statistics.get(position).getWorkState() == 0) {
                holder.statusView.setText("下班");
            } else {
                holder.statusView.setText("上班");
            }
            // State 0 shows black "normal" text with the punch time. States 1 and 2 show the
            // entry's description in red. State 3 shows the "missing punch" text in red.
            if (statistics.get(position).getState() == 0) {
                holder.statusView.setTextColor(getResources().getColor(R.color.textBlack));
                holder.statusMoreView.setTextColor(getResources().getColor(R.color.textBlack));
                holder.statusMoreView.setText("正常打卡" + punchTime);
            } else if (statistics.get(position).getState() == 1) {
                holder.statusView.setTextColor(getResources().getColor(R.color.kq_red));
                holder.statusMoreView.setTextColor(getResources().getColor(R.color.kq_red));
                holder.statusMoreView.setText(statistics.get(position).getDesp() + punchTime);
            } else if (statistics.get(position).getState() == 2) {
                holder.statusView.setTextColor(getResources().getColor(R.color.kq_red));
                holder.statusMoreView.setTextColor(getResources().getColor(R.color.kq_red));
                holder.statusMoreView.setText(statistics.get(position).getDesp() + punchTime);
            } else if (statistics.get(position).getState() == 3) {
                holder.statusView.setTextColor(getResources().getColor(R.color.kq_red));
                holder.statusMoreView.setTextColor(getResources().getColor(R.color.kq_red));
                holder.statusMoreView.setText("缺卡");
            }

            // The last row gets the full divider and the others get the middle one.
            if (statistics.size() - 1 == position) {
                holder.middleDividerView.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.middleDividerView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
            }

            // 只有一条记录时隐藏时间轴上下连线，否则按上下班显示
            if (statistics.size() == 1) {
                holder.timeTopView.setVisibility(View.INVISIBLE);
                holder.timeBottomView.setVisibility(View.INVISIBLE);
            } else {
                if (statistics.get(position).getWorkState() == 1) {
                    holder.timeTopView.setVisibility(View.INVISIBLE);
                    holder.timeBottomView.setVisibility(View.VISIBLE);
                } else {
                    holder.timeTopView.setVisibility(View.VISIBLE);
                    holder.timeBottomView.setVisibility(View.INVISIBLE);
                }
            }

        }

        /**
         * Guards against null even though refreshRecordViews always replaces a missing list with
         * an empty one.
         */
        @Override
        public int getItemCount() {
            if (statistics == null) {
                return 0;
            }
            return statistics.size();
        }

        /**
         * Holds the views of one in-office row, found once per created row.
         */
        private class StatisticViewHolder extends RecyclerView.ViewHolder {

            private TextView inTimeView;
            private TextView statusView;
            private TextView statusMoreView;
            private View timeTopView;
            private View timeBottomView;
            private View middleDividerView;
            private View dividerView;

            public StatisticViewHolder(@NonNull View itemView) {
                super(itemView);

                inTimeView = itemView.findViewById(R.id.tv_inTime);
                statusView = itemView.findViewById(R.id.tv_status);
                statusMoreView = itemView.findViewById(R.id.tv_statusMore);
                timeTopView = itemView.findViewById(R.id.v_timeTop);
                timeBottomView = itemView.findViewById(R.id.v_timeBottom);
                middleDividerView = itemView.findViewById(R.id.v_middleDivider);
                dividerView = itemView.findViewById(R.id.v_divider);
            }
        }
    }

    /**
     * 外勤记录adapter
     */
    private class OutRecordAdapter extends RecyclerView.Adapter<OutRecordAdapter.OutRecordViewHolder> {

        private LayoutInflater inflater;

        /**
         * The inflater comes from the application context, like the other two adapters.
         */
        public OutRecordAdapter() {
            inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public OutRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OutRecordViewHolder(inflater.inflate(R.layout.record_out_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull OutRecordViewHolder holder, int position) {
            // The creation time is formatted as "yyyy-MM-dd HH:mm:ss", and characters 11–16 give
            // "HH:mm". A null date leaves whatever text the recycled row held.
            if (outRecords.get(position).getCreateDate() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createDate = sdf.format(outRecords.get(position).getCreateDate());
                holder.outTimeView.setText(createDate.substring(11, 16));
            }
            // Uses the same test as the loaders: another person's name when viewing their records,
            // otherwise the user's own stored name.
            holder.nameView.setText(!StringUtils2.isEmpty(otherMobile) && !otherMobile.equals(prefsStore.getMobile())
                    ? otherName : prefsStore.getUserName());

            // The address is cut before its first "-" when one exists. Otherwise the text after
            // the first space is kept. With no space, indexOf is -1, the start becomes 0, and the
            // whole address is shown.
            String address = outRecords.get(position).getAddress();
            if (address.contains("-")) {
                holder.poiView.setText(address.substring(0, address.indexOf("-")));
            } else {
                holder.poiView.setText(address.substring(address.indexOf(" ") + 1));
            }

            // An empty pics value or the literal "[]" counts as no photo, so the remark is shown
            // instead of the image.
            if (StringUtils2.isEmpty(outRecords.get(position).getPics()) || outRecords.get(position).getPics().equals("[]")) {
                holder.picView.setVisibility(View.GONE);
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setText(outRecords.get(position).getRemark());
            } else {
                holder.picView.setVisibility(View.VISIBLE);
                holder.markView.setVisibility(View.GONE);
                try {
                    // pics is parsed as a JSON array and only its first element is loaded,
                    // circle-cropped, with the contact-head drawable as placeholder and error
                    // image. An unparsable value is only printed, leaving the image view visible
                    // with its previous content.
                    JSONArray jsonPicPaths = new JSONArray(outRecords.get(position).getPics());
                    Log.e("jsonPicPaths", "" + jsonPicPaths.get(0));
                    Glide.with(activity)
                            .load(jsonPicPaths.get(0))
                            .circleCrop()
                            .placeholder(R.drawable.contact_info_head)
                            .error(R.drawable.contact_info_head)
                            .into(holder.picView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * outRecords is replaced by refreshRecordViews, so the count follows the currently
         * selected day.
         */
        @Override
        public int getItemCount() {
            return outRecords == null ? 0 : outRecords.size();
        }

        /**
         * Holds the views of one out-of-office row, found once per created row.
         */
        private class OutRecordViewHolder extends RecyclerView.ViewHolder {

            private final TextView outTimeView;
            private final TextView nameView;
            private final TextView poiView;
            private final TextView markView;
            private final ImageView picView;

            public OutRecordViewHolder(@NonNull View itemView) {
                super(itemView);

                outTimeView = itemView.findViewById(R.id.tv_outTime);
                nameView = itemView.findViewById(R.id.tv_name);
                poiView = itemView.findViewById(R.id.tv_poi);
                markView = itemView.findViewById(R.id.tv_mark);
                picView = itemView.findViewById(R.id.iv_pic);
            }
        }

    }
}
