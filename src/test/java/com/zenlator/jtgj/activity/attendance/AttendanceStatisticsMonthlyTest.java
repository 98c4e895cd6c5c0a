package com.zenlator.jtgj.activity.attendance;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.fragment.attendance.StatisticsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team's monthly statistics: the statistics tab opens the month view on this month (its
 * cell marked in the half-year grid) and a picked month loads that month's records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceStatisticsMonthlyTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[{\"id\":1}]}")
                .answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}")
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-16 08:55:00\"}")
                .answer("/v3/atdc/countRecordByDays", "{\"code\":0,\"data\":{\"record\":[],\"out_record\":[],\"leave_record\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private AttendanceStatisticsMonthlyActivity openMonthly() {
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(1, false);
        final StatisticsFragment[] statistics = new StatisticsFragment[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof StatisticsFragment && f.getView() != null) {
                    statistics[0] = (StatisticsFragment) f;
                    return true;
                }
            }
            return false;
        });
        click(statistics[0].getView().findViewById(R.id.tv_kqMonthly));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendanceStatisticsMonthlyActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AttendanceStatisticsMonthlyActivity.class, next).setup().get();
    }

    private boolean requested(LocalDate start, LocalDate end) {
        for (okhttp3.mockwebserver.RecordedRequest r : server.requestsTo("/v3/atdc/countRecordByDays")) {
            if (r.getPath().contains("startDate=" + start) && r.getPath().contains("endDate=" + end)) {
                return true;
            }
        }
        return false;
    }

    /** The month grid of the half-year page shown now. */
    private static GridView shownMonths(AttendanceStatisticsMonthlyActivity monthly) {
        ViewPager months = monthly.findViewById(R.id.vp_month);
        frame();
        for (int i = 0; i < months.getChildCount(); i++) {
            GridView grid = (GridView) months.getChildAt(i);
            if (((TextView) grid.getChildAt(0).findViewById(R.id.tv_monthName)).getText().toString()
                    .equals((LocalDate.now().getMonthValue() <= 6 ? 1 : 7) + "月")) {
                return grid;
            }
        }
        throw new AssertionError("no page with this half-year");
    }

    @Test
    public void thisMonthIsMarkedAndAPickedMonthLoadsItsRecords() {
        AttendanceStatisticsMonthlyActivity monthly = openMonthly();
        LocalDate today = LocalDate.now();
        // The month view asks for the whole of this month (the tab before it asked for today).
        waitUntil(() -> requested(today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth())));

        GridView grid = shownMonths(monthly);
        int thisCell = (today.getMonthValue() - 1) % 6;
        TextView thisMonth = grid.getChildAt(thisCell).findViewById(R.id.tv_monthName);
        assertEquals(today.getMonthValue() + "月", thisMonth.getText().toString());
        assertEquals(monthly.getResources().getColor(R.color.tabTextBlueColor), thisMonth.getCurrentTextColor());

        // Picking the first month of the half year loads it and moves the mark there.
        int firstMonth = today.getMonthValue() <= 6 ? 1 : 7;
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        LocalDate picked = LocalDate.of(today.getYear(), firstMonth, 1);
        assertEquals(today.getYear() + "年" + firstMonth + "月", ((TextView) monthly.findViewById(R.id.tv_kqTitle)).getText().toString());
        waitUntil(() -> requested(picked, picked.withDayOfMonth(picked.lengthOfMonth())));
        frame();
        assertEquals(monthly.getResources().getColor(R.color.tabTextBlueColor),
                ((TextView) grid.getChildAt(0).findViewById(R.id.tv_monthName)).getCurrentTextColor());
    }

    @Test
    public void theOutsideCountOpensThePeopleWhoWentOut() {
        String today = LocalDate.now().toString();
        server.answer("/v3/atdc/countRecordByDays", "{\"code\":0,\"data\":{\"record\":[],\"out_record\":["
                + "{\"name\":\"赵六\",\"mobile\":\"13800000005\",\"out_record\":[{\"address\":\"客户公司-江边路9号\",\"createDate\":\"" + today + "\"}]},"
                + "{\"name\":\"钱七\",\"mobile\":\"13800000006\",\"out_record\":[]}]}}");
        AttendanceStatisticsMonthlyActivity monthly = openMonthly();
        GridView leave = monthly.findViewById(R.id.gv_kqLeaveData);
        waitUntil(() -> {
            frame();
            java.util.List<String> texts = com.zenlator.jtgj.ScreenSupport.visibleTexts(leave);
            return texts.indexOf("外出") > 0 && "1".equals(texts.get(texts.indexOf("外出") - 1));
        });
        int outside = com.zenlator.jtgj.ScreenSupport.visibleTexts(leave).indexOf("外出") / 2;
        leave.performItemClick(leave.getChildAt(outside), outside, outside);
        Intent next = shadowOf(monthly).getNextStartedActivity();
        assertEquals(AttendanceLeavePersonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("selectType", -1));
        AttendanceLeavePersonDetailActivity people = Robolectric.buildActivity(AttendanceLeavePersonDetailActivity.class, next).setup().get();
        frame();
        java.util.List<String> shown = com.zenlator.jtgj.ScreenSupport.screenTexts(people);
        assertTrue(shown.toString(), shown.contains("赵六") && shown.contains("外出1次") && !shown.contains("钱七"));
    }
}
