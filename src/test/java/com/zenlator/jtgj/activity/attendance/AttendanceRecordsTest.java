package com.zenlator.jtgj.activity.attendance;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.CalendarView;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.screenTexts;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seeing one's own records: from the attendance screen's "我的" tab the record screen opens on
 * this month's calendar; days are marked red or green by their statistics, and a picked day
 * shows its punches and outside check-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceRecordsTest {

    private LocalServer server;
    private final LocalDate lastMonth = LocalDate.now().minusMonths(1);

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[]}")
                .answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}")
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-16 08:55:00\"}")
                .answer("/v3/atdc/getByDateAndOtherMobile", "{\"code\":0,\"data\":[]}")
                .answer("/v3/atdc/countByMonth", monthRecords());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Every day of this month and last month; last month's 10th was late, its 11th on time with an outside check-in. */
    private String monthRecords() {
        List<String> days = new ArrayList<>();
        for (LocalDate d = lastMonth.withDayOfMonth(1); !d.isAfter(LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth())); d = d.plusDays(1)) {
            String record = "[]";
            String out = "[]";
            if (d.equals(lastMonth.withDayOfMonth(10))) {
                record = "[{\"ruleName\":\"总部规则\",\"workTime\":\"09:00:00 AM\",\"punchTime\":\"09:12:00 AM\",\"workState\":1,\"state\":1,\"isError\":1,\"desp\":\"迟到\"}]";
            } else if (d.equals(lastMonth.withDayOfMonth(11))) {
                record = "[{\"ruleName\":\"总部规则\",\"workTime\":\"09:00:00 AM\",\"punchTime\":\"08:50:00 AM\",\"workState\":1,\"state\":0,\"isError\":0,\"desp\":\"\"}]";
                out = "[{\"address\":\"供应商仓库-滨河路6号\",\"createDate\":\"" + d + " 15:42:07\",\"remark\":\"验货\"}]";
            }
            days.add("{\"date\":\"" + d + "\",\"record\":" + record + ",\"out_record\":" + out + "}");
        }
        return "{\"code\":0,\"data\":[" + String.join(",", days) + "]}";
    }

    private static String key(LocalDate d) {
        return String.format("%04d%02d%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    private static TextView dayCell(CalendarView calendar, LocalDate d) {
        ArrayList<View> found = new ArrayList<>();
        calendar.findViewsWithText(found, key(d), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (TextView) found.get(0);
    }

    /** Lets a frame pass (lists lay out their rows on a frame), then looks for the text. */
    static boolean shown(android.app.Activity activity, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return screenTexts(activity).contains(text);
    }

    private AttendancePersonalRecordActivity openOwnRecords() {
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1, false);
        waitUntil(() -> main.findViewById(R.id.ll_myRecord) != null);
        click(main.findViewById(R.id.ll_myRecord));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendancePersonalRecordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AttendancePersonalRecordActivity.class, next).setup().get();
    }

    @Test
    public void daysAreMarkedByTheirStatisticsAndAPickedDayShowsItsPunches() {
        AttendancePersonalRecordActivity records = openOwnRecords();
        assertTrue(screenTexts(records).contains("我的打卡记录"));
        CalendarView calendar = records.findViewById(R.id.cv_kqCalendar);

        // Swiping back a month loads that month.
        calendar.scrollToCalendar(lastMonth.getYear(), lastMonth.getMonthValue(), 1);
        int red = records.getResources().getColor(R.color.kq_mark_red);
        int green = records.getResources().getColor(R.color.kq_mark_green);
        waitUntil(() -> dayCell(calendar, lastMonth.withDayOfMonth(10)).getCurrentTextColor() == red);
        assertEquals(green, dayCell(calendar, lastMonth.withDayOfMonth(11)).getCurrentTextColor());

        click(dayCell(calendar, lastMonth.withDayOfMonth(11)));
        waitUntil(() -> shown(records, "正常打卡（打卡时间08:50）"));
        assertTrue(screenTexts(records).contains("打卡规则：总部规则"));
        // The day's outside check-in shows its time of day.
        assertTrue(screenTexts(records).toString(), screenTexts(records).contains("15:42") && screenTexts(records).contains("供应商仓库"));

        click(dayCell(calendar, lastMonth.withDayOfMonth(10)));
        waitUntil(() -> shown(records, "迟到（打卡时间09:12）"));
        assertTrue(server.requestsTo("/v3/atdc/countByMonth").size() >= 2);
    }

    @Test
    public void aMonthWithoutRecordsSaysSo() {
        server.answer("/v3/atdc/countByMonth", "{\"code\":0,\"data\":[]}");
        AttendancePersonalRecordActivity records = openOwnRecords();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(records, "暂无打卡记录"));
    }

    @Test
    public void todaysPunchesArrivingAfterTheMonthAreShown() {
        server.answer("/v3/atdc/getByDateAndOtherMobile", new MockResponse().setBodyDelay(500, TimeUnit.MILLISECONDS)
                .setBody("{\"code\":0,\"data\":[{\"workState\":1,\"isError\":0,\"time\":\"08:50:00 AM\",\"errorDesp\":\"上班打卡：08:50\"}]}"));
        AttendancePersonalRecordActivity records = openOwnRecords();
        waitUntil(() -> shown(records, "08:50"));
        assertTrue(screenTexts(records).contains("当天打卡数据暂未进行统计"));
    }
}
