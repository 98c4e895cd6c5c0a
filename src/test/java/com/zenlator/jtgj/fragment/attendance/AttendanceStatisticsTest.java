package com.zenlator.jtgj.fragment.attendance;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.attendance.AttendanceCurrentPersonActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceInPersonDetailActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.screenTexts;
import static com.zenlator.jtgj.ScreenSupport.visibleTexts;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team's statistics: an administrator's attendance screen has the statistics tab; it counts
 * today's late, early and missing punches per person, and a count opens the people behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceStatisticsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        // A non-empty menu list makes the user an administrator with four tabs.
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[{\"id\":1}]}")
                .answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}")
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-16 08:55:00\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String person(String name, String mobile, String records) {
        return "{\"name\":\"" + name + "\",\"mobile\":\"" + mobile + "\",\"record\":" + records + ",\"out_record\":[]}";
    }

    private static String stat(int state, int isError) {
        return "{\"ruleId\":5,\"ruleName\":\"总部规则\",\"workTime\":\"09:00:00 AM\",\"workState\":1,\"state\":" + state
                + ",\"isError\":" + isError + ",\"createDate\":\"2026-12-16 08:47:12\"}";
    }

    private StatisticsFragment openStatistics(AttendanceMainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(1, false);
        final StatisticsFragment[] found = new StatisticsFragment[1];
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof StatisticsFragment && f.getView() != null) {
                    found[0] = (StatisticsFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The value shown above a label in the duty grid. */
    private static String count(GridView grid, String label) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> texts = visibleTexts(grid);
        int i = texts.indexOf(label);
        return i > 0 ? texts.get(i - 1) : null;
    }

    @Test
    public void todaysCountsAreShownAndALateCountOpensTheLatePeople() {
        server.answer("/v3/atdc/countRecordByDays", "{\"code\":0,\"data\":{\"record\":["
                + person("张三", "13800000002", "[" + stat(1, 1) + "]") + ","
                + person("李四", "13800000003", "[" + stat(3, 1) + "]") + ","
                + person("王五", "13800000004", "[" + stat(0, 0) + "]") + ","
                + person("赵六", "13800000005", "[]")
                + "],\"out_record\":[]}}");
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        StatisticsFragment statistics = openStatistics(main);
        GridView duty = statistics.getView().findViewById(R.id.gv_kqDutyData);
        waitUntil(() -> "1".equals(count(duty, "迟到")));
        assertEquals("0", count(duty, "早退"));
        assertEquals("1", count(duty, "缺卡"));

        RecordedRequest request = server.requestsTo("/v3/atdc/countRecordByDays").get(0);
        String today = java.time.LocalDate.now().toString();
        assertTrue(request.getPath(), request.getPath().contains("startDate=" + today) && request.getPath().contains("endDate=" + today));

        duty.performItemClick(duty.getChildAt(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendanceInPersonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("selectType", -1));
        AttendanceInPersonDetailActivity detail = Robolectric.buildActivity(AttendanceInPersonDetailActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> shown = screenTexts(detail);
        assertTrue(shown.toString(), shown.contains("张三") && shown.contains("迟到"));
        assertFalse(shown.toString(), shown.contains("李四") || shown.contains("王五"));
    }

    @Test
    public void anErrorAnswerShowsTheServerMessageAndCountsStayZero() {
        server.answer("/v3/atdc/countRecordByDays", "{\"code\":500,\"msg\":\"统计失败\"}");
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        StatisticsFragment statistics = openStatistics(main);
        GridView duty = statistics.getView().findViewById(R.id.gv_kqDutyData);
        waitUntil(() -> !server.requestsTo("/v3/atdc/countRecordByDays").isEmpty());
        waitUntil(() -> "0".equals(count(duty, "迟到")));
        assertEquals("0", count(duty, "缺卡"));
        assertEquals("统计失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysPeopleShowWhoHasPunchedAndWhoHasNot() {
        server.answer("/v3/atdc/countRecordByDays", "{\"code\":0,\"data\":{\"record\":["
                + person("张三", "13800000002", "[" + stat(0, 0) + "]") + ","
                + person("李四", "13800000003", "[" + stat(3, 1) + "]")
                + "],\"out_record\":[]}}")
                .answer("/v3/atdc/getByJtbmAndDate", "{\"code\":0,\"data\":[{\"mobile\":\"13800000002\",\"ruleId\":5,"
                        + "\"ruleName\":\"总部规则\",\"list\":[{\"mobile\":\"13800000002\",\"workState\":1,\"state\":0}]}]}");
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        StatisticsFragment statistics = openStatistics(main);
        GridView duty = statistics.getView().findViewById(R.id.gv_kqDutyData);
        waitUntil(() -> "1".equals(count(duty, "缺卡")));

        click(statistics.getView().findViewById(R.id.tv_currentDayAttendance));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendanceCurrentPersonActivity.class.getName(), next.getComponent().getClassName());
        AttendanceCurrentPersonActivity people = Robolectric.buildActivity(AttendanceCurrentPersonActivity.class, next).setup().get();
        waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return screenTexts(people).contains("李四");
        });
        List<String> shown = screenTexts(people);
        // Each person's row: name (and rule), then whether they have punched.
        assertTrue(shown.toString(), shown.subList(shown.indexOf("张三"), shown.indexOf("李四")).contains("已打卡"));
        assertEquals(shown.toString(), "未打卡", shown.get(shown.indexOf("李四") + 1));
    }

    /** The first list under v (a bottom sheet's items). */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theRuleSheetWorksBeforeThePeopleHaveArrived() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AttendanceCurrentPersonActivity.class).putExtra("selectDate", "2026-12-16");
        AttendanceCurrentPersonActivity people = Robolectric.buildActivity(AttendanceCurrentPersonActivity.class, open).setup().get();
        click(people.findViewById(R.id.ll_selectRuleName));
        // The sheet's list is not laid out in a test window, so it is laid out here.
        RecyclerView sheet = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 400, 400);
        click(sheet.getChildAt(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("全部", ((TextView) people.findViewById(R.id.tv_ruleName)).getText().toString());
    }
}
